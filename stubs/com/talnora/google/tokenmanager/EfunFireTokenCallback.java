// Stand-in for the Efun Google plug-in's Firebase token callback.
package com.talnora.google.tokenmanager;

import android.content.Context;

public interface EfunFireTokenCallback {
    void flushToken(Context context, String token);

    void tokenResult(Context context, String token);
}
