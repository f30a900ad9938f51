// Stand-in for the Twitter login proxy: starts the stand-in sign-in screen for a result; the typed
// account id comes back as the Twitter user through the host's onActivityResult.
package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.stub.StandInSignInActivity;

public class EfTwitterProxy {

    public static final int REQUEST_LOGIN = 140;
    private boolean initialized;
    private TwitterCallback callback;

    public void initial(Context context, String apiKey, String apiSecret) {
        initialized = !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiSecret);
    }

    public void loginWithTwitter(Activity activity, TwitterCallback callback) {
        if (!initialized) {
            callback.failure("twitter is not initialized");
            return;
        }
        this.callback = callback;
        activity.startActivityForResult(StandInSignInActivity.intent(activity, "twitter"), REQUEST_LOGIN);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || callback == null) {
            return;
        }
        TwitterCallback cb = callback;
        callback = null;
        String id = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_ACCOUNT_ID);
        if (resultCode == Activity.RESULT_OK && id != null) {
            cb.success(new User(id));
        } else {
            cb.failure("twitter login canceled");
        }
    }

    public interface TwitterCallback {
        void success(User user);

        void failure(String errorMessage);
    }
}
