// Stand-in for the Efun Facebook plug-in (EfunFacebookProxy): init starts the Facebook SDK stand-in,
// activateApp is logged; each call is kept for tests (calls(), clear()).
package com.facebook.efun;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class EfunFacebookProxy {

    private static final List<String> calls = new ArrayList<>();

    public static void init(Context context) {
        record("init");
        FacebookSdk.sdkInitialize(context.getApplicationContext(), null);
    }

    public static void activateApp(Context context) {
        record("activateApp");
    }

    private static synchronized void record(String call) {
        Log.d("EfunFacebookProxy", call);
        calls.add(call);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
