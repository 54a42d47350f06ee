// Stand-in for the game engine's native side, a host these machines lack: a Robolectric shadow of
// TencentJniCallback (named in robolectric.properties) that prints and keeps what each native call
// receives, and gives the engine's product ids.
package com.tellaza.czxz;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(TencentJniCallback.class)
public class ShadowTencentJniCallback {

    /** The engine's product ids. */
    public static final String[] PRODUCT_IDS = {"com.tellaza.czxz.gem60", "com.tellaza.czxz.gem300"};

    /** Every native call received, as "name arguments", oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    private static void receive(String call) {
        System.out.println("engine: " + call);
        calls.add(call);
    }

    @Implementation
    public static Object[] nativeGetProductIdArray() {
        receive("nativeGetProductIdArray");
        return PRODUCT_IDS.clone();
    }

    @Implementation
    public static void nativeCheckProductPrice(float[] price, String[] id, String[] name, String[] desc, String[] region, String[] parameter) {
        receive("nativeCheckProductPrice " + Arrays.toString(price) + " " + Arrays.toString(id) + " " + Arrays.toString(name)
                + " " + Arrays.toString(desc) + " " + Arrays.toString(region) + " " + Arrays.toString(parameter));
    }

    @Implementation
    public static void nativeLoginResultCallback(String openId, String pf) {
        receive("nativeLoginResultCallback " + openId + " " + pf);
    }

    @Implementation
    public static void nativeSharedResult(int result) {
        receive("nativeSharedResult " + result);
    }

    @Implementation
    public static void nativeHasUserCenter(int result) {
        receive("nativeHasUserCenter " + result);
    }

    @Implementation
    public static void nativeHasCustomerService(int result) {
        receive("nativeHasCustomerService " + result);
    }

    @Implementation
    public static void nativeHasForum(int result) {
        receive("nativeHasForum " + result);
    }

    @Implementation
    public static void nativeBindPhoneResult(int result) {
        receive("nativeBindPhoneResult " + result);
    }

    @Implementation
    public static void nativeEnterGameScene() {
        receive("nativeEnterGameScene");
    }

    @Implementation
    public static void nativeHasNotGuest() {
        receive("nativeHasNotGuest");
    }
}
