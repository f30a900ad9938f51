// Stand-in for the LINE SDK's login API (LINE Login stand-in): the login intent opens the stand-in
// sign-in screen; its result becomes a LINE login with a fresh access token for the channel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.talnora.stub.StandInSignInActivity;

import java.util.UUID;

public class LineLoginApi {

    private static final String EXTRA_CHANNEL_ID = "lineChannelId";
    private static final String EXTRA_NONCE = "lineNonce";

    /**
     * The params are ignored; the LINE SDK sends their scopes with the login.
     */
    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
        return StandInSignInActivity.intent(context, "line")
                .putExtra(EXTRA_CHANNEL_ID, config.channelId)
                .putExtra(EXTRA_NONCE, UUID.randomUUID().toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String accountId = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_ACCOUNT_ID);
        if (accountId == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        LineAccessToken token = new LineAccessToken("line-" + UUID.randomUUID().toString().replace("-", ""));
        LineAccessToken.CURRENT.put(data.getStringExtra(EXTRA_CHANNEL_ID), token);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, accountId, token, data.getStringExtra(EXTRA_NONCE));
    }
}
