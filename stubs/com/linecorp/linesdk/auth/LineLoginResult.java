// Stand-in for the LINE SDK's login result (LINE Login stand-in).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final String userId;
    private final LineAccessToken accessToken;
    private final String nonce;

    LineLoginResult(LineApiResponseCode responseCode, String userId, LineAccessToken accessToken, String nonce) {
        this.responseCode = responseCode;
        this.userId = userId;
        this.accessToken = accessToken;
        this.nonce = nonce;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * Never null here, like getLineProfile, even after a cancel; in the LINE SDK both give null
     * when login did not succeed.
     */
    public Credential getLineCredential() {
        return new Credential();
    }

    public Profile getLineProfile() {
        return new Profile();
    }

    public String getNonce() {
        return nonce;
    }

    public class Credential {
        public LineAccessToken getAccessToken() {
            return accessToken;
        }
    }

    public class Profile {
        public String getUserId() {
            return userId;
        }

        /** The stand-in has no profile name; the account id stands for it. */
        public String getDisplayName() {
            return userId;
        }
    }
}
