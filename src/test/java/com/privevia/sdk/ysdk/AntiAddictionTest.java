/*
 * Drives role reporting and anti-addiction handling through the YSDKApi listeners, then reads back
 * what YSDKApi recorded. Role uploads of type create, upgrade and start are reported with the
 * level as a long; logout is not reported. An instruction with ret 1 is not executed. A type 1
 * instruction shows an alert whose button logs the user out. A type 3 instruction opens a web
 * popup whose close logs out only when modal is 1. An instruction arriving while one is in
 * progress is ignored. The activity hooks are checked for finishing a second activity, counting
 * game starts and ends, and forwarding activity results.
 */
package com.privevia.sdk.ysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jiuwan.sdk.ysdk.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import example.StartExample;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AntiAddictionTest extends PluginTestBase {

    /**
     * Every instruction gets the same title and content, so only ret, type and modal vary between
     * cases.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.modal = modal;
        instruction.title = "健康游戏";
        instruction.content = "今日游戏时间已用完";
        return instruction;
    }

    @Test
    public void uploadRoleReportsCreateUpgradeAndStartOnly() {
        for (String type : new String[]{"create", "upgrade", "start", "logout"}) {
            Map<String, Object> role = new HashMap<>();
            role.put("role_id", "r1");
            role.put("role_name", "Hero");
            role.put("level", "12");
            role.put("server_id", "s1");
            role.put("server_name", "Server 1");
            role.put("type", type);
            plugin.uploadRole(role);
        }
        // Four uploads produce three reports because the logout upload is dropped. Index 2 is the
        // start report: server id, server name, role id, role name, then the level as a long.
        assertEquals(3, YSDKApi.roleReports.size());
        assertArrayEquals(new Object[]{"s1", "Server 1", "r1", "Hero", 12L}, YSDKApi.roleReports.get(2));
    }

    @Test
    public void dialogInstructionLogsOutOneAtATime() {
        YSDKApi.login(ePlatform.QQ);
        AntiAddictRet timeLimit = instruction(0, 1, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(timeLimit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏", shadowOf(dialog).getTitle());
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage());
        // Arrives while the first dialog is still open, so it is not executed and
        // executedInstructions still holds only the first instruction.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
        assertEquals(1, YSDKApi.executedInstructions.size());
        assertSame(timeLimit, YSDKApi.executedInstructions.get(0));

        // The positive button logs the user out; the toast is checked only after the main looper
        // has been idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(signedIn());
        assertEquals("您当前是未成年账号登陆，请重新登陆游戏", ShadowToast.getTextOfLatestToast());
        // The delayed finish ends with System.exit(0): it must not run in the test JVM.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // After the logout, the in-progress flag is false again, so a later instruction would be
        // acted on.
        assertFalse(YSDKDemoApi.mAntiAddictExecuteState);
    }

    @Test
    public void webInstructionOpensThePopupWhoseCloseLogsOutOnlyWhenModal() {
        YSDKApi.login(ePlatform.QQ);
        // ret 1 is not acted on, so nothing is recorded even though this is a type 3 instruction.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 3, 1));
        assertTrue(YSDKApi.executedInstructions.isEmpty());

        // The modal 0 pass runs first. Closing its popup leaves the user signed in, so the modal 1
        // pass needs no fresh login; closing that one signs the user out.
        for (int modal : new int[]{0, 1}) {
            AntiAddictRet web = instruction(0, 3, modal);
            web.url = server.url("/anti-addiction");
            YSDKApi.antiAddictListener.onLoginLimitNotify(web);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
            assertEquals(web.url, shadowOf(page).getLastLoadedUrl());
            // The index equals modal: the non-modal instruction was recorded at 0, and once its
            // popup closed the modal one was accepted and recorded at 1.
            assertSame(web, YSDKApi.executedInstructions.get(modal));
            popup.getContentView().findViewById(R.id.pop_window_close).performClick();
            assertFalse(popup.isShowing());
            assertEquals(modal == 0, signedIn());
        }

        // The window-close callback shows the toast asserted below, independently of any popup.
        YSDKApi.windowCloseListener.onWindowClose();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityHooksFinishExtrasAndTimeTheMainActivityOfASignedInUser() {
        Activity extra = Robolectric.buildActivity(Activity.class).setup().get();
        // A second hooks object over a fresh activity finishes that activity on create, while the
        // game activity wrapped at start-up stays open.
        new YSDKPluginActivity(extra).onCreate();
        assertTrue(extra.isFinishing());
        assertFalse(StartExample.game.isFinishing());

        YSDKPluginActivity hooks = StartExample.gameHooks;
        // Before login, resume records no game start, as starts being 0 shows.
        hooks.onResume();
        int starts = YSDKApi.gameStarts;
        int ends = YSDKApi.gameEnds;
        assertEquals(0, starts);
        YSDKApi.login(ePlatform.QQ);
        hooks.onResume();
        // After login, one resume counts one start, and pause and destroy each count one end, so
        // ends rise by two.
        hooks.onPause();
        hooks.onDestroy();
        assertEquals(1, YSDKApi.gameStarts - starts);
        assertEquals(2, YSDKApi.gameEnds - ends);

        Intent data = new Intent("result");
        // Both hooks objects receive a result; the last one YSDK recorded is the game hooks'
        // Intent, the very same object.
        new YSDKPluginActivity(extra).onActivityResult(1, Activity.RESULT_OK, new Intent());
        hooks.onActivityResult(1, Activity.RESULT_OK, data);
        assertSame(data, YSDKApi.lastActivityResult);
    }
}
