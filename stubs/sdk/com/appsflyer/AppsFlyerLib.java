// Stand-in for the attribution SDK's entry class, an ad service that is not rebuilt: only what
// AppsFlyerLib$1 calls. It must hold no anonymous class, since AppsFlyerLib$1 is that name.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    /** The game's conversion listener; null until one is registered. */
    public static ConversionListener ͺ;

    /** Keeps a value in the SDK's preferences. */
    static void access$4800(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Passes the attribution data on to the listener. */
    static void access$5200(Map<String, String> data) {
        if (ͺ != null) {
            ͺ.onAttributionData(data);
        }
    }
}
