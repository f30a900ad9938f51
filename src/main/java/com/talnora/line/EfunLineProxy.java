/*
 * Wraps LINE login and token handling in static calls. A single LineApiClient is built by init and
 * shared by the token fetch, verify and logout methods. Until init has run, those methods return
 * an empty string, report false, or do nothing. Login does not use the client. It stores the
 * callback on EfunLineActivity and starts that activity, passing the channel id and the in-app
 * flag as extras.
 */
package com.talnora.line;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.line.callback.EfunLineLoginCallback;
import com.talnora.line.callback.EfunLineVerifyTokenCallback;
import com.talnora.line.ui.EfunLineActivity;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;

public class EfunLineProxy {

    /**
     * Shared by all static methods and null until init runs, which is why each user of it checks
     * for null first.
     */
    private static LineApiClient lineApiClient;

    public static void init(Context context, String channelId){
        // Only the first call builds the client, so a later call with another channel id has no
        // effect.
        if (lineApiClient == null) {
            EfunLogUtil.logD("line api client init, channel id: " + channelId);
            lineApiClient = new LineApiClientBuilder(context, channelId).build();
        }
    }


    public static void lineLogin(Context context, String channelId, EfunLineLoginCallback callback){
        // Defaults to allowing authentication through the installed LINE app.
        lineLogin(context, channelId, true, callback);
    }


    public static void lineLogin(Context context, String channelId, boolean isAuthInApp, EfunLineLoginCallback callback){
        Intent intent = new Intent(context, EfunLineActivity.class);
        intent.putExtra(EfunLineActivity.CHANNEL_ID, channelId);
        intent.putExtra(EfunLineActivity.IS_AUTH_IN_APP, isAuthInApp);
        // The callback is stored before the activity starts, so it is already in place when the
        // activity reports its result.
        EfunLineActivity.setLoginCallback(callback);
        context.startActivity(intent);
    }


    /**
     * Returns an empty string, not null, when init has not run, and the caller cannot tell that
     * apart from a failed fetch.
     */
    public static String getCurrentAccessToken(){
        String accessToken = "";
        if (lineApiClient == null){
            EfunLogUtil.logD("lineClient not init yet, have you ever called init() method?");
            return accessToken;
        }
        // A failed answer keeps the empty string.
        LineApiResponse<LineAccessToken> response = lineApiClient.getCurrentAccessToken();
        if (response.isSuccess()) {
            accessToken = response.getResponseData().getTokenString();
        }
        EfunLogUtil.logD("current line accessToken fetched");
        return accessToken;
    }


    public static void verifyCurrentTokenIsValid(final EfunLineVerifyTokenCallback callback){
        if (lineApiClient == null){
            EfunLogUtil.logD("lineClient not init yet, have you ever called init() method?");
            if (callback != null)
                callback.onVerifyFinish(false);
            return;
        }
        // doInBackground runs the verify call off the main thread, and onPostExecute then hands
        // the result to the callback on the main thread.
        new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... voids) {
                LineApiResponse responseResult = lineApiClient.verifyToken();
                return responseResult.isSuccess();
            }
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (callback != null)
                    callback.onVerifyFinish(result);
            }
        }.execute();
    }

    /**
     * Does nothing before init.
     */
    public static void logoutLine(){
        if (lineApiClient != null)
        lineApiClient.logout();
    }
}
