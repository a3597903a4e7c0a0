/* Stand-in for YSDK (sign-in, billing and anti-addiction service): a wake-up from another app. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
