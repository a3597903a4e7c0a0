/* Stand-in for the channel SDK's settings (host program): L is the crash-log server's URL, the
 * system property crash.log.url, on this machine by default. */
package com.calvevia.sdk.c;

public class a {
    public static String L = System.getProperty("crash.log.url", "http://127.0.0.1:8765/log");
}
