/*
 * Posts a "roleLogin" event to the login server as a UTF-8 form body built from the game code, the
 * user id stored in the SDK database and the given server code. One instance bound to the
 * application context does the sending. The server's answer is only logged.
 */
package com.talnora.os.sdk.listeners;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.os.jp.constant.Constants;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's role-login events to the login server.
 */
public class UiEventCenter {
    private static final String TAG = UiEventCenter.class.getSimpleName();
    private static UiEventCenter instance;
    private Context context;

    /**
     * Holding the application context rather than the caller's context keeps this long-lived
     * singleton from holding on to an activity.
     */
    private UiEventCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UiEventCenter getInstance(Context context) {
        // Only the first caller's context is used to build the instance; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            instance = new UiEventCenter(context);
        }
        return instance;
    }

    /**
     * Reports that the stored user entered the given server; the answer is only logged.
     */
    public void uploadEvent(String serverCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("userId", EfunDatabase.getSimpleString(context, Constants.DatabaseValue.EFUN_FILE,
                Constants.DatabaseValue.EFUN_USER_ID));
        params.put("serverCode", serverCode);
        params.put("event", "roleLogin");
        // The body is the form string from map2strData; postJson(false) and encrypt(false) below
        // keep it from being sent as JSON or encrypted. The request goes to the "uploadEvent" path
        // on the preferred and spare login URLs.
        new EfunHttpRequest.Builder()
                .postBody(EfunStringUtil.map2strData(params).getBytes(Charset.forName("UTF-8")))
                .url(EfunResConfiguration.getLoginPreferredUrl(context), EfunResConfiguration.getLoginSpareUrl(context),
                        "uploadEvent")
                .context(context)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    // A cancelled upload is ignored, so nothing is reported for it.
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        EfunLogUtil.logD(TAG, "uploadEvent: " + result);
                    }

                    @Override
                    public void onFailed(String msg) {
                        EfunLogUtil.logW(TAG, "uploadEvent failed: " + msg);
                    }
                })
                .requestType(EfunHttpRequest.RequestType.post)
                .postJson(false)
                .encrypt(false)
                .build()
                .execute();
    }
}
