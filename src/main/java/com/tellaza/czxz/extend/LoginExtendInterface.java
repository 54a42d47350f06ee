/*
 * Static login hooks, most of which only log. enterLogin copies the raw device id to the
 * clipboard. loginSuccess forwards the user id and ticket to GameClient.sGameClient, then copies
 * JSON text with the user id and device id.
 */
package com.tellaza.czxz.extend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.tellaza.czxz.GameClient;
import com.elvano.bcore.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginExtendInterface {

    /**
     * 进入登陆界面的接口,通常按钮点击的时候进行回调
     */
    public static void enterLogin(Context context) {
        Log.e("result","enterLogin");

        copyText(context , DeviceUtil.getDeviceId(context));

    }

    public static void login() {
        Log.e("result","login");

    }


    public static void loginSuccess(Context context , String userId , String ticket) {
        Log.e("result","loginSuccess");
        // This forwarding happens before the clipboard step, so an exception here stops the copy.
        GameClient.sGameClient.LoginCallback(userId, ticket);

        // Only the user id and device id are copied, not the ticket. A JSONException is only
        // printed, so a partial object may still be copied.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("deviceId", DeviceUtil.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        copyText(context , jsonObject.toString());


    }

    public static void logout() {
        Log.e("result","logout");
    }

    public static void logoutSuccess() {
        Log.e("result","logoutSuccess");
    }

    /**
     * 显示登陆界面调用的接口
     */
    public static void loginUI() {
        Log.e("result","loginUI");
    }

    /**
     * Same as the copy helper in GameExtendInterface: an unlabeled plain-text clip that replaces
     * the clipboard's current content.
     */
    private static void copyText(Context context , String str) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, str);
        clipboardManager.setPrimaryClip(clipData);
    }

}
