/* Stand-in for YSDK (sign-in, billing and anti-addiction service): the anti-addiction register window's
 * close callback. */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
