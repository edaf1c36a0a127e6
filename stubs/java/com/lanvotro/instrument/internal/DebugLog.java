// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the SDK's debug log, written to logcat.
package com.lanvotro.instrument.internal;

import android.util.Log;

final class DebugLog {
    private static final String TAG = "LanvoTro";

    private DebugLog() {
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }
}
