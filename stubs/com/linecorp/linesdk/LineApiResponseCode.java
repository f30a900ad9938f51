// Stand-in for the LINE SDK's result codes (LINE Login stand-in).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    /**
     * The LINE SDK also has SERVER_ERROR, NETWORK_ERROR and INTERNAL_ERROR.
     */
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}
