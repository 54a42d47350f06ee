// Stand-in for the address settings of the vendor SDK runtime (bcore.jar): only whether the game is
// a foreign one, taken from the init parameter "isForeign" ("true"), false when absent.
package com.elvano.bcore.base;

import java.util.Map;

public class BCoreUrls {
    private static final BCoreUrls INSTANCE = new BCoreUrls();
    private boolean foreign;

    public static BCoreUrls getInstance() {
        return INSTANCE;
    }

    void setParams(Map<String, String> params) {
        foreign = params != null && "true".equals(params.get("isForeign"));
    }

    public boolean isForeign() {
        return foreign;
    }
}
