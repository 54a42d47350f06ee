package com.core.base.utils;

import android.content.Context;
import android.content.Intent;

public class ApkInstallUtil {

    /**
     * Whether an installed activity can handle the intent.
     */
    public static boolean isHandleIntentAction(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
