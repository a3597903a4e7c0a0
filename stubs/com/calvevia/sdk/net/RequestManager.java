/* Stand-in for the channel SDK's network layer (host program): runs each request off the main
 * thread and calls back on that thread with the answer. */
package com.calvevia.sdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public <T> void excute(final HttpClient client, final RequestBase<T> request, final RequestCallBack<T> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = client.execute(request);
                if (response.getCode() >= 200 && response.getCode() < 300) {
                    callBack.onSuccess(null, response);
                } else {
                    callBack.onFail(response);
                }
            }
        });
    }
}
