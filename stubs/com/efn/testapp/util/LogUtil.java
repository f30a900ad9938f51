// Stand-in for the Efun test app's LogUtil: test mode is off unless setTestMode is called; report logs and
// keeps each item (reports()).
package com.efn.testapp.util;

import android.util.Log;

import com.efn.testapp.bean.DetailModel;

import java.util.ArrayList;
import java.util.List;

public class LogUtil {

    private static boolean testMode;
    private static final List<DetailModel> reports = new ArrayList<>();

    public static synchronized boolean isTestMode() {
        return testMode;
    }

    public static synchronized void setTestMode(boolean on) {
        testMode = on;
    }

    public static synchronized void report(DetailModel model) {
        Log.d("LogUtil", "report " + model);
        reports.add(model);
    }

    public static synchronized List<DetailModel> reports() {
        return new ArrayList<>(reports);
    }
}
