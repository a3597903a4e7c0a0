/* Stand-in for the channel SDK's network layer (host program): an HTTP answer, or code -1 with the
 * error when the server could not be reached. */
package com.calvevia.sdk.net;

public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
