package com.talnora.interfaces.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Base of the SDK's feature delegates: the activity lifecycle hooks and the main-thread check.
 */
public class EfunBaseDelegate {

    /**
     * getClass() gives the subclass's name, so the log shows which delegate passed through the
     * hook.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        EfunLogUtil.logD(getClass().getSimpleName() + " onCreate");
    }

    public void onResume(Activity activity) {
        EfunLogUtil.logD(getClass().getSimpleName() + " onResume");
    }

    public void onPause(Activity activity) {
        EfunLogUtil.logD(getClass().getSimpleName() + " onPause");
    }

    protected boolean isMainThread() {
        // myLooper() is null on a thread without a looper, and that counts as not being the main
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Tells the developer that the call must be made on the main thread; the toast itself is posted there.
     */
    protected void showMsg(final Activity activity) {
        final String msg = getClass().getSimpleName() + ": please call on the main thread";
        // The message is logged at once, while the toast shows only when the UI thread gets to it.
        EfunLogUtil.logE(msg);
        // Posted through runOnUiThread because showMsg is meant for calls made off the main
        // thread, where the toast cannot be shown directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
