package com.talnora.service.callback;

import com.talnora.service.login.entity.LoginResultEntity;

/**
 * The game's login callback: a finished login, or the user backing out of the login screens.
 */
public interface OnLoginCallback {

    void onSuccess(LoginResultEntity loginResultEntity);

    /**
     * This is called when the user leaves the login screens without logging in.
     */
    void onBackPressed();
}
