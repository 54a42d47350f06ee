// Stand-in for the attribution SDK's conversion listener, an ad service that is not rebuilt.
package com.appsflyer;

import java.util.Map;

public interface ConversionListener {
    void onAttributionData(Map<String, String> data);

    void onAttributionFailure(String error);
}
