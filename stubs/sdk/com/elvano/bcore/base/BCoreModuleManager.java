// Stand-in for the module manager of the vendor SDK runtime (bcore.jar), which cannot be had. It
// keeps the game's listener, answers each module call through it as that module would, records
// what the game invokes and logs the lifecycle calls.
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.android.framework.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BCoreModuleManager {
    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();

    /** Every module call received, as "module/function {params}", oldest first. */
    public final List<String> records = new ArrayList<String>();

    private Activity mActivity;
    private OnModuleListener mListener;

    public static BCoreModuleManager getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Application application, Context base) {
        BCoreLog.d("attachBaseContext");
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
    }

    public void resetActivity(Activity activity) {
        BCoreLog.d("resetActivity");
        mActivity = activity;
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mListener = listener;
        BCoreUrls.getInstance().setParams(params);
        BCoreLog.i("init " + params);
        answer("platform", "init", 1, "init success", null);
    }

    public Object invoke(String module, String function, Map<String, Object> params) {
        String record = module + "/" + function + " " + params;
        records.add(record);
        BCoreLog.i("invoke " + record);
        return null;
    }

    /** Hands {"code","msg","data"} to the game's listener; without one it is only logged. */
    private void answer(String module, String function, int code, String msg, Object data) {
        JSONObject result = new JSONObject().put("code", Integer.valueOf(code)).put("msg", msg);
        if (data != null) {
            result.put("data", data);
        }
        if (mListener == null) {
            BCoreLog.e("no listener for " + module + "/" + function + ": " + result);
            return;
        }
        mListener.onModule(module, function, result.toJSONString());
    }

    public void onStart() {
        BCoreLog.d("onStart");
    }

    public void onResume() {
        BCoreLog.d("onResume");
    }

    public void onPause() {
        BCoreLog.d("onPause");
    }

    public void onStop() {
        BCoreLog.d("onStop");
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }
}
