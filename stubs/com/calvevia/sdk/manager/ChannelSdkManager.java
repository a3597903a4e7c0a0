/* Stand-in for the channel SDK's manager (host program): it keeps and logs what the plug-in
 * reports, keeps the channel user, and posts pay confirmations to the game's order server. */
package com.calvevia.sdk.manager;

import android.content.Context;

import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.net.RequestCallBack;
import com.calvevia.sdk.net.RequestManager;
import com.calvevia.sdk.net.Response;
import com.calvevia.sdk.plugin.PluginProtocol;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdkManager {
    private static ChannelSdkManager instance;
    private Context context;
    private Context topContext;
    private PluginProtocol plugin;
    private UserInfo userInfo;

    /** The last code and message of each kind of report, -1 until one comes. */
    public int loginCode = -1;
    public String loginMsg;
    public int resultCode = -1;
    public int payCode = -1;
    public String payMsg;

    public static synchronized ChannelSdkManager getInstance() {
        if (instance == null) {
            instance = new ChannelSdkManager();
        }
        return instance;
    }

    /** The host's start: its application context and the plug-in it loaded; nobody is signed in. */
    public void init(Context context, PluginProtocol plugin) {
        this.context = context;
        this.plugin = plugin;
        userInfo = null;
        loginCode = resultCode = payCode = -1;
    }

    public Context getContext() {
        return context;
    }

    public Context getTopContext() {
        return topContext;
    }

    public void setTopContext(Context topContext) {
        this.topContext = topContext;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Code 1 signs the channel user in with the plug-in's openid, as the channel's login server would. */
    public void onChannelLogined(int code, String msg, Object data) {
        Logger.dev().i("onChannelLogined " + code + " " + msg);
        loginCode = code;
        loginMsg = msg;
        if (code == 1) {
            userInfo = new UserInfo(plugin.getLoginData().optString("openid"));
        }
    }

    /** Result 7 is a logout. */
    public void onResult(int code, String msg, Object data) {
        Logger.dev().i("onResult " + code + " " + msg);
        resultCode = code;
        if (code == 7) {
            userInfo = null;
        }
    }

    public void onChannelPay(int code, String msg, Object data) {
        Logger.dev().i("onChannelPay " + code + " " + msg);
        payCode = code;
        payMsg = msg;
    }

    /** Posts params as a form to url; an answer {"code":1,...} is a success, anything else a failure. */
    public void onChannelPayReturn(String url, Map params, final OrederReturnCallBack callBack) {
        StringBuilder form = new StringBuilder();
        for (Object key : params.keySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), StandardCharsets.UTF_8));
        }
        RequestBase<String> request = new RequestBase<>();
        request.setUrlString(url);
        request.setParams(form.toString());
        request.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
        request.setTimeOut(5000);
        request.setMethod("POST");
        RequestManager.getInstance().excute(new HttpClient(), request, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response, Response headers) {
                try {
                    JSONObject answer = new JSONObject(headers.getBody());
                    int code = answer.getInt("code");
                    if (code == 1) {
                        callBack.onSuccess(code, answer.optString("msg"), answer.optString("data"));
                    } else {
                        callBack.onFail(code, answer.optString("msg"));
                    }
                } catch (JSONException e) {
                    callBack.onFail(headers.getCode(), headers.getBody());
                }
            }

            @Override
            public void onFail(Response response) {
                callBack.onFail(response.getCode(), response.getBody());
            }
        });
    }

    public static class UserInfo {
        private final String uid;

        public UserInfo(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
