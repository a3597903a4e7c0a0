/* Stand-in for the channel SDK's network layer (host program): onSuccess for a 2xx answer, whose
 * body is in the Response, onFail for anything else. */
package com.calvevia.sdk.net;

public interface RequestCallBack<T> {
    void onSuccess(T response, Response headers);

    void onFail(Response response);
}
