/* Stand-in for the channel SDK (host program): v() is the client info sent with each request. */
package com.calvevia.sdk.net.a;

import android.os.Build;

public class c {
    public static String v() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
