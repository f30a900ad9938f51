/*
 * Carries one parsed login answer. EfunLoginHelper.paresLoginResult fills it from the saved JSON,
 * and EfunSDK.getEfunUser returns it to the game.
 */
package com.talnora.platform.login.comm.bean;

/**
 * The login result the game keeps: code, message, sign, timestamp and user id.
 */
public class LoginParameters {
    private String code;
    private String message;
    private String sign;
    /**
     * A boxed Long, so that null means the saved JSON had no "timestamp" key; paresLoginResult
     * sets it only when that key is present.
     */
    private Long timestamp;
    /**
     * Filled from the JSON key "userid", in lower case.
     */
    private String userId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
