// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity: an Activity without the GL view; there
// is no GL thread here, so runOnGLThread runs the task on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // Posts to the main thread; Cocos2d-x queues on the GL thread.
        mHandler.post(runnable);
    }
}
