/*
 * Declares static native methods with no Java bodies. One returns product ids; the others pass
 * prices, login data, share and bind results, availability flags and scene events into native
 * code. Calling them needs the library that implements them to be loaded first.
 */
package com.tellaza.czxz;

public class TencentJniCallback {

    public static native Object[] nativeGetProductIdArray();

    public static native void nativeCheckProductPrice(float[] price, String[] id, String[] name, String[] desc, String[] region, String[] parameter);

    public static native void nativeLoginResultCallback(String openId, String pf);

    public static native void nativeSharedResult(int result);

    public static native void nativeHasUserCenter(int result);

    public static native void nativeHasCustomerService(int result);

    public static native void nativeHasForum(int result);

    public static native void nativeBindPhoneResult(int result);

    public static native void nativeEnterGameScene();

    public static native void nativeHasNotGuest();

}
