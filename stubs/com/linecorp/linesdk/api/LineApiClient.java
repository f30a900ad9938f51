// Stand-in for the LINE SDK's API client of one channel (LINE Login stand-in).
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineApiClient {

    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /** The current token; an error answer when nobody is logged in. */
    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineAccessToken token = LineAccessToken.CURRENT.get(channelId);
        return new LineApiResponse<>(token == null ? LineApiResponseCode.AUTHENTICATION_AGENT_ERROR : LineApiResponseCode.SUCCESS, token);
    }

    public LineApiResponse<LineAccessToken> verifyToken() {
        // Only the in-process map is checked; the LINE SDK verifies with the LINE server.
        LineAccessToken token = LineAccessToken.CURRENT.get(channelId);
        return new LineApiResponse<>(token == null ? LineApiResponseCode.AUTHENTICATION_AGENT_ERROR : LineApiResponseCode.SUCCESS, token);
    }

    public LineApiResponse<Object> logout() {
        LineAccessToken.CURRENT.remove(channelId);
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, null);
    }
}
