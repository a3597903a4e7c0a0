/* Stand-in for YSDK (sign-in, billing and anti-addiction service): login signs in at once with a
 * new open id and tokens and keeps that as the login record; it keeps the listeners it is given, so
 * an instruction can be delivered as the service would, and what it is told. Its recharge answers
 * unpaid unless a test sets nextPayRet. */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    public static String mainActivity;
    public static BuglyListener buglyListener;
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    private static UserLoginRet record;

    /** The next recharge result; null answers an unpaid, failed payment. */
    public static PayRet nextPayRet;
    /** zoneId, saveValue, icon bytes and ext of the last recharge. */
    public static Object[] lastRecharge;
    /** zoneId, zoneName, roleId, roleName and level of each role report. */
    public static final List<Object[]> roleReports = new ArrayList<>();
    public static final List<AntiAddictRet> executedInstructions = new ArrayList<>();
    public static int gameStarts;
    public static int gameEnds;
    public static Intent lastActivityResult;

    public static void setMainActivity(String activityName) {
        mainActivity = activityName;
    }

    public static void init(boolean autoLogin) {
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val;
        ret.loginType = 1;
        ret.open_id = UUID.randomUUID().toString();
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.refreshToken = platform == ePlatform.WX ? UUID.randomUUID().toString() : null;
        record = ret;
        userListener.OnLoginNotify(ret);
    }

    /** Fills ret from the login record, or with flag 3100 when nobody is signed in. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 3100;
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.loginType = record.loginType;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.refreshToken = record.refreshToken;
    }

    public static void logout() {
        record = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        lastRecharge = new Object[]{zoneId, saveValue, resData, ysdkExt};
        PayRet ret = nextPayRet;
        nextPayRet = null;
        if (ret == null) {
            ret = new PayRet();
            ret.payState = 2;
        }
        listener.OnPayNotify(ret);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, long level, long balance, Map<String, String> ext) {
        roleReports.add(new Object[]{zoneId, zoneName, roleId, roleName, level});
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        executedInstructions.add(ret);
    }

    public static void setAntiAddictGameStart() {
        gameStarts++;
    }

    public static void setAntiAddictGameEnd() {
        gameEnds++;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastActivityResult = data;
    }
}
