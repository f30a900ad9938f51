package com.talnora.sdk.callback;

/**
 * Callback type an EfunSettingEntity takes; the account setting page needs the
 * EfunAccountSettingCallback kind.
 */
public interface EfunSystemSettingCallback {
}
