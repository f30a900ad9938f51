/*
 * Resolves resources by name and type through getIdentifier in the app's own package. Names that
 * aren't defined resolve to 0, or to "" for strings, rather than throwing.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks up the app's resources by name in the app's own package; 0 or "" when absent.
 */
public class EfunResourceUtil {

    private static int findIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, which findStringByName tests before
        // reading the string.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }
}
