/* Stand-in for the channel SDK (host program): the real-name callback, passed through untouched. */
package com.calvevia.sdk.callback;

public interface RealNameCallBack {
}
