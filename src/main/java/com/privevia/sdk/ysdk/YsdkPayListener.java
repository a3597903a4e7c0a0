/*
 * Receives the YSDK recharge result and maps it to the host's pay-state code and a message: 1
 * success, 2 failure, 3 cancel, 4 unknown. If ret is 0, the outcome comes from payState; otherwise
 * it comes from flag. Only a success hands the order number to YsdkPlugin.sendPayResultBroadcast,
 * which sends the order on for server-side processing and records it locally. Flag 3100 also logs
 * the user out and sends host result code 7. Every path ends by showing a toast and reporting to
 * ChannelSdkManager.onChannelPay.
 */
package com.privevia.sdk.ysdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class YsdkPayListener implements PayListener {

    private Context context;
    /**
     * The order number of the pay call that created this listener; it is passed on only when
     * payment succeeds.
     */
    private String orderNum;

    /**
     * Type codes for YsdkPlugin.sendPayResultBroadcast: CHARGE takes the recharge branch, and any
     * other value takes the consume branch.
     */
    public static final int CHARGE=0;
    public static final int RECHARGE=1;



    public YsdkPayListener(Context context, String orderNum) {
        this.context = context;
        this.orderNum = orderNum;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        String msg = "";
        // 1 成功, 2 失败, 3 取消, 4 未知
        int payState = 2;
        if (ret.ret == 0) {
            switch (ret.payState) {
                // 支付取消
                case 1:
                    payState =3;
                    msg = "支付取消";
                    Log.d("YsdkPayListener","支付取消");

                    break;
                // 支付成功，需要发货
                case 0:
                    payState =1;
                    msg = "支付成功，正在确认商品购买信息";
                    // The order is dispatched before the toast and the host report below.
                    YsdkPlugin.sendPayResultBroadcast(orderNum,payState,CHARGE);
                    break;
                case -1:
                    // 未知状态
                    payState =4;
                    msg = "支付结果未知";
                    Log.d("YsdkPayListener","支付结果未知");

                    break;
                case 2:
                    //支付失败
                    payState =2;
                    msg = "支付异常，请重试";
                    Log.d("YsdkPayListener","支付异常，请重试");

                    break;
                default:
                    break;
            }
        } else {
            //支付流程错误
            switch (ret.flag) {
                // A ret other than 0 is decided by flag: 4001 counts as cancel, 3100 as expired
                // login, and anything else as failure.
                case 4001:
                    payState =3;
                    msg = "支付取消";
                    Log.d("YsdkPayListener","支付取消");

                    break;
                case 3100:
                    payState =2;
                    msg = "登陆信息失效，请重新登陆后支付";
                    YSDKApi.logout();
                    // Code 7 is the same logout result that YsdkPlugin.logout sends, so the host
                    // treats this as a sign-out.
                    ChannelSdkManager.getInstance().onResult(7, null,null);
                    Log.d("YsdkPayListener","登陆信息失效，请重新登陆后支付");

                    break;
                default:
                    payState =2;
                    msg = "支付异常，请重试";
                    Log.d("YsdkPayListener","支付异常，请重试");

                    break;
            }
        }

        // The toast uses the host's current top context, not the context stored in this listener.
        Toast.makeText(ChannelSdkManager.getInstance().getTopContext(), msg, Toast.LENGTH_SHORT).show();
        ChannelSdkManager.getInstance().onChannelPay(payState, msg, null);
    }

}
