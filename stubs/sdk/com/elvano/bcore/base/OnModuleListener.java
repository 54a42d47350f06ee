// Stand-in for the listener interface of the vendor SDK runtime (bcore.jar), which cannot be had.
package com.elvano.bcore.base;

public interface OnModuleListener {
    void onModule(String module, String function, String result);
}
