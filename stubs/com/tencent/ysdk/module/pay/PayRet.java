/* Stand-in for YSDK (sign-in, billing and anti-addiction service): a recharge result: ret 0 with a
 * payState, or an error flag. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
}
