/* Stand-in for the channel SDK (the host program that loads this plug-in): the calls it makes on a
 * channel plug-in. */
package com.calvevia.sdk.plugin;

import android.content.Context;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {
    void initApplication(Context context);

    void splashAction(Context splashContext);

    void ownLogined(JSONObject ownLoginedData);

    void loginDataCallback(JSONObject jsonObject);

    void passPayInfo(Map payInfo);

    void logout();

    void initActivity(Context mainContext);

    void login(Context context);

    void verifyRealName(RealNameCallBack callBack);

    void accountSwitch(Context context);

    boolean isLogined();

    void pay(JSONObject payInfo) throws JSONException;

    void uploadRole(Map roleInfo);

    void onDestory(Context context);

    void onExit(ExitListener exitListener);

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> geyPayResult();

    HashMap<String, Object> getPayExt();

    JSONObject getLoginData();

    JSONObject getPayData();
}
