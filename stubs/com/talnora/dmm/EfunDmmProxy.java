// Stand-in for the DMM platform proxy: init gives this install a stable DMM id, kept in preferences.
package com.talnora.dmm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class EfunDmmProxy {

    private static EfunDmmProxy instance;
    private String dmmId;

    public static synchronized EfunDmmProxy getInstance() {
        if (instance == null) {
            instance = new EfunDmmProxy();
        }
        return instance;
    }

    public void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("efun_dmm_standin", Context.MODE_PRIVATE);
        dmmId = preferences.getString("dmmId", null);
        if (dmmId == null) {
            dmmId = "dmm" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferences.edit().putString("dmmId", dmmId).apply();
        }
    }

    /** Empty before init. */
    public String getDmmId() {
        return dmmId == null ? "" : dmmId;
    }
}
