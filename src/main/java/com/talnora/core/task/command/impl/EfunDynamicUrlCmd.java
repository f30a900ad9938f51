/*
 * Posts the game code to the "dynamicUrl" path of the preferred server, then of the spare when the
 * first answer is empty, and reads the "data" object of the JSON reply. That object is stored
 * whole through EfunDynamicUrl and also exposed as a string map by getResult. The raw reply stays
 * available from getResponse.
 */
package com.talnora.core.task.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the dynamic-URL server (preferred, then spare) for the game's URL map and keeps it.
 */
public class EfunDynamicUrlCmd extends EfunCommand {
    private static final long serialVersionUID = 1L;

    /**
     * The application context is kept so the command holds no activity; the field is transient
     * because a context can't be serialized.
     */
    private final transient Context context;
    private final String gameCode;
    private final String preferredUrl;
    private final String spareUrl;
    private String response = "";
    private HashMap<String, String> result;

    public EfunDynamicUrlCmd(Context context, String gameCode, String preferredUrl, String spareUrl) {
        this.context = context.getApplicationContext();
        this.gameCode = gameCode;
        this.preferredUrl = preferredUrl;
        this.spareUrl = spareUrl;
    }

    @Override
    public void execute() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        response = HttpRequest.post(EfunStringUtil.checkUrl(preferredUrl) + "dynamicUrl", params);
        // HttpRequest.post returns "" on any failure, so an empty answer is what sends the request
        // to the spare server.
        if (TextUtils.isEmpty(response) && !TextUtils.isEmpty(spareUrl)) {
            response = HttpRequest.post(EfunStringUtil.checkUrl(spareUrl) + "dynamicUrl", params);
        }
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // A reply that isn't JSON throws out of execute; a reply without a "data" object leaves
        // result null.
        JSONObject data = new JSONObject(response).optJSONObject("data");
        if (data == null) {
            return;
        }
        HashMap<String, String> urls = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString also gives the text of values that aren't strings; for example, a number 5
            // is kept as "5".
            urls.put(key, data.optString(key));
        }
        // The map is saved before result is set, so a non-null result means it was stored.
        EfunDynamicUrl.saveDynamicUrls(context, data.toString());
        result = urls;
    }

    @Override
    public String getResponse() {
        return response;
    }

    /**
     * The URL map from the server, or null when none came.
     */
    public Map<String, String> getResult() {
        return result;
    }
}
