/* Stand-in for YSDK (sign-in, billing and anti-addiction service): the recharge callback. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
