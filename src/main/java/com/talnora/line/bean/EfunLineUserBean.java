package com.talnora.line.bean;

/**
 * The LINE account that a LINE login returned.
 */
public class EfunLineUserBean {
    private String userId;
    private String displayName;
    private String accessToken;
    private String idToken;
    private String nonce;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Leaves the access token out, since the bean is written to the log.
     */
    @Override
    public String toString() {
        // idToken is left out as well. Only userId, displayName and nonce are written.
        return "EfunLineUserBean{userId=" + userId + ", displayName=" + displayName + ", nonce=" + nonce + "}";
    }
}
