// Stand-in for the Cocos2d-x plugin org.cocos2dx.utils.PSNative: getOpenUDID gives an id made once per install and
// kept in the app's preferences.
package org.cocos2dx.utils;

import android.content.SharedPreferences;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.UUID;

public class PSNative {

    public static String getOpenUDID() {
        SharedPreferences prefs = Cocos2dxHelper.getActivity().getSharedPreferences("openudid", 0);
        String id = prefs.getString("openudid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", id).apply();
        }
        return id;
    }
}
