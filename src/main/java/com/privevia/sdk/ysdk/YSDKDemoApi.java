/*
 * Shows YSDK anti-addiction instructions to the player: types 1 and 2 as a non-cancelable alert
 * dialog, and type 3 as a web page inside a popup window. executeInstruction stores the context as
 * the activity and dispatches on the instruction type. The static mAntiAddictExecuteState flag is
 * set when a prompt opens and cleared only by that prompt's button, so a second instruction
 * arriving meanwhile is dropped. Each prompt that is actually shown is reported back to YSDK with
 * the current time. The dialog path logs out, shows a toast, then finishes the stored activity and
 * exits the process 1500 ms later.
 */
package com.privevia.sdk.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jiuwan.sdk.ysdk.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

class YSDKDemoApi {

    /**
     * Replaced on every executeInstruction call; the dialog's delayed runnable finishes whatever
     * activity is stored here when it fires.
     */
    private static Activity sActivity = null;
    public static final String TAG = "YSDK_DEMO:";
    /**
     * Only the two button handlers clear this through changeExecuteState, so an instruction that
     * arrives while a prompt is open is dropped and never reported.
     */
    public static boolean mAntiAddictExecuteState = false; // 防沉迷弹框是否正在执行

    private static void changeExecuteState(boolean state) {
        YSDKDemoApi.mAntiAddictExecuteState = state;
    }

    public static void userLogout() {
        YSDKApi.logout();
    }


    /**
     * 根据防沉迷指令类型弹出对话框（1、2）或网页（3）
     * @param antiAddictRet 防沉迷指令
     * @param context
     */
    public static void executeInstruction(final AntiAddictRet antiAddictRet, final Context context) {
        // The context must be an Activity, or this cast throws ClassCastException before anything
        // is shown.
        sActivity = (Activity) context;
        switch (antiAddictRet.type) {
            case 1:
            case 2:
                executePopUpWindow(antiAddictRet, context);
                break;
            case 3:
                executePopUpWeb(antiAddictRet, context);
                break;
            // Any other type is ignored: nothing is shown and nothing is reported.
            default:
                break;
        }

    }

    private static void executePopUpWeb(final AntiAddictRet aar, final Context c) {
        if (!YSDKDemoApi.mAntiAddictExecuteState) {
            mAntiAddictExecuteState = true;
            final int modal = aar.modal;
            View popwindowView = View.inflate(c, R.layout.pop_window_web_layout, null);
            WebView webView = popwindowView.findViewById(R.id.pop_window_webview);
            Button mPopWindowClose = popwindowView.findViewById(R.id.pop_window_close);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(aar.url);
            // Fixed size of 1000 by 1000 pixels, whatever the screen size.
            final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopWindowClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only modal == 1 logs the user out on close; any other value just closes the
                    // page.
                    if (modal == 1) {
                        YSDKDemoApi.userLogout();
                    }
                    popupWindow.dismiss();
                    // Clearing the flag after dismissing is what lets the next instruction show.
                    YSDKDemoApi.changeExecuteState(false);
                }
            });
            popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);

            // Reported as soon as the popup is shown, not when the user closes it.
            YSDKApi.reportAntiAddictExecute(aar, System.currentTimeMillis());
        }
    }


    private static void executePopUpWindow(final AntiAddictRet aar, final Context c) {
        if (!YSDKDemoApi.mAntiAddictExecuteState) {
            mAntiAddictExecuteState = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(c);//创建对话框
            builder.setTitle(aar.title); //设置标题
            builder.setMessage(aar.content); //设置内容
            // The only button logs out for every dialog instruction, unlike the web path, which
            // depends on modal.
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    YSDKApi.logout();
                    YSDKDemoApi.changeExecuteState(false); // 改变弹框执行状态
                    Log.d("YSDKDemoApi",
                            "未成年登陆");
                    Toast.makeText(c, "您当前是未成年账号登陆，请重新登陆游戏", Toast.LENGTH_LONG).show();
                    // Handler() binds to the looper of the thread running the click callback,
                    // which is the UI thread for dialog buttons.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 1500 ms after the click, so the toast gets that long on screen
                            // before the activity finishes and the process ends.
                            sActivity.finish();
                            System.exit(0);
                        }
                    }, 1500);

                }
            });
            // With no cancel by the back key, the button is the only way out, so the logout path
            // always runs.
            builder.setCancelable(false); //设置按钮是否可以按返回键取消,false则不可以取消
            builder.show();//显示对话框

            YSDKApi.reportAntiAddictExecute(aar, System.currentTimeMillis());
        }
    }

}
