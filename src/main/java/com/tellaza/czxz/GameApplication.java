/*
 * Hooks the MelleRelHandler singleton into application start-up. It gets the base context in
 * attachBaseContext, which runs before onCreate, and then the application object in onCreate.
 */
package com.tellaza.czxz;

import android.app.Application;
import android.content.Context;

import com.mellerel.openapi.MelleRelHandler;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MelleRelHandler.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MelleRelHandler.getInstance().appOnCreate(this);
    }
}
