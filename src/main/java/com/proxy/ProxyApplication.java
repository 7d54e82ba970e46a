/*
 * Application subclass that stores itself as a static singleton in attachBaseContext, before
 * onCreate, so the managers can reach a Context without being passed one; instance() returns null
 * before that point.
 */
package com.proxy;

import android.app.Application;
import android.content.Context;

public class ProxyApplication extends Application {

    private static ProxyApplication mInstance;

    public static ProxyApplication instance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
