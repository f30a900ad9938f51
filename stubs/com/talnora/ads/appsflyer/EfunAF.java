// Stand-in for the Efun AppsFlyer plug-in (EfunAF): logs each call and keeps it for tests (calls(), clear()).
package com.talnora.ads.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EfunAF {

    private static EfunAF instance;
    private static final List<String> calls = new ArrayList<>();

    public static synchronized EfunAF getInstance() {
        if (instance == null) {
            instance = new EfunAF();
        }
        return instance;
    }

    public void startTracking(Context context) {
        record("startTracking");
    }

    public void addReTortTrackingEvent(Context context) {
        record("addReTortTrackingEvent");
    }

    private static synchronized void record(String call) {
        Log.d("EfunAF", call);
        calls.add(call);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
