/*
 * Routes a game's calls into the core module manager and sends the manager's results back to the
 * game. Before doing anything, the singleton checks with Class.forName that the core manager class
 * can be loaded, caches only a success, and makes each public method stop early when the check
 * fails. init stores the game's listener and gives the manager an internal module listener. Every
 * result the manager reports passes through that listener to the game, then into mellerelAdTrask,
 * which turns successful init, login and exit results into advert track calls. invoke copies the
 * caller's parameters into a fresh map before forwarding them.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.data.GameData;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 超级SDK
 */
public class MelleRelHandler {

	/**
	 * Set only by init(Activity, ...) after its checks pass; until then module results and the
	 * core-missing report are only logged.
	 */
	private OnMelleRelListener mMelleRelListener;
	/**
	 * 模块监听
	 */
	private OnModuleListener mModuleListener = new OnModuleListener() {
		// Forwards each manager result to the game listener first, then runs ad tracking on the
		// same result; with no listener set, neither happens.
		@Override
		public void onModule(String module, String function, String result) {
			if (mMelleRelListener != null) {
				BCoreLog.i("callback SDKListener: " + module + ", " + function);
				BCoreLog.v("result: " + result);
				mMelleRelListener.onMelleRel(module, function, result);
				mellerelAdTrask(module, function, result);// 内部调用广告事件
			} else {
				BCoreLog.e("SDKListener is null, callback invalid");
			}
		}
	};

	private MelleRelHandler() {
	}

