package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;

import java.util.UUID;

/**
 * Facts about this install and this device.
 */
public class EfunLocalUtil {

    private static final String UUID_KEY = "efunUUID";

    /**
     * An id made once per install and kept in the app's private store.
     */
    public static synchronized String getEfunUUid(Context context) {
        // synchronized so that two first calls do not each make and save a different id.
        String uuid = EfunDatabase.getSimpleString(context, "Efun.db", UUID_KEY);
        if (TextUtils.isEmpty(uuid)) {
            // Clearing the app's data removes the id, and a new one is made.
            uuid = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, "Efun.db", UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * Whether the id lives in the app's private store, so no storage permission is needed for it;
     * getEfunUUid always keeps it there.
     */
    public static boolean isPrivateUUID(Context context) {
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" when this package's info cannot be read.
            return "";
        }
    }
}
