/*
 * Multidex-enabled application that runs EfunSDK's application setup right after the base onCreate
 * completes.
 */
package org.cocos2dx.lua;

import android.support.multidex.MultiDexApplication;

import com.talnora.sdk.entrance.EfunSDK;

public class AppApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        EfunSDK.getInstance().efunApplicationOnCreate(this);
    }

}
