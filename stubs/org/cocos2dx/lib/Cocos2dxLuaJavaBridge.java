// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxLuaJavaBridge, i.e. the Lua game side: each call of
// a Lua global function is logged and kept, in order, for whoever reads calls().
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final List<String[]> CALLS = new ArrayList<>();

    /**
     * Logs and records the call; the engine's version is native and returns an int.
     */
    public static synchronized void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        CALLS.add(new String[] {luaFunctionName, value});
    }

    /** The calls received so far, each {function name, argument}. */
    public static synchronized List<String[]> calls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clear() {
        CALLS.clear();
    }
}
