// Stand-in for the module manager of the vendor SDK runtime (bcore.jar), which cannot be had. It
// keeps the game's listener, answers each module call through it as that module would, records
// what the game invokes and logs the lifecycle calls. The sign-in service, the billing service and
// the app store are not rebuilt: login signs this device in, pay always answers unpaid, and the
// products come from a small catalogue of its own.
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.DeviceUtil;
import com.mellerel.bcore.platform.internal.PlatformData;

import org.json.JSONArray;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance routes each call from the game to an answer: invoke records the call,
 * then, for the module/function pairs it knows, calls answer, which wraps code, msg and optional
 * data as JSON and hands it to the listener inside the same invoke call. The exception is exit and
 * alert, which answer only when a dialog button is pressed. Any other pair is recorded and gets no
 * answer, and invoke returns null in every case. init must run before any call that answers,
 * because answer only logs the result while no listener is set. Login and the dialogs also need
 * the activity that init or resetActivity stores. A pay call answers twice: payOrderId with an
 * order id, then pay with code 0.
 */
public class BCoreModuleManager {
    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();

    /** The app store's catalogue: product id to price text, currency code, title, description. */
    private static final Map<String, String[]> CATALOGUE = new HashMap<String, String[]>();

    static {
        CATALOGUE.put("com.tellaza.czxz.gem60", new String[]{"US$ 0.99", "USD", "60钻石", "60颗钻石"});
        CATALOGUE.put("com.tellaza.czxz.gem300", new String[]{"US$ 4.99", "USD", "300钻石", "300颗钻石"});
        CATALOGUE.put("com.tellaza.czxz.gem6480", new String[]{"NT$ 1,299.00", "TWD", "6480钻石", "6480颗钻石"});
    }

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
        String call = module + "/" + function;
        if ("platform/login".equals(call)) {
            String userId = String.valueOf(Math.abs((long) DeviceUtil.getDeviceId(mActivity).hashCode()));
            PlatformData.getInstance().setAccountId(userId);
            String user = new JSONObject().put("osdk_user_id", userId).toJSONString();
            String ticket = Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            answer(module, function, 1, "login success", new JSONObject().put("osdk_ticket", ticket));
        } else if ("platform/createRole".equals(call) || "platform/enterGame".equals(call)) {
            PlatformData.getInstance().setRoleData(params);
        } else if ("platform/pay".equals(call)) {
            answer(module, "payOrderId", 1, "order created", "order" + System.currentTimeMillis() + "_" + records.size());
            answer(module, function, 0, "unpaid: the billing service is not available here", null);
        } else if ("platform/getProductsInfo".equals(call)) {
            answerProducts(module, function, String.valueOf(params.get("productIds")));
        } else if ("platform/exit".equals(call)) {
            ask(module, function, "退出游戏", "确定要退出游戏吗？");
        } else if ("tools/alert".equals(call)) {
            ask(module, function, String.valueOf(params.get("title")), String.valueOf(params.get("message")));
        } else if ("tools/getClientIPInfo".equals(call)) {
            answer(module, function, 1, "success", new JSONObject().put("ip", localAddress()));
        } else if ("platform/logout".equals(call) || "platform/bindPhone".equals(call) || "mobsharesdk/mobShare".equals(call)) {
            answer(module, function, 1, "success", null);
        }
        return null;
    }

    /** The catalogue's entries for the comma-separated ids asked, or a failure for an unknown id. */
    private void answerProducts(String module, String function, String productIds) {
        JSONArray products = new JSONArray();
        for (String id : productIds.split(",")) {
            String[] product = CATALOGUE.get(id);
            if (product == null) {
                answer(module, function, 0, "unknown product: " + id, null);
                return;
            }
            products.put(new JSONObject().put("productId", id).put("price", product[0])
                    .put("price_currency_code", product[1]).put("title", product[2]).put("description", product[3]));
        }
        answer(module, function, 1, "success", products.toString());
    }

    /** A dialog with 确认 and 取消: for exit, confirm is code 1; for alert, data is the button pressed. */
    private void ask(final String module, final String function, String title, String message) {
        final boolean exit = "exit".equals(function);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String button = which == DialogInterface.BUTTON_POSITIVE ? "确认" : "取消";
                if (!exit) {
                    answer(module, function, 1, "success", button);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    answer(module, function, 1, "exit", null);
                } else {
                    answer(module, function, 0, "exit cancelled", null);
                }
            }
        };
        new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setPositiveButton("确认", onClick).setNegativeButton("取消", onClick).setCancelable(false).show();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            BCoreLog.e("no network interface: " + e);
        }
        return "127.0.0.1";
    }

    /** Hands {"code","msg","data"} to the game's listener; without one it is only logged. */
    public void answer(String module, String function, int code, String msg, Object data) {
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
