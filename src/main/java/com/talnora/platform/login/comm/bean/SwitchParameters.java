package com.talnora.platform.login.comm.bean;

/**
 * A switch-config answer: its code and the raw JSON.
 */
public class SwitchParameters {
    private final String code;
    /**
     * The whole raw answer is kept so callers can read type-specific fields. EfunSwitchHelper
     * treats code "e1000" as success.
     */
    private final String response;

    public SwitchParameters(String code, String response) {
        this.code = code;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
