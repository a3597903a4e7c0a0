/*
 * Tests the pay flow. A queued YSDK recharge result selects the payCode, toast and logout. A
 * successful recharge stores the order in PayDataManager and starts PayIntentService to confirm it
 * with the order server. A non-zero balance is offered through a confirm dialog. The order table
 * ranks orders by fewest tries. YSDKApi.nextPayRet is the result the next recharge returns, and
 * server.orders lists the order numbers the local server received, in order.
 */
package com.privevia.sdk.ysdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.privevia.sdk.ysdk.PluginTestBase;
import com.privevia.sdk.ysdk.database.PayDataManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;

import example.StartExample;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends PluginTestBase {
    private final PayDataManager orders = PayDataManager.getInstance();

    /**
     * The returnUrl points at the local server; ysdk_ext is ext- plus the order number, saveValue
     * is 60 and zoneId is 1.
     */
    private JSONObject payInfo(String orderNumber, String balance) throws Exception {
        return new JSONObject().put("returnUrl", server.url("/order")).put("orderNumber", orderNumber)
                .put("ysdk_ext", "ext-" + orderNumber).put("balance", balance).put("saveValue", "60").put("zoneId", "1");
    }

    /**
     * Queues the recharge result, then pays order B1 with balance 0.
     */
    private void payWith(int ret, int payState, int flag) throws Exception {
        PayRet result = new PayRet();
        result.ret = ret;
        result.payState = payState;
        result.flag = flag;
        YSDKApi.nextPayRet = result;
        plugin.pay(payInfo("B1", "0"));
    }

    /**
     * True when the table's priority order is orderNum and has been tried exactly that many times;
     * in the ranking test, the order with fewer tries is the one returned.
     */
    private boolean leastTried(String orderNum, int times) {
        return orders.getPriorityOrder() && orders.getOrderNum().equals(orderNum) && orders.getTimes() == times;
    }

    @Test
    public void rechargeSuccessConfirmsStoresTheOrderAndStartsTheService() throws Exception {
        payWith(0, 0, 0);
        // lastRecharge holds zoneId, saveValue, the icon bytes and ysdk_ext in that order; the
        // icon is checked separately as a bitmap 64 pixels wide.
        assertArrayEquals(new Object[]{"1", "60", "ext-B1"},
                new Object[]{YSDKApi.lastRecharge[0], YSDKApi.lastRecharge[1], YSDKApi.lastRecharge[3]});
        byte[] icon = (byte[]) YSDKApi.lastRecharge[2];
        assertEquals(64, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
        assertEquals(1, manager.payCode);
        assertEquals("支付成功，正在确认商品购买信息", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        // The confirm request is type 0 with the order number as ordernum.
        assertEquals(0, started.getIntExtra("type", -1));
        assertEquals("B1", started.getStringExtra("ordernum"));
        // The service posts B1 to the local server off the test thread, and B1's stored tries
        // reach 1.
        waitFor(() -> server.orders.contains("B1") && leastTried("B1", 1));
    }

    @Test
    public void everyPayStateAndFlagIsReported() throws Exception {
        // No result is queued, and this pay reports payCode 2 with the error message.
        plugin.pay(payInfo("B1", "0"));
        assertEquals(2, manager.payCode);
        assertEquals("支付异常，请重试", manager.payMsg);
        // payState 1 gives payCode 3 and payState -1 gives 4. Flag 4001 gives 3 and flag 5000
        // gives 2 without a logout. Flag 3100 logs out with resultCode 7. None of these starts the
        // service or stores an order.
        payWith(0, 1, 0);
        assertEquals(3, manager.payCode);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        payWith(0, -1, 0);
        assertEquals(4, manager.payCode);
        payWith(1, 0, 4001);
        assertEquals(3, manager.payCode);
        payWith(1, 0, 5000);
        assertEquals(2, manager.payCode);
        assertEquals(-1, manager.resultCode);
        YSDKApi.login(ePlatform.QQ);
        payWith(1, 0, 3100);
        assertEquals("登陆信息失效，请重新登陆后支付", manager.payMsg);
        assertEquals(7, manager.resultCode);
        assertFalse(plugin.isLogined());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(orders.isTableNull());
    }

    @Test
    public void payFromBalanceConsumesThroughTheConfirmDialog() throws Exception {
        // C1 is untried and marked paid on the server, while C2 has two tries.
        orders.addInfo("C1", 0, server.url("/order"));
        orders.addInfo("C2", 2, server.url("/order"));
        server.markPaid("C1");
        plugin.pay(payInfo("C1", "60"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title includes the balance of 60.
        assertTrue(shadowOf(dialog).getTitle().toString().contains("60"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button consumes the balance for C1. C1 is sent, after which C2 with its two
        // tries is the priority order.
        waitFor(() -> leastTried("C2", 2));

        plugin.pay(payInfo("C2", "60"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Paying C2 the same way sends it, and C2 then reads as tried once.
        waitFor(() -> leastTried("C2", 1));
        assertEquals(Arrays.asList("C1", "C2"), server.orders);
        // Paying from the balance sent both orders without ever calling recharge.
        assertNull(YSDKApi.lastRecharge);

        plugin.pay(payInfo("C3", "60"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button ends this pay with payCode 3.
        assertEquals(3, manager.payCode);
    }

    @Test
    public void orderStoreRanksCountsAndDropsOrders() {
        // D1 has 3 tries and D2 has 1, so D2 leads and getClientID gives its url. Raising D2 to 4
        // puts D1 ahead; raising D1 to 5 puts D2 back. Once D2 is deleted, only D1 is left at 5
        // tries, and getPriorityOrder gives false.
        orders.addInfo("D1", 3, "url1");
        orders.addInfo("D2", 1, "url2");
        assertTrue(leastTried("D2", 1));
        assertEquals("url2", orders.getClientID());
        orders.updateInfo("D2", 4);
        assertTrue(leastTried("D1", 3));
        orders.updateInfo("D1", 5);
        assertTrue(leastTried("D2", 4));
        orders.deleteByOrderNo("D2");
        assertFalse(orders.getPriorityOrder());
    }

    @Test
    public void retryResendsTheLeastTriedOrderAndItsBroadcastStartsTheNextRetry() throws Exception {
        final PayIntentService service = Robolectric.buildService(PayIntentService.class).create().get();
        final Intent retry = new Intent().putExtra("type", 1);
        // With an empty table, the retry sends nothing and returns on the test thread.
        service.onHandleIntent(retry);
        assertTrue(server.orders.isEmpty());

        orders.addInfo("E1", 2, server.url("/order"));
        orders.addInfo("E2", 0, server.url("/order"));
        // With orders stored, the retry runs on a worker thread, which is interrupted and joined
        // once E2 has one try.
        Thread worker = new Thread(() -> service.onHandleIntent(retry));
        worker.start();
        waitFor(() -> leastTried("E2", 1));
        worker.interrupt();
        worker.join(5000);
        // Only E2, the order with fewer tries, was sent; E1 with two tries was not.
        assertEquals(Collections.singletonList("E2"), server.orders);

        // The YSDKPAY broadcast makes the receiver registered at start-up start the service with
        // type 1.
        StartExample.game.sendBroadcast(new Intent(app.getPackageName() + "YSDKPAY"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("type", -1));
        plugin.onDestory(StartExample.game);
        // After onDestory, the receiver is no longer registered for that action.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + "YSDKPAY")));
    }
}
