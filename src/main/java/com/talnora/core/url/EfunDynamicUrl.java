package com.talnora.core.url;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server-given URLs (terms, privacy, upload, ...) that win over the configured ones.
 * The last map fetched is kept in Efun.db.
 */
public class EfunDynamicUrl {

    private static final String KEY = "efunDynamicUrls";

    /**
     * Fetches the game's URL map off the main thread and keeps it; callBack is told on the main
     * thread.
     */
    public static void initDynamicUrl(Context context, String gameCode, String preferredUrl, String spareUrl,
                                      final EfunCommandCallBack callBack) {
        final EfunDynamicUrlCmd cmd = new EfunDynamicUrlCmd(context, gameCode, preferredUrl, spareUrl);
        // Created here so the callback is posted to the main looper whatever thread this runs on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // Errors are only logged. The callback still runs, and getResult() is null
                    // when no map came.
                    cmd.execute();
                } catch (Exception e) {
                    EfunLogUtil.logW("dynamic url request failed: " + e);
                }
                if (callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.cmdCallBack(cmd);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The kept URL under key, "" when absent.
     */
    public static String getDynamicUrl(Context context, String key) {
        String json = EfunDatabase.getSimpleString(context, "Efun.db", KEY);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // A missing key gives "". A non-string value comes back as its text.
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            // Stored text that cannot be parsed reads as no URL.
            return "";
        }
    }

    /**
     * Replaces the kept map with the given JSON object text.
     */
    public static void saveDynamicUrls(Context context, String json) {
        // The text is stored as given; getDynamicUrl parses it on every read.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", KEY, json);
    }
}
