/*
 * Base for the plug-in tests. Before each test it resets the statics that would otherwise carry
 * over within one JVM and signs YSDK out. It then starts a LocalServer and runs
 * StartExample.start, leaving manager, app, plugin and server for subclasses. After each test it
 * restores the default uncaught-exception handler and stops the server. Helpers read YSDK's login
 * record, set private static fields by reflection and poll for work done on other threads.
 */
package com.privevia.sdk.ysdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.privevia.sdk.ysdk.ui.JiuwanBaseDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import example.StartExample;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the plug-in as the example does, on a fresh process state, beside a local server. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * The manager is a process-wide singleton, so its codes keep their values from earlier tests
     * unless a test sets them.
     */
    protected final ChannelSdkManager manager = ChannelSdkManager.getInstance();
    protected Application app;
    protected YsdkPlugin plugin;
    protected LocalServer server;
    /**
     * Saved because StartExample.start calls CrashHandler.init, which replaces the JVM-wide
     * default handler.
     */
    private UncaughtExceptionHandler earlierHandler;

    @Before
    public void startPlugin() throws Exception {
        earlierHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The process-wide statics that a new process would start with.
        setStatic(JiuwanBaseDialog.class, "jiuwanBaseDialog", null);
        setStatic(JiuwanBaseDialog.class, "isShowing", false);
        setStatic(YsdkPlugin.class, "isRegist", false);
        YsdkUserListener.islogin = false;
        YSDKDemoApi.mAntiAddictExecuteState = false;
        // Logs out and clears the recorded calls before start, so each test begins with no login
        // record and empty recordings.
        YSDKApi.logout();
        YSDKApi.lastRecharge = null;
        YSDKApi.roleReports.clear();
        YSDKApi.executedInstructions.clear();
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
        StartExample.start();
        plugin = StartExample.plugin;
    }

    @After
    public void stopServer() {
        Thread.setDefaultUncaughtExceptionHandler(earlierHandler);
        server.stop();
    }

    /** Whether YSDK holds a login record. */
    protected static boolean signedIn() {
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // getLoginRecord fills the object passed in, and flag 0 is taken to mean a record exists.
        return record.flag == 0;
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Waits up to five seconds for work on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls 100 times at 50 ms. The final assert checks once more, so a condition met during
        // the last sleep still passes and a timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
