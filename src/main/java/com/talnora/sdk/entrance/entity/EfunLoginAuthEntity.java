/*
 * Keeps six session strings given at construction and never changed after; getters exist only for
 * the user id, timestamp, signature and access token.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The session the game server confirmed after a login, handed back to the SDK.
 */
public class EfunLoginAuthEntity {
    private String userId;
    private String timestamp;
    private String expired;
    private String sign;
    private String accessToken;
    private String event;

    /**
     * Stores each argument as given, with no parsing or checks, so timestamp and expired stay
     * strings in whatever format the caller supplies.
     */
    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign, String accessToken,
                               String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
