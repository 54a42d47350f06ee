// Stand-in for the log switches of the vendor framework (bcore.jar).
package com.elvano.android.framework.util;

public class LogUtils {
    public static boolean allowE = false;
}
