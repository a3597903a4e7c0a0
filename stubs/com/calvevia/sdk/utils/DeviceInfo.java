/* Stand-in for the channel SDK's device info (host program). */
package com.calvevia.sdk.utils;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    public static DeviceInfo instance(Context context) {
        return new DeviceInfo();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }
}
