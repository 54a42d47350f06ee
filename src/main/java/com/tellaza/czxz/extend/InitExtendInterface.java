/*
 * Two static hooks, init and initResult, both with empty bodies.
 */
package com.tellaza.czxz.extend;

import android.app.Activity;

public class InitExtendInterface {

    public static void init(Activity activity) {
    }
    
    public static void initResult() {
    }
}
