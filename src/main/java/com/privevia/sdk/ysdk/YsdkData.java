/*
 * Single process-wide holder for the current YSDK credentials: tokens, openid, pf and pfkey.
 * YsdkPlugin reads these values to build the login and pay JSON it hands to the host. getInstance
 * creates the object on first use. Every field except refreshToken has both a plain setter and a
 * fluent setter that returns this, so values can be chained.
 */
package com.privevia.sdk.ysdk;

public class YsdkData {

    private String accessToken;
    private String openid;

    /**
     * Read by YsdkPlugin.getPayData as pay_token.
     */
    private String payToken;
    private String pf;
    private String pfkey;
    /**
     * Sent in pay data only when the login type is "wx"; this field has no fluent setter.
     */
    private String refreshToken;

    private static YsdkData ysdkData;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static YsdkData getInstance(){
        if ( ysdkData==null){
            ysdkData = new YsdkData();
        }
        return ysdkData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Fluent variant of setAccessToken; it returns this so several fields can be set in one
     * chained expression.
     */
    public YsdkData accessToken(String accessToken) {
        this.accessToken=accessToken;
        return this;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public YsdkData payToken(String payToken) {
        this.payToken=payToken;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public YsdkData openid(String opendid) {
        this.openid=opendid;
        return this;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }
    public YsdkData pf(String pf) {
        this.pf=pf;
        return this;
    }
    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    } public YsdkData pfkey(String pfkey) {
        this.pfkey=pfkey;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
