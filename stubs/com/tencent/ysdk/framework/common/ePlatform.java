/* Stand-in for YSDK (sign-in, billing and anti-addiction service): the sign-in platforms, with the
 * platform number that a login record carries. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
