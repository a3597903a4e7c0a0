/* Stand-in for YSDK (sign-in, billing and anti-addiction service): extra data for its crash reports. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
