/* Stand-in for the channel SDK's configuration (host program): the channel config that ships in the
 * plug-in's assets as channel_config.json, read through the host's application context. */
package com.calvevia.sdk.config;

import com.calvevia.sdk.manager.ChannelSdkManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static Configurationer instance;
    private final JSONObject config;

    private Configurationer(JSONObject config) {
        this.config = config;
    }

    public static synchronized Configurationer getInstance() {
        if (instance == null) {
            try (InputStream in = ChannelSdkManager.getInstance().getContext().getAssets().open("channel_config.json")) {
                instance = new Configurationer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("channel config unreadable", e);
            }
        }
        return instance;
    }

    public static Configurationer getChannelConf() {
        return getInstance();
    }

    public Object getValue(String key) throws JSONException {
        return config.get(key);
    }

    public String getGame_appid() {
        return config.optString("game_appid");
    }

    public String getChannel_id() {
        return config.optString("channel_id");
    }

    public String getPackage_id() {
        return config.optString("package_id");
    }
}
