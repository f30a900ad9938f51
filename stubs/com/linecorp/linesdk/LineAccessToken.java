// Stand-in for the LINE SDK's access token (LINE Login stand-in). The stand-in keeps the current
// token of each channel in this process; a login replaces it, a logout removes it.
package com.linecorp.linesdk;

import java.util.HashMap;
import java.util.Map;

public class LineAccessToken {

    /** channel id -> current token */
    public static final Map<String, LineAccessToken> CURRENT = new HashMap<>();

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
