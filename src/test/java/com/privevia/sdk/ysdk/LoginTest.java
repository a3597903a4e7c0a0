/*
 * Covers login through the plug-in. It checks start-up wiring from the channel config and the
 * login dialog shown when YSDK has no login record. It checks the success report delayed by 1500
 * ms when a record exists. It checks how each login and wake-up flag becomes codes, toasts and
 * logouts on ChannelSdkManager. It also checks account switching and the login and pay data built
 * from YsdkData. Outcomes are read from the manager's loginCode, loginMsg and resultCode fields;
 * tests set a field to -1 first when they need to see that it was not touched.
 */
package com.privevia.sdk.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import com.jiuwan.sdk.ysdk.R;
import com.privevia.sdk.ysdk.database.PayDataManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import example.StartExample;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PluginTestBase {

    /**
     * Sends a login result with only the flag set, all other fields left at their defaults,
     * through the registered user listener.
     */
    private void notifyLogin(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    @Test
    public void startUpSetsUpYsdkFromTheChannelConfig() {
        // The main activity name comes from the channel config read at start-up, and the user,
        // anti-addiction and window-close listeners are all YsdkUserListener instances.
        assertEquals("com.example.game.MainActivity", YSDKApi.mainActivity);
        assertTrue(YSDKApi.userListener instanceof YsdkUserListener);
        assertTrue(YSDKApi.antiAddictListener instanceof YsdkUserListener);
        assertTrue(YSDKApi.windowCloseListener instanceof YsdkUserListener);
        assertTrue(YsdkPlugin.isInit);
        // Start-up leaves the order table empty and registers a receiver for the package name
        // followed by YSDKPAY.
        assertTrue(PayDataManager.getInstance().isTableNull());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + "YSDKPAY")));
    }

    @Test
    public void loginWithoutRecordOpensTheDialogWhoseButtonsSignInOrClose() {
        // With no login record, login opens the dialog; its close button hides it and reports
        // loginCode 3.
        plugin.login(StartExample.game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, manager.loginCode);

        // The second login shows the same dialog object again rather than a new one.
        plugin.login(StartExample.game);
        assertTrue(dialog.isShowing());
        // The QQ button hides the dialog, signs in through YSDK and sets login type qq. It reports
        // loginCode 1 with the openid as the user's uid.
        dialog.findViewById(R.id.qq_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, manager.loginCode);
        assertEquals("qq", YsdkUserListener.getLogin_type());
        assertEquals(YsdkData.getInstance().getOpenid(), manager.getUserInfo().getUid());
        assertTrue(plugin.isLogined());

        plugin.login(StartExample.game);
        dialog.findViewById(R.id.wx_button).performClick();
        assertEquals("wx", YsdkUserListener.getLogin_type());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // accountSwitch builds its dialog on the activity passed in, so the dialog's base context
        // is the new activity and not the game.
        plugin.accountSwitch(next);
        Dialog onNext = ShadowDialog.getLatestDialog();
        assertTrue(onNext.isShowing());
        assertSame(next, ((ContextWrapper) onNext.getContext()).getBaseContext());
    }

    @Test
    public void loginWithRecordReportsSuccessAfterOneAndAHalfSecondsWithoutDialog() {
        YSDKApi.login(ePlatform.QQ);
        manager.loginCode = -1;
        plugin.login(StartExample.game);
        // At 1499 ms the report is still pending; one more millisecond runs it, so the delay is
        // 1500 ms of looper time.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertEquals(-1, manager.loginCode);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, manager.loginCode);
        // With a record present, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginResultsStoreTokensOrToastEachFailure() {
        YSDKApi.login(ePlatform.WX);
        String refreshToken = YsdkData.getInstance().getRefreshToken();
        assertTrue(refreshToken.length() > 0);

        manager.loginCode = -1;
        UserLoginRet refresh = new UserLoginRet();
        refresh.flag = 0;
        // A flag 0 result with loginType 2 reports nothing, so loginCode stays at -1.
        refresh.loginType = 2;
        YSDKApi.userListener.OnLoginNotify(refresh);
        assertEquals(-1, manager.loginCode);

        // Flags 1004 and 3103 each report loginCode 2 and show their own toast.
        notifyLogin(1004);
        assertEquals(2, manager.loginCode);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        notifyLogin(3103);
        assertEquals("您的账号没有进行实名认证，请完成实名认证后重试", ShadowToast.getTextOfLatestToast());
        // An unlisted flag such as 42 stores the generic failure message, but it neither logs out
        // nor sets resultCode.
        notifyLogin(42);
        assertEquals("登录失败，授权未成功", manager.loginMsg);
        assertEquals(-1, manager.resultCode);
        assertTrue(signedIn());

        // Flags 3105 and 3101 both report loginCode 2, set resultCode 7 and log out of YSDK and
        // the plug-in; each pass signs in again first.
        for (int flag : new int[]{3105, 3101}) {
            YSDKApi.login(ePlatform.QQ);
            manager.resultCode = -1;
            notifyLogin(flag);
            assertEquals(2, manager.loginCode);
            assertEquals(7, manager.resultCode);
            assertFalse(signedIn());
            assertFalse(plugin.isLogined());
        }
    }

    @Test
    public void wakeupLogsOutByFlag() {
        WakeupRet wakeup = new WakeupRet();
        YSDKApi.login(ePlatform.QQ);
        // Flag 3302 keeps the login. Flag 3000 logs out and leaves resultCode at -1. Flag 3301
        // logs out and sets resultCode 7.
        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertTrue(signedIn());
        wakeup.flag = 3000;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertFalse(signedIn());
        assertEquals(-1, manager.resultCode);
        YSDKApi.login(ePlatform.QQ);
        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertFalse(signedIn());
        assertEquals(7, manager.resultCode);
    }

    @Test
    public void accountSwitchLogsOutThenReopensTheDialog() {
        YSDKApi.login(ePlatform.QQ);
        assertTrue(plugin.isLogined());
        // Switching while signed in first logs out and sets resultCode 7, then shows the login
        // dialog again.
        plugin.accountSwitch(StartExample.game);
        assertEquals(7, manager.resultCode);
        assertFalse(plugin.isLogined());
        assertFalse(signedIn());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginAndPayDataCarryTheTokensOfTheSignedInPlatform() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        YsdkData data = YsdkData.getInstance();
        JSONObject login = plugin.getLoginData();
        assertEquals(data.getOpenid(), login.get("openid"));
        assertEquals(data.getAccessToken(), login.get("accesstoken"));
        assertEquals("qq", login.get("login_type"));
        JSONObject pay = plugin.getPayData();
        assertEquals(data.getPayToken(), pay.get("pay_token"));
        assertEquals(data.getPfkey(), pay.get("pfkey"));
        // refreshToken is absent from the pay data after a QQ login and present after a WX login.
        assertFalse(pay.has("refreshToken"));
        YSDKApi.login(ePlatform.WX);
        assertEquals(data.getRefreshToken(), plugin.getPayData().get("refreshToken"));
        assertEquals("1.0.0", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("1.0.0", plugin.getPayExt().get("channel_sdk_version"));
    }
}
