// Example: drives AppsFlyerLib$1 as the attribution SDK would: data merged, saved under
// "deeplinkAttribution" and passed on; a failure saves what it has and reaches the listener.
// Run: mvn -q test -Dtest=AttributionExample -Dsurefire.failIfNoSpecifiedTests=false
package com.appsflyer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttributionExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        AppsFlyerLib.ͺ = new ConversionListener() {
            @Override
            public void onAttributionData(Map<String, String> data) {
                System.out.println("attribution data: " + data);
            }

            @Override
            public void onAttributionFailure(String error) {
                System.out.println("attribution failure: " + error);
            }
        };
        Map<String, String> known = new HashMap<String, String>();
        known.put("link", "https://example.com/invite");
        AppsFlyerLib$1 callback = new AppsFlyerLib$1(new AppsFlyerLib(), known, new WeakReference<Context>(context));
        Map<String, String> fetched = new HashMap<String, String>();
        fetched.put("campaign", "spring");
        callback.ˎ(fetched);
        callback.ˋ("timeout");
        System.out.println("saved: " + context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null));
    }
}
