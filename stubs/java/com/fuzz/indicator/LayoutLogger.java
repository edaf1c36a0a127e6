// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.util.Log;

/** Loggers for problems found while a layout is built. */
public final class LayoutLogger {

    private LayoutLogger() {
    }

    public interface Logger {
        void logToLayoutLib(String tag, String message);
    }

    /** Writes to the log, which the layout preview shows as its own. */
    public static class LayoutBridgeLogger implements Logger {
        @Override
        public void logToLayoutLib(String tag, String message) {
            Log.w(tag, message);
        }
    }

    /** Drops everything. */
    public static class NoOpLogger implements Logger {
        @Override
        public void logToLayoutLib(String tag, String message) {
        }
    }
}
