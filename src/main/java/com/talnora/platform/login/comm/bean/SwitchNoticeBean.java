/*
 * Reads the notice switch's JSON once and keeps five page URLs. None of them is ever null after
 * construction, and each is "" when its key is absent.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "notice" switch value: the URLs of the notice and ads-wall pages ("" when absent).
 */
public class SwitchNoticeBean {
    private final String gameUrl;
    private final String payUrl;
    private final String snsUrl;
    private final String consultUrl;
    private final String serviceUrl;

    /**
     * Throws JSONException when the text is not a JSON object. A missing key does not throw:
     * optString gives "" instead, so {"gameUrl":"g"} yields gameUrl "g" and payUrl "".
     */
    public SwitchNoticeBean(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        gameUrl = o.optString("gameUrl");
        payUrl = o.optString("payUrl");
        snsUrl = o.optString("snsUrl");
        consultUrl = o.optString("consultUrl");
        serviceUrl = o.optString("serviceUrl");
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSnsUrl() {
        return snsUrl;
    }

    public String getConsultUrl() {
        return consultUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
