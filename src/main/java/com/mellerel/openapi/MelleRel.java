/*
 * Passes module, function and params to the MelleRelHandler singleton and returns its result.
 */
package com.mellerel.openapi;

import java.util.Map;

/**
 * 超级SDK调用入口
 */
public class MelleRel {

	public static Object invoke(String module, String function, Map<String, ? extends Object> params) {
		return MelleRelHandler.getInstance().invoke(module, function, params);
	}
}
