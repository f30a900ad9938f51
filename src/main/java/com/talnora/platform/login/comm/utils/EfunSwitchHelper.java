package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the online switch config. Each successful answer is kept (in EfunSwitch.db) and stands
 * in when a later request for the same types fails, until cleanUnifySwitch.
 */
public class EfunSwitchHelper {

    private static final String FILE = "EfunSwitch.db";

    /**
     * Asks the switch server for the comma-separated types off the main thread; callBack gets the
     * answer on the main thread, null when no answer could be had.
     */
    public static void switchInitByTypeNames(Context context, final String typeNames, final OnEfunSwitchCallBack callBack) {
        // The application context is used because the worker thread outlives this call.
        final Context appContext = context.getApplicationContext();
        final String url = EfunStringUtil.checkUrl(EfunResConfiguration.getSwitchPreferredUrl(context)) + "switch";
        final Map<String, String> params = new HashMap<>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("typeNames", typeNames);
        new Thread() {
            @Override
            public void run() {
                // A blocking post on the worker thread. parse gives null for an empty or non-JSON
                // answer.
                SwitchParameters parameters = parse(HttpRequest.post(url, params));
                // Only an "e1000" answer is kept, under the exact typeNames string. So "a,b" and
                // "b,a" are separate entries.
                if (parameters != null && "e1000".equals(parameters.getCode())) {
                    appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                            .putString(typeNames, parameters.getResponse()).apply();
                } else if (parameters == null) {
                    // The kept answer stands in only when there was no readable answer. If nothing
                    // is kept, "" is read and the result is null.
                    parameters = parse(appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(typeNames, ""));
                }
                final SwitchParameters answer = parameters;
                // Posted to the main looper, so callBack runs on the main thread as
                // OnEfunSwitchCallBack states.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.switchCallBack(answer);
                        }
                    }
                });
            }
        }.start();
    }

    private static SwitchParameters parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new SwitchParameters(new JSONObject(response).optString("code"), response);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Forgets every kept answer.
     */
    public static void cleanUnifySwitch(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
