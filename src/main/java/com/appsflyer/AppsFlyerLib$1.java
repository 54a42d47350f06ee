/*
 * Acts as a callback holding a caller-supplied attribution map and a weakly held Context. On
 * success it merges the incoming entries into that map, saves it as JSON and passes it to
 * AppsFlyerLib.access$5200. On failure it saves whatever the map already holds and forwards the
 * message to onAttributionFailure on AppsFlyerLib.ͺ, but only when ͺ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a {
    private AppsFlyerLib lib;
    private Map<String, String> data;
    /**
     * Held weakly so this callback does not keep the Context alive; once it is collected, saving
     * is silently skipped.
     */
    private WeakReference<Context> contextReference;

    AppsFlyerLib$1(AppsFlyerLib lib, Map<String, String> map, WeakReference<Context> reference) {
        this.lib = lib;
        this.data = map;
        this.contextReference = reference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {

        // Incoming values overwrite existing ones with the same key, e.g. {a=1} merged with {a=2,
        // b=3} gives {a=2, b=3}; the map is the caller's own instance, so the caller sees the
        // change.
        for (String key : map.keySet()) {
            this.data.put(key, map.get(key));
        }

        saveAttribution(this.data);
        AppsFlyerLib.access$5200(this.data);
    }

    @Override
    public final void ˋ(String s) {
        // When ͺ is null, nothing is saved and the failure message is dropped.
        if (AppsFlyerLib.ͺ != null) {
            saveAttribution(this.data);
            AppsFlyerLib.ͺ.onAttributionFailure(s);
        }
    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void saveAttribution(Map<String, String> map) {
        if (this.contextReference.get() != null) {
            AppsFlyerLib.access$4800(this.contextReference.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
