package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.calvevia.sdk.b.CrashHandler;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.privevia.sdk.ysdk.YSDKPluginActivity;
import com.privevia.sdk.ysdk.YsdkPlugin;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the channel SDK's part and no more, under Robolectric (an example, not a test). It
 * starts the plug-in as the channel SDK does, wraps the game activity and forwards its lifecycle,
 * then calls login and prints what the plug-in reported. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    public static YsdkPlugin plugin;
    public static Activity game;
    public static YSDKPluginActivity gameHooks;

    public static void start() {
        Application application = RuntimeEnvironment.getApplication();
        ChannelSdkManager manager = ChannelSdkManager.getInstance();
        plugin = new YsdkPlugin();
        manager.init(application, plugin);
        plugin.initApplication(application);
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setTopContext(splash);
        plugin.splashAction(splash);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        game = controller.get();
        manager.setTopContext(game);
        plugin.initActivity(game);
        CrashHandler.init(application);
        gameHooks = new YSDKPluginActivity(game);
        controller.create();
        gameHooks.onCreate();
        controller.start();
        gameHooks.onStart();
        controller.resume();
        gameHooks.onResume();
    }

    @Test
    public void run() {
        start();
        plugin.login(game);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ChannelSdkManager manager = ChannelSdkManager.getInstance();
        System.out.println("login dialog on screen: " + (dialog != null && dialog.isShowing()));
        System.out.println("login code reported to the channel SDK: " + manager.loginCode + " " + manager.loginMsg);
    }
}
