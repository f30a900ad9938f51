package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Small key-value store: each file name is one SharedPreferences file of the app.
 * A missing key reads as "", false or 0.
 */
public class EfunDatabase {

    /**
     * MODE_PRIVATE: only this app can read the file. Android caches one instance per file name, so
     * repeated lookups are cheap.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getSimpleString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static boolean getSimpleBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static long getSimpleLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, 0L);
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    /**
     * Saves every entry in one edit: booleans and longs keep their type, anything else is saved
     * as its text (null as "").
     */
    public static void saveExtraInfo(Context context, String file, Map<String, ?> values) {
        // One editor, so all entries are applied together.
        SharedPreferences.Editor editor = prefs(context, file).edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Long) {
                // Only Boolean and Long keep their type. An Integer or Double becomes text and
                // must be read back with getSimpleString.
                editor.putLong(entry.getKey(), (Long) value);
            } else {
                editor.putString(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        editor.apply();
    }
}
