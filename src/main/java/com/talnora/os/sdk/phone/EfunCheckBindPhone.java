/*
 * Checks one user's phone binding with the login server and turns the answer into a single string
 * for OnEfunBindPhoneStateCallback. The userId is posted as a UTF-8 form to the "checkPhoneBind"
 * path. Every outcome reaches the callback exactly once: a cancelled request, a failed request and
 * an unreadable answer all give null.
 */
package com.talnora.os.sdk.phone;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the login server whether the user has bound a phone.
 */
public class EfunCheckBindPhone {
    private static final String TAG = EfunCheckBindPhone.class.getSimpleName();

    /**
     * The server's "status" goes to the callback; a failed request or an unreadable answer gives
     * null.
     */
    public static void checkBindPhone(Context context, String userId, final OnEfunBindPhoneStateCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        new EfunHttpRequest.Builder()
                .postBody(EfunStringUtil.map2strData(params).getBytes(Charset.forName("UTF-8")))
                .url(EfunResConfiguration.getLoginPreferredUrl(context), EfunResConfiguration.getLoginSpareUrl(context),
                        "checkPhoneBind")
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    // Cancellation is reported as null, the same as a failure, so the caller still
                    // gets an answer.
                    @Override
                    public void onCancelled() {
                        stateCallback(callback, null);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Passing null as the fallback makes a missing "status" key give null
                            // too. For example, {"status":"ALRESDY_BIND"} gives "ALRESDY_BIND", {}
                            // gives null, and text that is not JSON throws and gives null below.
                            stateCallback(callback, new JSONObject(result).optString("status", null));
                        } catch (JSONException e) {
                            EfunLogUtil.logE(TAG, e);
                            stateCallback(callback, null);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        EfunLogUtil.logW(TAG, "checkPhoneBind failed: " + msg);
                        stateCallback(callback, null);
                    }
                })
                .requestType(EfunHttpRequest.RequestType.post)
                .postJson(false)
                .encrypt(false)
                .build()
                .execute();
    }

    /**
     * A null callback is allowed; the answer is then dropped.
     */
    private static void stateCallback(OnEfunBindPhoneStateCallback callback, String state) {
        if (callback != null) {
            callback.stateCallback(state);
        }
    }
}
