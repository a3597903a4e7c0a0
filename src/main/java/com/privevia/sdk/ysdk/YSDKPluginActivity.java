/*
 * Lifecycle hook that the plugin host forwards activity calls to. It ties YSDK's anti-addiction
 * play timer to the main activity: timing starts on resume and ends on pause and on destroy, but
 * only while a user is logged in. The main and first (splash) activities are recognised by
 * comparing getActivity().toString() with contexts that YsdkPlugin stores in initActivity and
 * splashAction. Once YSDK is initialised, any newly created activity that is neither of these
 * finishes itself at once. Activity results are forwarded to YSDK only from the main activity.
 */
package com.privevia.sdk.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.calvevia.sdk.plugin.IPluginActivity;
import com.tencent.ysdk.api.YSDKApi;

public class YSDKPluginActivity extends IPluginActivity {
    public YSDKPluginActivity(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {

        // isInit is set only at the end of YsdkPlugin.initActivity, so no activity is closed here
        // before initialisation completes.
        if (YsdkPlugin.isInit&& !isMain()){
           if( !isFirst() ){
               getActivity().finish();
           }
        }

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {
        if (isMain()){

        }
    }

    @Override
    public void onResume() {

        if (isMain()){

        }

        if (isMain()&& YsdkUserListener.islogin){
            YSDKApi.setAntiAddictGameStart();
            Log.d("YSDKkkkkkkonResume","开始计时");
        }

    }

    @Override
    public void onPause() {
        if (isMain()){

        }
        // Pause and destroy both end timing, so the timer is stopped whenever the main activity
        // leaves the foreground.
        if (isMain()&&YsdkUserListener.islogin){
            YSDKApi.setAntiAddictGameEnd();
            Log.d("YSDKkkkkkkkkonPause","结束计时");
        }
    }

    @Override
    public void onStop() {
        if (isMain()){

        }
    }

    @Override
    public void onDestroy() {
        if (isMain()){

        }

        if (isMain()&&YsdkUserListener.islogin){
            YSDKApi.setAntiAddictGameEnd();
            Log.d("YSDKkkkkkonDestroy","结束计时");
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isMain()){
            // YSDK receives activity results only through the main activity.
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!isMain()){

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void startActivity(Intent intent) {
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }




    /**
     * Object.toString prints the class name and identity hash, so this string comparison acts as
     * an identity check; it returns false until mainContext is set.
     */
    private boolean isMain(){
        return  YsdkPlugin.mainContext!=null&&getActivity().toString().equals(YsdkPlugin.mainContext.toString());
    }

    /**
     * Compares against the splash context stored by YsdkPlugin.splashAction.
     */
    private boolean isFirst(){
        return getActivity().toString().equals(YsdkPlugin.firstContext.toString());
    }
}
