// Stand-in for the Google sign-in helper: starts the stand-in sign-in screen for a result; the
// typed account id comes back as the Google id through the host's onActivityResult.
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

import com.talnora.stub.StandInSignInActivity;

import java.util.UUID;

public class GoogleSignIn {

    public static final int REQUEST_SIGN_IN = 9001;
    private final Activity activity;
    private GoogleSignInCallBack callBack;

    public GoogleSignIn(Activity activity) {
        this.activity = activity;
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        this.callBack = callBack;
        activity.startActivityForResult(StandInSignInActivity.intent(activity, "google"), REQUEST_SIGN_IN);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN || callBack == null) {
            return;
        }
        GoogleSignInCallBack cb = callBack;
        callBack = null;
        String id = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_ACCOUNT_ID);
        if (resultCode == Activity.RESULT_OK && id != null) {
            // The ID token is a random string, unlike Google sign-in, whose ID token is a signed
            // JWT.
            cb.success(id, id, "google-id-token-" + UUID.randomUUID());
        } else {
            cb.failure();
        }
    }

    public interface GoogleSignInCallBack {
        void success(String googleId, String userName, String ID_TOKEN);

        void failure();
    }
}
