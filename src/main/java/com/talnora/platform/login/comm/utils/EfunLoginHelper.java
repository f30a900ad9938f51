package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last login answer (JSON with code, message, sign, timestamp, userid) in Efun.db.
 */
public class EfunLoginHelper {

    private static final String KEY = "efun_login_info";

    public static void saveLoginReponse(Context context, String json) {
        // Overwrites the earlier login, because only one entry is kept under KEY.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", KEY, json);
    }

    /**
     * The kept login JSON, "" when none.
     */
    public static String fetchLoginReponse(Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", KEY);
    }

    /**
     * The login in the JSON, or null when there is none or it does not parse.
     */
    public static LoginParameters paresLoginResult(String json) {
        // A null or empty string returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            LoginParameters parameters = new LoginParameters();
            // optString gives "" for a missing key, so a parsed login can have empty fields.
            parameters.setCode(o.optString("code"));
            parameters.setMessage(o.optString("message"));
            parameters.setSign(o.optString("sign"));
            // Timestamp is set only when the key exists. A non-numeric value becomes 0 through
            // optLong.
            if (o.has("timestamp")) {
                parameters.setTimestamp(o.optLong("timestamp"));
            }
            // Reads the lowercase "userid" key, the one efunSecurityPassBackSDK writes.
            parameters.setUserId(o.optString("userid"));
            return parameters;
        } catch (JSONException e) {
            return null;
        }
    }
}
