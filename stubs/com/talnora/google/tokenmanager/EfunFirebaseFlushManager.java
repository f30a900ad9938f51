// Stand-in for the Efun Google plug-in's Firebase token manager: a per-install token kept in preferences is
// handed to each registered callback's tokenResult; callbacks are kept by name (callbackNames() for tests).
package com.talnora.google.tokenmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EfunFirebaseFlushManager {

    private static EfunFirebaseFlushManager instance;
    private final Map<String, EfunFireTokenCallback> callbacks = new LinkedHashMap<>();

    public static synchronized EfunFirebaseFlushManager getInstance() {
        if (instance == null) {
            instance = new EfunFirebaseFlushManager();
        }
        return instance;
    }

    public synchronized void addFirebaseTokenCallback(Context context, String name, EfunFireTokenCallback callback) {
        callbacks.put(name, callback);
        SharedPreferences sp = context.getSharedPreferences("efun_firebase_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        Log.d("EfunFirebaseFlushManager", name + " token " + token);
        callback.tokenResult(context, token);
    }

    public synchronized List<String> callbackNames() {
        return new ArrayList<>(callbacks.keySet());
    }

    public synchronized void clear() {
        callbacks.clear();
    }
}
