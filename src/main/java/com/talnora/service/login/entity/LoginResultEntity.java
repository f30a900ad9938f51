/*
 * Holds the outcome of one login as mutable fields: the reply code and message, the session token
 * with its event and status, and the login type with the third-party platform id. Every field has
 * a plain getter and setter with no checks, so any field stays null until something sets it.
 * Because it implements Serializable, a whole result can be put into an Intent extra or Bundle.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

/**
 * The login result handed to the game's OnLoginCallback.
 */
public class LoginResultEntity implements Serializable {
    private String code;
    private String message;
    private String event;
    private String status;
    private String sessionToken;
    /**
     * Plain text with no check against a known set of login types.
     */
    private String loginType;
    private String thirdPlateId;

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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }
}
