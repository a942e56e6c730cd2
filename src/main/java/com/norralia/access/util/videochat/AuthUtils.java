/*
 * Appends the URL-encoded name, password and channel to the endpoint URL, runs a blocking OkHttp
 * GET, and copies the reply's appid, nonce, timestamp, userid, gslb list and token into an
 * AliRtcAuthInfo.
 */
package com.norralia.access.util.videochat;

import com.alivc.rtc.AliRtcAuthInfo;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the RTC auth info for a call from the app server's auth endpoint.
 */
public class AuthUtils {

    /**
     * GETs url + "user=..&passwd=..&room=.." (blocking, so off the main thread) and reads its
     * "data" object; null when the request or the reply fails.
     */
    public static AliRtcAuthInfo getPassportFromAppServer(String name, String password, String channel, String url) {
        try {
            // String.valueOf turns a null argument into the text "null" before encoding. The
            // parameters are appended directly, so url must already end in '?' or '&'. For
            // example, name "a b" becomes "user=a+b".
            String full = url + "user=" + URLEncoder.encode(String.valueOf(name), "UTF-8")
                    + "&passwd=" + URLEncoder.encode(String.valueOf(password), "UTF-8")
                    + "&room=" + URLEncoder.encode(String.valueOf(channel), "UTF-8");
            // Try-with-resources closes the response and its body on every path, including the
            // early null return.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(full).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return null;
                // A missing key or a value of the wrong type makes org.json throw a JSONException
                // here or in the getters below. The catch turns that into null.
                JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                AliRtcAuthInfo info = new AliRtcAuthInfo();
                info.setAppid(data.getString("appid"));
                info.setNonce(data.getString("nonce"));
                info.setTimestamp(data.getLong("timestamp"));
                info.setUserId(data.getString("userid"));
                JSONArray array = data.getJSONArray("gslb");
                String[] gslb = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    gslb[i] = array.getString(i);
                }
                info.setGslb(gslb);
                info.setToken(data.getString("token"));
                info.setSession("");
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