	/**
	 * The holder class loads on the first getInstance call, and the JVM runs its static
	 * initializer once, so every caller shares one handler.
	 */
	public static MelleRelHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final MelleRelHandler mInstance = new MelleRelHandler();
	}

	/**
	 * attachBaseContext
	 * 
	 * @param base
	 */
	public void attachBaseContext(Context base) {
		// Each lifecycle forward in this class returns without calling the manager when init()
		// cannot load the core class; init()'s error log is the only trace.
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().attachBaseContext(null, base);
	}

	/**
	 * appOnCreate
	 * 
	 * @param activity
	 */
	public void appOnCreate(Context activity) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().appOnCreate(activity);
	}

	/**
	 * 重置activity
	 * 
	 * @param activity
	 */
	public void resetActivity(Activity activity) {
		// Unlike the other forwards, this one skips the init() check and calls the manager
		// directly.
		BCoreModuleManager.getInstance().resetActivity(activity);
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param params
	 * @param listener
	 */
	public void init(Activity activity, Map<String, String> params, OnMelleRelListener listener) {
		if (!init()) {
			return;
		}

		// A null listener throws before anything is stored; a null activity only logs and returns,
		// leaving mMelleRelListener unchanged and the manager not initialized.
		if (listener == null) {
			throw new NullPointerException("SDKListener is null");
		}

		if (activity == null) {
			BCoreLog.e("activity is null, please check!");
			return;
		}

		// Stored before the manager's init, so any result the manager reports from that init
		// already finds the listener set.
		mMelleRelListener = listener;
		BCoreModuleManager.getInstance().init(activity, params, mModuleListener);
	}

	/**
	 * 超级sdk进行内部广告事件统计
	 * 
	 * @param strModule
	 * @param funcName
	 * @param result
	 */
	private void mellerelAdTrask(String strModule, String funcName, String result) {
		// 海外游戏sdk不进行supersdk内部广告事件
		if (BCoreUrls.getInstance().isForeign()) {
			BCoreLog.d("海外游戏supersdk内部不调用广告事件");
			return;
		}

		// Only a result whose code is 1 leads to tracking; any other code, as in a failed login,
		// ends in the log of the else branch.
		JSONObject jsonData = JsonUtils.parseObject(result);
		int code = jsonData.getIntValue("code");
		if (1 == code) // 回调状态成功 ：code=1
		{
			// Game data is read only on success; init tracking does not use it, but login and exit
			// events are skipped when it is null.
			GameData gameData = PlatformData.getInstance().getGameData().convert();
			BCoreLog.d("supersdk内部调用广告事件,funcName = " + funcName + " ,gameData = " + gameData);
			// sdk初始化成功 funcName = init
			// 登录成功 funcName = login
			// 通过sdk退出 funcName = exit
			if (gameData != null) {
				BCoreLog.d("supersdk内部调用广告事件,funcName = " + funcName + " ,gameData = " + gameData.getMap().toString());
			}
			// 上报广告事件
			if (!TextUtils.isEmpty(funcName) && funcName.equals("init")) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("event_id", "ad_open");
				params.put("extendKey", "ad_open");
				params.put("mellerelAdKey", "mellerel");
				MelleRel.invoke("advert", "track", params);
			} else if (!TextUtils.isEmpty(funcName) && funcName.equals("login") && gameData != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("event_id", "ad_login");
				params.put("osdk_user_id", gameData.getAccountId());
				params.put("serverId", gameData.getServerId());
				// An empty role level is sent as "0": level "" gives "0", while "15" stays "15";
				// roleType is always "-1".
				params.put("level", TextUtils.isEmpty(gameData.getRoleLevel()) ? "0" : gameData.getRoleLevel());
				params.put("roleId", gameData.getRoleId()); // 角色ID
				params.put("roleType", "-1");
				// roleCareer takes the professionid entry when that key exists, with "-1" passed
				// as getData's default, and is "-1" when the key is absent.
				if (gameData.getMap().containsKey("professionid")) {
					params.put("roleCareer", gameData.getData("professionid", "-1"));
				} else {
					params.put("roleCareer", "-1");
				}
				params.put("roleName", gameData.getRoleName());
				// extendKey and mellerelAdKey mark this as the SDK's own event, separate from the
				// ad_open the game may track itself.
				params.put("extendKey", "ad_login");
				params.put("mellerelAdKey", "mellerel");
				MelleRel.invoke("advert", "track", params);
			} else if (!TextUtils.isEmpty(funcName) && funcName.equals("exit") && gameData != null) {
				// Exit sends the same role fields as login, under event_id ad_exit; any other
				// funcName, such as pay or logout, tracks nothing.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("event_id", "ad_exit");
				params.put("osdk_user_id", gameData.getAccountId());
				params.put("serverId", gameData.getServerId());
				params.put("level", TextUtils.isEmpty(gameData.getRoleLevel()) ? "0" : gameData.getRoleLevel());
				params.put("roleId", gameData.getRoleId()); // 角色ID
				params.put("roleType", "-1");
				if (gameData.getMap().containsKey("professionid")) {
					params.put("roleCareer", gameData.getData("professionid", "-1"));
				} else {
					params.put("roleCareer", "-1");
				}
				params.put("roleName", gameData.getRoleName());
				params.put("extendKey", "ad_exit");
				params.put("mellerelAdKey", "mellerel");
				MelleRel.invoke("advert", "track", params);
			}
		} else {// 回调状态失败
			BCoreLog.d("回调状态失败,supersdk内部不调用广告事件,funcName = " + funcName + " ,code = " + code);
		}
	}

	/**
	 * 模块调用
	 */
	public Object invoke(final String module, final String function, final Map<String, ? extends Object> params) {
		// Unlike init(), initInvoke also answers the game listener with a code -5 JSON result when
		// the core class is missing, so a failed invoke shows up both as a null return and as a
		// callback.
		if (!initInvoke(module, function)) {
			return null;
		}

		// An empty or null module or function name returns null without reaching the manager.
		if (TextUtils.isEmpty(module)) {
			BCoreLog.e("invoke moduleName is empty, please check!");
			return null;
		}

		if (TextUtils.isEmpty(function)) {
			BCoreLog.e("invoke funcName is empty, please check!");
			return null;
		}

		// The manager always gets a new map, which is empty when params is null or empty; entries
		// are copied one by one, so later changes to the caller's map do not reach it, though the
		// value objects themselves are shared.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		if (params != null && !params.isEmpty()) {
			Set<?> set = params.entrySet();
			Entry<?, ?> entry;
			for (Iterator<?> iter = set.iterator(); iter.hasNext();) {
				entry = (Entry<?, ?>) iter.next();
				paramMap.put((String) entry.getKey(), entry.getValue());
			}
		}

		return BCoreModuleManager.getInstance().invoke(module, function, paramMap);
	}

	/**
	 * onStart
	 */
	public void onStart() {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onStart();
	}

	/**
	 * onResume
	 */
	public void onResume() {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onResume();
	}

	/**
	 * onPause
	 */
	public void onPause() {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onPause();
	}

	/**
	 * onStop
	 */
	public void onStop() {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onStop();
	}

	/**
	 * onRestart
	 */
	public void onRestart() {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onRestart();
	}

	/**
	 * onNewIntent
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onNewIntent(intent);
	}

	/**
	 * onActivityResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onRequestPermissionsResult
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * onSaveInstanceState
	 * 
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onSaveInstanceState(outState);
	}

	/**
	 * onConfigurationChanged
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (!init()) {
			return;
		}

		BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * onDestroy
	 */
	public void onDestroy() {
		if (!init()) {
			return;
		}
		BCoreModuleManager.getInstance().onDestroy();
	}

	/**
	 * 是否执行
	 */
	private boolean isCoreLoaded = false;

	/**
	 * onInit
	 * 
	 * @return boolean
	 */
	private boolean init() {
		// Only success is cached. After a failed lookup isCoreLoaded stays false, so every later
		// call retries Class.forName and logs again.
		if (isCoreLoaded) {
			return true;
		}

		try {
			Class.forName("com.elvano.bcore.base.BCoreModuleManager");
			isCoreLoaded = true;
		} catch (ClassNotFoundException e) {
			BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue! please check whether to import bcore.jar");
			isCoreLoaded = false;
		}
		return isCoreLoaded;
	}

	/**
	 * onInit
	 * 
	 * @return boolean
	 */
	private boolean initInvoke(String module, String function) {
		// Same cached check as init(); a success through either method sets the shared
		// isCoreLoaded flag, so both return true from then on.
		if (isCoreLoaded) {
			return true;
		}

		try {
			Class.forName("com.elvano.bcore.base.BCoreModuleManager");
			isCoreLoaded = true;
		} catch (ClassNotFoundException e) {
			BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
			isCoreLoaded = false;

			// The failure reply is code -5 plus a message, serialized and sent to the game
			// listener under the module and function that were requested.
			if (mMelleRelListener != null) {
				JSONObject object = new JSONObject();
				object.put("code", Integer.valueOf(-5));
				object.put("msg", "BCoreModuleManager ClassNotFoundException, please check for BaseCore.jar !");
				BCoreLog.d("callback SDKListener: " + module + ", " + function);
				BCoreLog.v("result: " + object.toJSONString());
				mMelleRelListener.onMelleRel(module, function, object.toJSONString());
			} else {
				BCoreLog.e("SDKListener is null, callback invalid");
			}
		}
		return isCoreLoaded;
	}
}
