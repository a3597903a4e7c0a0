/*
 * Lazily created singleton holding the Application used for resource lookups; getMyapplication
 * returns null until initEngine stores one, and each later call replaces it.
 */
package com.privevia.sdk.ysdk.utils;

import android.app.Application;

public class WanGameSdkEngine {
    private static WanGameSdkEngine wanGameSdkEngine = null;
    private Application myapplication;


    public static  WanGameSdkEngine getEngineInstance() {
        if (wanGameSdkEngine == null) {
            wanGameSdkEngine =  new  WanGameSdkEngine();
        }
        return wanGameSdkEngine;
    }

    public Application getMyapplication() {
        return myapplication;
    }

    public void initEngine(Application application){
        this.myapplication=application;
    }
}
