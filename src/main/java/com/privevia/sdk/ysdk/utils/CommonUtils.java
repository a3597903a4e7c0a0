/*
 * Static helpers for running work on a cached thread pool or the main thread, showing one reused
 * toast, reading view text, and resolving resource ids by name. Every resource lookup goes through
 * the Application held by WanGameSdkEngine, so initEngine must have run before any of them is
 * called.
 */
package com.privevia.sdk.ysdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtils {
    private static String TAG = CommonUtils.class.getSimpleName();
    /**
     * Creates threads on demand and reuses idle ones, so runInThread never queues behind a fixed
     * pool size.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    private static Handler handler;
    private static Toast toast;
    final static Looper mainLooper = Looper.getMainLooper();

    static {
        // Bound to the main looper, so runOnuiThread runs its task on the UI thread from whichever
        // thread posts it.
        handler = new Handler(mainLooper);
    }

    public static void runInThread(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void runOnuiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void showToast(final Context context, final String content) {
        runOnuiThread(new Runnable() {
            @Override
            public void run() {
                // Built once with the first caller's context and reused, so a new call replaces
                // the text of any toast still on screen.
                if (toast == null) {
                    toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                }
                toast.setText(content);
                toast.show();
            }
        });
    }

    public static String getEditText(TextView v) {
        String str = "";
        // A null view yields an empty string rather than an exception.
        if (v == null) {
            return str;
        }
        str = v.getText().toString();
        return str;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the package.
     */
    static public int getWidgetRes(String key){
        return WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(key, "id", WanGameSdkEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    static public int getLayoutRes(String key){
        return WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(key, "layout", WanGameSdkEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    static public int getStyleRes(String key){
        return WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(key, "style", WanGameSdkEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    static public int getAnimRes(String key){
        return WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(key, "anim", WanGameSdkEngine.getEngineInstance().getMyapplication().getPackageName());
    }

    static public Drawable getResDrawable(String key){
        // Looks the name up as a mipmap; if it is missing, the id is 0 and getDrawable throws
        // Resources.NotFoundException.
        return WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getDrawable(WanGameSdkEngine.getEngineInstance().getMyapplication().getResources().getIdentifier(key, "mipmap", WanGameSdkEngine.getEngineInstance().getMyapplication().getPackageName()));
    }

}
