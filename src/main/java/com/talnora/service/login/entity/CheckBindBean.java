package com.talnora.service.login.entity;

/**
 * Data of checkBind: whether the third-party account is bound to an Efun user.
 */
public class CheckBindBean {
    /**
     * Stays false unless the reply sets it to true.
     */
    private boolean bind;

    public boolean isBind() {
        return bind;
    }
}
