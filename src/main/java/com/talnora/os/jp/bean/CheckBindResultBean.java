/*
 * Carries the result of a bind check: whether an account is bound, and the user name. It is a
 * Serializable bean with plain getters and setters.
 */
package com.talnora.os.jp.bean;

import java.io.Serializable;

public class CheckBindResultBean implements Serializable{
    private boolean isBind;
    private String userName;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
