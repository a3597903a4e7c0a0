/*
 * Receives YSDK callbacks for login results, wakeup events and anti-addiction limits, and turns
 * them into Toasts, logout calls and reports to ChannelSdkManager. On a successful login that is
 * not a token refresh, it reads the stored login record from YSDKApi. It copies pf, pf key, tokens
 * and openid into the YsdkData singleton and records the login type in static state that
 * getLogin_type exposes. Every other login outcome shows a Toast, and every outcome except a token
 * refresh is reported through onChannelLogined with code 1 or 2.
 */
package com.privevia.sdk.ysdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/*******************************
 *
 * 腾讯游戏YSDK登录监听器，
 * 包括YSDK用户登录、微信Wakeup、防沉迷等回调
 *
 ***********************************/

public class YsdkUserListener implements UserListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    /**
     * Set to true on a successful login in OnLoginNotify; nothing in this class sets it back to
     * false, so it stays true after the logout branches.
     */
    public static boolean islogin = false;

    /**
     * Holds LOGIN_TYPE_QQ or LOGIN_TYPE_WX after a successful login, and is null until then; a
     * login record whose platform is neither 1 nor 2 leaves it unchanged.
     */
    private static String login_type;

    public static String LOGIN_TYPE_QQ = "qq";

    public static String LOGIN_TYPE_WX = "wx";

    /**
     * Used for every Toast and passed on to YSDKDemoApi.executeInstruction.
     */
    private Context context;

    public YsdkUserListener(Context context) {
        this.context = context;
    }

    public static String getLogin_type() {
        return login_type;
    }

    public static void setLogin_type(String login_type) {
        YsdkUserListener.login_type = login_type;
    }

    /**
     * code starts at 2, and only flag 0 with a login type other than 2 changes it to 1. For
     * example, flag 2002 sets the cancel message with code 2, so a Toast is shown and then
     * onChannelLogined(2, msg, null) is called.
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {

        String msg = "";

        // 1: 成功, 2: 失败
        int code = 2;

        switch (ret.flag) {
            case 0:
                // Login type 2 is treated as a routine token refresh: the method returns before
                // any Toast or onChannelLogined call.
                if (ret.getLoginType() == 2) {
                    Log.d("OnLoginNotify","token刷新正常不需要处理" + ret.getLoginType());
                    return;
                }
                msg = "登录成功";
                code = 1;
                islogin = true;
                Log.d("YSDKOnLoginNotify",""+islogin);
                // A new UserLoginRet is filled by YSDKApi.getLoginRecord, so pf, tokens and openid
                // come from the stored record rather than from ret.
                UserLoginRet loginRet = new UserLoginRet();
                YSDKApi.getLoginRecord(loginRet);
                YsdkData.getInstance().pf(loginRet.pf).pfkey(loginRet.pf_key);

                // Only platform 2 also stores the refresh token; any other platform value skips
                // both cases and leaves tokens and login type unchanged, although pf and pf key
                // are already set.
                switch(loginRet.platform){
                    case 1:
                        setLogin_type(LOGIN_TYPE_QQ);
                        YsdkData.getInstance().accessToken(loginRet.getAccessToken()).payToken(loginRet.getPayToken()).openid(loginRet.open_id);
                        Log.d("YsdkPluginaopenidQQ",loginRet.open_id);
                        break;
                    case 2:
                        setLogin_type(LOGIN_TYPE_WX);
                        YsdkData.getInstance().accessToken(loginRet.getAccessToken()).payToken(loginRet.getPayToken()).openid(loginRet.open_id).setRefreshToken(loginRet.getRefreshToken());
                        break;
                }

                break;
            case 1001:
                msg = "用户取消授权，请重试";
                break;
            case 1002:
                msg = "QQ登录失败，请重试";
                break;
            case 1003:
                msg = "QQ登录异常，请重试";
                break;
            case 1004:
                msg = "手机未安装手Q，请安装后重试";
                break;
            case 1005:
                msg = "手机手Q版本太低，请升级后重试";
                break;
            case 2000:
                msg = "手机未安装微信，请安装后重试";
                break;
            case 2001:
                msg = "手机微信版本太低，请升级后重试";
                break;
            case 2002:
                msg = "用户取消授权，请重试";
                break;
            case 2003:
                msg = "用户拒绝了授权，请重试";
                break;
            case 2004:
                msg = "微信登录失败，请重试";
                break;
            case 3100:
                msg = "您尚未登录或者之前的登录已过期，请重试";
                break;
            case 3103:
                msg = "您的账号没有进行实名认证，请完成实名认证后重试";
                break;
            case 3105:
                msg = "您已退出登陆";
                // Flags 3105 and 3101 call onResult(7, null, null) before YSDKApi.logout(), and
                // they still get the failure Toast and onChannelLogined(2, ...) below.
                ChannelSdkManager.getInstance().onResult(7,null,null);
                YSDKApi.logout();
                break;
            case 3101:
                msg = "您的账号没有进行实名认证，请实名认证后重试";
                ChannelSdkManager.getInstance().onResult(7,null,null);
                YSDKApi.logout();
                break;
            default:
                msg = "登录失败，授权未成功";
                break;

        }

        if (code != 1) {  // 登录失败的情况
            Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
        }

        ChannelSdkManager.getInstance().onChannelLogined(code, msg, null);
    }

    // 接收Wakeup消息
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // 3302 and 3303 are ignored. 3301 logs out first and then calls onResult(7, ...), the
        // reverse of the order used in OnLoginNotify. Any other flag logs out without notifying
        // ChannelSdkManager.
        if (3302 == ret.flag || ret.flag == 3303) {
            // 这两种情况不做处理
        } else if (ret.flag == 3301) {
            //token过期处理
            YSDKApi.logout();
            ChannelSdkManager.getInstance().onResult(7,null,null);
        } else {
            YSDKApi.logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {

    }

    /**
     * 防沉迷回调
     */
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        // Only ret 0 is forwarded; any other value is dropped without logging.
        if (ret.ret == 0) {
            Log.d("YSDK", "时长限制的防沉迷回调");
            YSDKDemoApi.executeInstruction(ret, context);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            Log.d("YSDKkkkkk", "登录限制的防沉迷回调");
            YSDKDemoApi.executeInstruction(ret, context);
        }
    }

    /**
     * 防沉迷窗口关闭回调
     */
    @Override
    public void onWindowClose() {
        // Closing the window only prompts the player to log in again; no logout or state change
        // happens here.
        Log.d("YSDKonWindowClose", "onWindowClose");
        Toast.makeText(context,"请重新登录游戏",Toast.LENGTH_LONG).show();

    }
}
