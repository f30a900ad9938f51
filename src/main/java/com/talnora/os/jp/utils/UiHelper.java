/*
 * Static UI helpers: a once-only cache of the screen size, an orientation test, dp-to-pixel
 * conversion and the ordered list of login types. getRemoteLoginType reads a JSON array stored in
 * the local Efun database and keeps entries whose order is zero or more. It sorts them from the
 * highest order to the lowest and returns their names. If nothing usable is found, it returns line
 * then google.
 */
package com.talnora.os.jp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;

import com.talnora.core.db.EfunDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiHelper {
    private static int mScreenWidth;

    private static int mScreenHeight;

    public static void initScreenParams(Activity activity) {
        // Caches only once: after a call leaves both sizes non-zero, later calls, including after
        // rotation, keep the first values.
        if (mScreenWidth != 0 && mScreenHeight != 0) return;
        Display display = activity.getWindowManager().getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
    }

    public static boolean isLandScape(Context context) {
        // Any orientation other than portrait, including undefined or square, counts as landscape.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the static cache, so this returns 0 until initScreenParams has run.
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public static List<String> getRemoteLoginType(Context con) {
        String loginTypeStr = EfunDatabase.getSimpleString(con, "Efun.db", "loginOrderType");
        ArrayList<LoginType> list = new ArrayList<>();
        if (!TextUtils.isEmpty(loginTypeStr)) {
            try {
                JSONArray array = new JSONArray(loginTypeStr);
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject type = array.optJSONObject(i);
                        // optInt gives 0 when order is missing, so such entries are kept.
                        int order = type.optInt("order");
                        if (order >= 0) {
                            String name = type.optString("logintype");
                            list.add(new LoginType(order, name));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<String> strings = new ArrayList<>();
        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator<LoginType>() {
                @Override
                public int compare(LoginType o1, LoginType o2) {
                    // Sorts in descending order: orders 1, 3, 2 come out as 3, 2, 1.
                    return o2.order - o1.order;
                }
            });
            for (LoginType type : list) {
                strings.add(type.name);
            }
        } else {
            // Used when the stored string is empty or unparsable, or has no entry with order 0 or
            // more.
            strings.add("line");
            strings.add("google");
        }
        return strings;

    }

    public static int dp2px(Context con, float dp) {
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15, and 3 dp at density 1.5
        // gives 4 from 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics());
    }

    static class LoginType {
        int order;
        String name;

        public LoginType(int order, String name) {
            this.order = order;
            this.name = name;
        }
    }
}
