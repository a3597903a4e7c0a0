/* Stand-in for the channel SDK (host program): the answer of the game's order server. */
package com.calvevia.sdk.callback;

public interface OrederReturnCallBack {
    void onSuccess(int code, String msg, String data);

    void onFail(int code, String msg);
}
