/*
 * Checks the crash handler that CrashHandler.init installs. When a user is signed in, it posts one
 * JSON log to the local server, then passes the same thread and throwable to the default handler
 * that was set before it. The log carries the user, game, channel, package, device model and the
 * full cause chain. With defaultOnly set, the handler only passes the crash on and posts nothing.
 * A third test checks that the extra data returned by buglyListener ends in a timestamp on a
 * 24-hour clock.
 */
package com.calvevia.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.privevia.sdk.ysdk.PluginTestBase;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Test;

public class CrashHandlerTest extends PluginTestBase {
    /**
     * Holds the thread at index 0 and the throwable at index 1, as the recording handler adds
     * them. The list is copy-on-write, so entries added from another thread are still visible
     * here.
     */
    private final List<Object> earlier = new CopyOnWriteArrayList<>();

    /** Installs a recording handler, then the crash handler over it, as at start-up. */
    private Thread.UncaughtExceptionHandler crashHandlerOverRecorder() {
        // The recording handler is set before init, because the assertions expect the crash
        // handler to forward to whatever default handler existed when it was installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            earlier.add(thread);
            earlier.add(ex);
        });
        CrashHandler.init(app);
        // Runs after init and points the crash-log URL at this test's server, whose logs list
        // collects each body it receives.
        com.calvevia.sdk.c.a.L = server.url("/log");
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    @Test
    public void crashIsPostedWithUserGameAndStackThenHandedToTheEarlierHandler() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        Throwable crash = new IllegalStateException("boom", new IOException("disk full"));
        crashHandlerOverRecorder().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, server.logs.size());
        // The body is a JSON object whose __logs__ array holds the entries; only the first entry
        // is read.
        JSONObject log = new JSONObject(server.logs.get(0)).getJSONArray("__logs__").getJSONObject(0);
        assertEquals(manager.getUserInfo().getUid(), log.get("user_id"));
        assertEquals("1001", log.get("game_appid"));
        assertEquals("ysdk", log.get("channel_id"));
        assertEquals("1", log.get("package_id"));
        assertEquals(Build.MODEL, log.get("ua"));
        String stack = log.getString("exceptionInfo");
        // The cause's message must appear as well, so the stack text includes the chained
        // IOException and not only the top exception.
        assertTrue(stack.contains("boom") && stack.contains("disk full"));
        assertSame(Thread.currentThread(), earlier.get(0));
        assertSame(crash, earlier.get(1));
    }

    @Test
    public void defaultOnlyHandsTheCrashOnWithoutPosting() {
        Throwable crash = new IllegalStateException("boom");
        // defaultOnly is a static flag, so it is reset in finally; later tests in the same JVM
        // would otherwise post nothing.
        CrashHandler.defaultOnly = true;
        try {
            crashHandlerOverRecorder().uncaughtException(Thread.currentThread(), crash);
        } finally {
            CrashHandler.defaultOnly = false;
        }
        assertTrue(server.logs.isEmpty());
        assertSame(crash, earlier.get(1));
    }

    @Test
    public void buglyExtraDataCarriesTheTimeOnA24HourClock() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // A zone where it is now 15:00 to 15:59, which a 12-hour clock would print as 03.
        int offset = (int) ((15 * 3600000L - now % 86400000L) % 86400000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "afternoon"));
        try {
            String extra = new String(YSDKApi.buglyListener.OnCrashExtDataNotify());
            // The stamp is the last 19 characters, the length of yyyy-MM-dd HH:mm:ss.
            String stamp = extra.substring(extra.length() - 19);
            // Parsed in the same default zone with HH. A stamp printed as 03 would parse twelve
            // hours off and fail the one-minute check below.
            long stamped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stamp).getTime();
            assertTrue(extra, Math.abs(stamped - now) < 60000);
        } finally {
            // The default zone is JVM-wide, so it is restored even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
