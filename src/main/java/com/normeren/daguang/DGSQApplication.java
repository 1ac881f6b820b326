/*
 * Application that, in onCreate, stores itself for getInstance (null until then) and copies
 * BuildConfig.VERSION_CODE into the inherited versionCode field.
 */
package com.normeren.daguang;

import com.calbevik.common.CApplication;

public class DGSQApplication extends CApplication {
    private static DGSQApplication instance;

    public static DGSQApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        versionCode=BuildConfig.VERSION_CODE;
    }
}
