/*
 * Forwards to the core ToastUtils to show a short toast.
 */
package com.prilevio.plat.utils;

import android.content.Context;

public class ToastUtils {

    public static void toast(Context context, String msg) {
        com.core.base.utils.ToastUtils.toast(context, msg);
    }
}
