// Stand-in for the session-replay SDK's core logger (outside code, not served by any registry).
package com.bravemex.core;

import android.util.Log;

public final class BraveMexCore {
    private static final String TAG = "BraveMexCore";

    private BraveMexCore() {
    }

    public static void debugLog(String message) {
        Log.d(TAG, message);
    }

    public static void debugLog(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }
}
