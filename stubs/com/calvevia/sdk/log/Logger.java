/* Stand-in for the channel SDK's logger (host program): writes to the Android log. */
package com.calvevia.sdk.log;

import android.util.Log;

public class Logger {
    private static final Logger DEV = new Logger();

    public static Logger dev() {
        return DEV;
    }

    public void i(String msg) {
        Log.i("ChannelSdk", msg);
    }

    public void e(String msg) {
        Log.e("ChannelSdk", msg);
    }
}
