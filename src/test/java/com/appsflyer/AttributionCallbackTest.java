/*
 * Tests the callback object built from an AppsFlyerLib, a map of already known values and a weak
 * reference to the Robolectric application context. Each test checks what the callback writes
 * under deeplinkAttribution in the appsflyer-data preferences and what a registered
 * ConversionListener hears. callback() seeds known with link=old and media=mail before building
 * the callback. listen() installs a listener that records each event as text in heard, in arrival
 * order.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** AppsFlyerLib$1 as the attribution SDK drives it. */
@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    private final Map<String, String> known = new HashMap<String, String>();

    @After
    public void noListener() {
        // Runs after every test, so a listener set by one test can't reach the next;
        // failureWithoutListenerSavesNothing depends on nothing being registered.
        AppsFlyerLib.ͺ = null;
    }

    private AppsFlyerLib$1 callback() {
        known.put("link", "old");
        known.put("media", "mail");
        return new AppsFlyerLib$1(new AppsFlyerLib(), known, new WeakReference<Context>(context));
    }

    private void listen() {
        AppsFlyerLib.ͺ = new ConversionListener() {
            @Override
            public void onAttributionData(Map<String, String> data) {
                // Wraps the map in a JSONObject so the recorded text can be compared with the JSON
                // text read back from preferences.
                heard.add("data " + new JSONObject(data));
            }

            @Override
            public void onAttributionFailure(String error) {
                heard.add("failure " + error);
            }
        };
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }

    @Test
    public void dataIsMergedSavedAndPassedOn() throws Exception {
        listen();
        Map<String, String> fetched = new HashMap<String, String>();
        fetched.put("link", "new");
        callback().ˎ(fetched);
        JSONObject saved = new JSONObject(prefs().getString("deeplinkAttribution", null));
        assertEquals("new", saved.getString("link"));
        assertEquals("mail", saved.getString("media"));
        // The fetched link=new replaces the known link=old, while media=mail comes from the known
        // map; the listener must have heard "data " followed by that same saved JSON.
        assertEquals("data " + saved, heard.get(0));
    }

    @Test
    public void failureSavesWhatItHasAndReachesTheListener() throws Exception {
        listen();
        callback().ˋ("timeout");
        // With a listener registered, the failure still stores the known values unchanged, so link
        // is still old.
        assertEquals("old", new JSONObject(prefs().getString("deeplinkAttribution", null)).getString("link"));
        assertEquals("failure timeout", heard.get(0));
    }

    @Test
    public void failureWithoutListenerSavesNothing() {
        // listen() is not called here, so the static field holds null from the last reset and the
        // preference key must stay absent.
        callback().ˋ("timeout");
        assertFalse(prefs().contains("deeplinkAttribution"));
    }
}
