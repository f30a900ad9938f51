// Stand-in for the Efun core's GoogleAdUtil (Google advertising id lookup): a per-install id kept in
// preferences, readable by tests through advertisingId().
package com.talnora.core.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class GoogleAdUtil {

    private static String advertisingId;

    public static synchronized void initialAdvertisingId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("efun_adid_stand_in", Context.MODE_PRIVATE);
        advertisingId = sp.getString("adid", "");
        if (advertisingId.isEmpty()) {
            advertisingId = UUID.randomUUID().toString();
            sp.edit().putString("adid", advertisingId).apply();
        }
        Log.d("GoogleAdUtil", "advertisingId " + advertisingId);
    }

    public static synchronized String advertisingId() {
        return advertisingId;
    }

    public static synchronized void clear() {
        advertisingId = null;
    }
}
