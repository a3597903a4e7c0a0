/*
 * Installs a process-wide uncaught exception handler that keeps whatever default handler was set
 * before it. On a crash it turns the exception and its cause chain into text and wraps it with
 * user, game, channel, package and device-model fields in a JSON log payload. It POSTs that
 * payload, then passes the crash on to the earlier handler. init must run first: it creates the
 * single static instance and saves the context and earlier handler that the crash path reads. The
 * static flags are shared, so crashed stays true after any non-null crash, and defaultOnly makes
 * crashes skip the upload.
 */
package com.calvevia.sdk.b;

import android.content.Context;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.net.RequestCallBack;
import com.calvevia.sdk.net.RequestManager;
import com.calvevia.sdk.net.Response;
import com.calvevia.sdk.net.a.c;
import com.calvevia.sdk.utils.DeviceInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler
        implements Thread.UncaughtExceptionHandler {
    /**
     * The one handler object, created lazily by init and reused on later calls.
     */
    private static CrashHandler instance;
    /**
     * Read from c.v() in init, where any exception is swallowed, so it can still be null; the
     * crash path then tries again before building the request.
     */
    private static String clientInfo;
    /**
     * Set true for every non-null exception, including the defaultOnly path, and never cleared
     * here.
     */
    public static boolean crashed = false;
    private Context mContext;
    /**
     * Whatever default handler existed when init ran; the crash path hands every crash on to it.
     */
    Thread.UncaughtExceptionHandler defaultHandler;
    private String restartTip = "应用开小差了，稍后重启！";
    /**
     * When true, a crash is still logged and flagged but skips the upload and goes straight to
     * defaultHandler.
     */
    static boolean defaultOnly = false;

    public CrashHandler() {
    }

    public static void init(Context context) {
        try {
            if (clientInfo == null) {
                clientInfo = c.v();
            }
        } catch (Exception e) {
        }
        if (instance == null) {
            instance = new CrashHandler();
        }
        instance.mContext = context;
        // Reading the current default before replacing it keeps the earlier handler in the chain
        // rather than this instance.
        instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    public final void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = false;
        // Set by whichever passes the crash on first, the upload's callback or this thread.
        final AtomicBoolean passedOn = new AtomicBoolean(false);
        if (ex != null) {
            handled = true;
            if (clientInfo == null) {
                clientInfo = c.v();
            }
            ex.printStackTrace();
            Logger.dev().i("ex:");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            // Each printStackTrace also prints its own "Caused by" sections, so for ex with one
            // cause A the text holds ex's trace (with A) and then A's trace again.
            for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
                cause.printStackTrace(pw);
            }

            pw.close();
            String result = sw.toString();
            // Set before the defaultOnly branch, so the flag is true whichever path follows.
            crashed = true;
            if (defaultOnly) {
                this.defaultHandler.uncaughtException(thread, ex);
                return;
            } else {
                DeviceInfo deviceInfo = DeviceInfo.instance(this.mContext);
                JSONObject jsonObject = new JSONObject();

                // A JSONException is only printed, so the payload is still sent, missing any
                // fields after the failing put.
                try {
                    jsonObject.put("__topic__", "topic");
                    jsonObject.put("__source__", "__source__");
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonArrayObj = new JSONObject();
                    jsonArrayObj.put("user_id", ChannelSdkManager.getInstance().getUserInfo().getUid());
                    jsonArrayObj.put("game_appid", Configurationer.getInstance().getGame_appid());
                    jsonArrayObj.put("channel_id", Configurationer.getInstance().getChannel_id());
                    jsonArrayObj.put("package_id", Configurationer.getInstance().getPackage_id());
                    jsonArrayObj.put("ua", deviceInfo.getDeviceModel());
                    jsonArrayObj.put("exceptionInfo", result);
                    jsonArray.put(jsonArrayObj);
                    jsonObject.put("__logs__", jsonArray);
                } catch (JSONException ee) {
                    ee.printStackTrace();
                }

                Logger.dev().e("ex:" + result);

                // The target URL comes from a static field in com.calvevia.sdk.c.a; the body is
                // the JSON text sent as a form-encoded POST.
                RequestBase<Long> request = new RequestBase<>();
                request.setUrlString(com.calvevia.sdk.c.a.L);
                request.setClientInfo(clientInfo);
                request.setParams(jsonObject.toString());
                request.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
                // The timeout is 3000 ms, but the thread waits only 2000 ms here plus 2000 ms
                // below before chaining, about 4 s in all, unless the callback chains first.
                request.setTimeOut(3000);
                request.setMethod("POST");
                RequestCallBack<Long> callback = new RequestCallBack<Long>() {
                    @Override
                    public void onSuccess(Long response, Response headers) {
                        // Whatever the upload result, the earlier handler receives the original
                        // thread and exception, once.
                        if (passedOn.compareAndSet(false, true)) {
                            CrashHandler.this.defaultHandler.uncaughtException(thread, ex);
                        }
                    }

                    @Override
                    public void onFail(Response response) {
                        if (passedOn.compareAndSet(false, true)) {
                            CrashHandler.this.defaultHandler.uncaughtException(thread, ex);
                        }
                    }
                };
                // The callback may run on another thread; passedOn ensures that it and this thread
                // together forward the crash only once.
                RequestManager.getInstance().excute(new HttpClient(), request, callback);
                try {
                    // An interrupt only cuts this wait short; the second wait below still runs.
                    Thread.sleep(2000L);
                } catch (Exception ee) {

                }
            }
        }

        // handled is true whenever ex is non-null, so every uploaded crash waits here and then
        // chains, unless the upload's callback already did. Only a null ex goes straight to the
        // earlier handler.
        if (!handled && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            if (passedOn.compareAndSet(false, true)) {
                this.defaultHandler.uncaughtException(thread, ex);
            }
        }

    }
}
