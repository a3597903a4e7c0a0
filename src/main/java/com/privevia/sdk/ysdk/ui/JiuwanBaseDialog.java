/*
 * Shows a login-choice dialog with QQ, WeChat and close buttons, whose layout, widgets and theme
 * are looked up by name through CommonUtils. A QQ or WeChat click starts YSDK login on that
 * platform. A close click reports code 3 to ChannelSdkManager. Every click then closes the dialog.
 * The static isShowing flag keeps show from opening it twice.
 */
package com.privevia.sdk.ysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privevia.sdk.ysdk.utils.CommonUtils;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

//登录弹框
public class JiuwanBaseDialog implements View.OnClickListener {
    /**
     * One shared instance. newInstance makes a new one when called with another context, so the
     * dialog shows on the caller's activity.
     */
    private static JiuwanBaseDialog jiuwanBaseDialog = null;
    /**
     * Static, so it is shared by every instance: while any instance is flagged as showing, show on
     * a newer one does nothing.
     */
    private static boolean isShowing = false;
    private Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private ImageButton qq_button;
    private ImageButton wx_button;
    private ImageButton close_button;

    public static JiuwanBaseDialog newInstance(Context context) {
        // Contexts are compared by reference, so even an equal but distinct context object gets a
        // fresh dialog.
        if (jiuwanBaseDialog == null || jiuwanBaseDialog.context != context) {
            jiuwanBaseDialog = new JiuwanBaseDialog(context);
        }
        return jiuwanBaseDialog;
    }

    /**
     * All resource names must exist in the application's package that WanGameSdkEngine holds, or
     * the lookups fail here.
     */
    public JiuwanBaseDialog(Context context) {
        this.context = context;
        layout = (LinearLayout) (LayoutInflater.from(context)).inflate(CommonUtils.getLayoutRes("jiuwan_base_dialog"), null);
        qq_button = layout.findViewById(CommonUtils.getWidgetRes("qq_button"));
        qq_button.setOnClickListener(this);
        wx_button = layout.findViewById(CommonUtils.getWidgetRes("wx_button"));
        wx_button.setOnClickListener(this);
        close_button = layout.findViewById(CommonUtils.getWidgetRes("close_button"));
        close_button.setOnClickListener(this);
        dialog = new Dialog(context, CommonUtils.getStyleRes("jiuwanDialogTheme"));
        dialog.setContentView(layout);
        // Outside touches do nothing, but a cancel, such as the back key, still ends in the cancel
        // listener that clears isShowing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShowing = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    public void show() {
        if (!isShowing) {
            isShowing = true;
            dialog.show();
        }
    }

    public void close() {
        // Cleared before dismiss, so the flag is false even if dialog is null; the dismiss
        // listener clears it again.
        isShowing = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on each click; each view id matches at most one of the three
        // checks.
        if (id == CommonUtils.getWidgetRes("qq_button")) {
            YSDKApi.login(ePlatform.QQ);
        }
        if (id == CommonUtils.getWidgetRes("wx_button")) {
            YSDKApi.login(ePlatform.WX);
        }
        if (id == CommonUtils.getWidgetRes("close_button")) {
            // Code 3 with null data tells the channel manager that login ended without a choice.
            ChannelSdkManager.getInstance().onChannelLogined(3, "Dialog for chosing is close by user", null);
        }
        // Runs after every click, so the dialog also closes while a QQ or WeChat login is still in
        // progress.
        close();
    }
}
