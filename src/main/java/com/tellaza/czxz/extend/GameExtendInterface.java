/*
 * Static hooks called at points in the game flow. enterGame only logs. gameUI also sets
 * LogUtils.allowE. getOrderIdSuccess builds a JSON object holding the device id and the order id
 * and puts its text on the clipboard.
 */
package com.tellaza.czxz.extend;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.utils.DeviceUtil;

public class GameExtendInterface {

    private static float light = 0.1f;

    /**
     * 点击进入游戏按钮接口
     */
    public static void enterGame() {
        Log.e("result","enterGame");
    }

    /**
     * 下单获取到订单号，在这里可以进行订单上报的操作
     */
    public static void getOrderIdSuccess(Context context , String order) {
        Log.e("result","getOrderIdSuccess");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", DeviceUtil.getDeviceId(context));
        jsonObject.put("orderId", order);
        copyText(context , jsonObject.toString());
    }

    /**
     * 进入游戏主逻辑的接口
     */
    public static void gameUI(Activity activity) {
        Log.e("result","gameUI");
        LogUtils.allowE = true;
    }


    private static void copyText(Context context , String str) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip with no label; setPrimaryClip replaces whatever the clipboard held.
        ClipData clipData = ClipData.newPlainText(null, str);
        clipboardManager.setPrimaryClip(clipData);
    }

}
