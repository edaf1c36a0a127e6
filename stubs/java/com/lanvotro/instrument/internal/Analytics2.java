// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the SDK's reports about itself (errors, survey lifecycle). There is no ingest service here, so a
// report is written to logcat under its type.
package com.lanvotro.instrument.internal;

import android.util.Log;

final class Analytics2 {
    private static final String TAG = "LanvoTro";

    private Analytics2() {
    }

    static void log(String type, String message) {
        Log.i(TAG, type + ": " + message);
    }
}
