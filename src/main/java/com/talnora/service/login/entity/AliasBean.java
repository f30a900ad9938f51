package com.talnora.service.login.entity;

/**
 * Data of createAlias: the inherit code issued for the user.
 */
public class AliasBean {
    /**
     * The code that aliasLogin takes, together with another device's macId, to log in as this same
     * user.
     */
    private String aliasCode;

    public String getAliasCode() {
        return aliasCode;
    }
}
