/*
 * Checks helper code. CommonUtils runs work on another thread or on the main looper and reuses one
 * Toast for successive messages. It reads text from a view, with null giving an empty string, and
 * finds resource ids by name, with 0 for an unknown name. The engine holds the application.
 * PayDataManager drops over-tried orders, can be cleared, and can have its singleton replaced.
 */
package com.privevia.sdk.ysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.jiuwan.sdk.ysdk.R;
import com.privevia.sdk.ysdk.PluginTestBase;
import com.privevia.sdk.ysdk.database.PayDataManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HelpersTest extends PluginTestBase {

    @Test
    public void commonUtilsRunWorkReuseOneToastAndFindResourcesByName() throws Exception {
        final Thread caller = Thread.currentThread();
        // One-element arrays let the lambdas report back; the latch makes the caller wait up to
        // five seconds for the background run.
        final boolean[] elsewhere = {false};
        final CountDownLatch ran = new CountDownLatch(1);
        CommonUtils.runInThread(() -> {
            elsewhere[0] = Thread.currentThread() != caller;
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(elsewhere[0]);
        final boolean[] onUi = {false};
        CommonUtils.runOnuiThread(() -> onUi[0] = Looper.myLooper() == Looper.getMainLooper());
        ShadowLooper.idleMainLooper();
        assertTrue(onUi[0]);

        CommonUtils.showToast(app, "first");
        CommonUtils.showToast(app, "second");
        ShadowLooper.idleMainLooper();
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Both calls showed the same Toast object, and its text is the later message.
        assertSame(shown.get(0), shown.get(1));
        assertEquals("second", ShadowToast.getTextOfLatestToast());

        assertEquals("", CommonUtils.getEditText(null));
        TextView view = new TextView(app);
        view.setText("level 3");
        assertEquals("level 3", CommonUtils.getEditText(view));

        assertSame(app, WanGameSdkEngine.getEngineInstance().getMyapplication());
        assertEquals(R.id.wx_button, CommonUtils.getWidgetRes("wx_button"));
        assertEquals(R.layout.pop_window_web_layout, CommonUtils.getLayoutRes("pop_window_web_layout"));
        assertEquals(R.style.jiuwanDialogTheme, CommonUtils.getStyleRes("jiuwanDialogTheme"));
        // An unknown name gives 0 rather than throwing.
        assertEquals(0, CommonUtils.getAnimRes("missing"));
    }

    @Test
    public void payDataManagerDropsOverTriedOrdersAndClears() {
        PayDataManager orders = PayDataManager.getInstance();
        orders.addInfo("F1", 5, "url");
        orders.addInfo("F2", 4, "url");
        // F1 with 5 tries is removed and F2 with 4 is kept, so F2 becomes the priority order.
        orders.deleteOverTimes();
        assertTrue(orders.getPriorityOrder());
        assertEquals("F2", orders.getOrderNum());
        assertFalse(orders.isTableNull());
        orders.clearTable();
        assertTrue(orders.isTableNull());
        // After clearInstance, the next getInstance builds a new object.
        orders.clearInstance();
        assertNotSame(orders, PayDataManager.getInstance());
    }
}
