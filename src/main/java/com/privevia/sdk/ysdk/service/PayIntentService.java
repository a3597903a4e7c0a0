/*
 * Handles queued pay intents one at a time on the IntentService worker thread. A type-0 intent
 * only waits 13 s. Any other type, if PayDataManager reports a priority order, re-sends the stored
 * order's pay-return query; if not, it stops. In both cases that reach the end, a flagged priority
 * order then leads to a two-minute wait and a broadcast.
 */
package com.privevia.sdk.ysdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.privevia.sdk.ysdk.database.PayDataManager;
import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.manager.ChannelSdkManager;

import java.util.HashMap;
import java.util.Map;

public class PayIntentService extends IntentService {
    public PayIntentService() {
        super("YsdkCharge");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("PayIntentService", "PayIntentService");
        // With no "type" extra the default 1 selects the priority branch.
        int type = intent.getIntExtra("type", 1);
        // 为0 等待订单，不为0 为优先订单
        if (type == 0) {
            try {
                Thread.sleep(13000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if (!PayDataManager.getInstance().getPriorityOrder()) {
                return;
            } else {
                String orderNum = PayDataManager.getInstance().getOrderNum();
                String clientID = PayDataManager.getInstance().getClientID();
                int times = PayDataManager.getInstance().getTimes();
                sendReques(orderNum, times, clientID);
            }
        }

        if (PayDataManager.getInstance().getPriorityOrder()) {
            // 1*60*2*1000 = 120000 ms, two minutes.
            int ltime = 1*60*2*1000;
            try {
                Thread.sleep(ltime);
                // The action is the package name with "YSDKPAY" appended directly, e.g.
                // "com.example.gameYSDKPAY".
                Intent mIntent = new Intent(getPackageName() + "YSDKPAY");
                sendBroadcast(mIntent);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The class lock makes concurrent callers build and hand off their queries one at a time;
     * success deletes the order record, failure stores times + 1 as its new attempt count.
     */
    public synchronized static void sendReques(String orderNum, int times, String clientID) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ordernum", orderNum);
        Log.i("phenix", orderNum + "send" + System.currentTimeMillis() + "tttt " + times);

        ChannelSdkManager.getInstance().onChannelPayReturn(clientID, map, new OrederReturnCallBack() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                PayDataManager.getInstance().deleteByOrderNo(orderNum);
            }

            @Override
            public void onFail(int code, String msg) {
                PayDataManager.getInstance().updateInfo(orderNum, times + 1);
            }
        });
    }
}
