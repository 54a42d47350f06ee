/*
 * Callback that receives a module name, a function name and a result string.
 */
package com.mellerel.openapi;

/**
 * 超级SDK回调监听
 */
public interface OnMelleRelListener {
	void onMelleRel(String moduleName, String funcName, String result);
}
