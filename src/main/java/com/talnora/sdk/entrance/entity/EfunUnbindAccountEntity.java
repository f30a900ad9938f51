/*
 * Wraps only the callback for an account-deletion request; the constructor stores it as given and
 * the getter returns it.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunUnbindAccountCallback;

/**
 * A request to delete (unbind) the current account.
 */
public class EfunUnbindAccountEntity {
    private EfunUnbindAccountCallback onUnbindAccountCallback;

    public EfunUnbindAccountEntity(EfunUnbindAccountCallback onUnbindAccountCallback) {
        this.onUnbindAccountCallback = onUnbindAccountCallback;
    }

    public EfunUnbindAccountCallback getOnUnbindAccountCallback() {
        return onUnbindAccountCallback;
    }
}
