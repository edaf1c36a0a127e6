// Stand-in for the older fraud-data SDK generation's collector (outside code, not served by any
// registry). It holds the settings the app gives it and runs the queued collection runnable
// (DataCollector$2); no device data is gathered or sent and no risk is scored.
package com.jalvafen.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DataCollector {
    private static final String TAG = "DataCollector";

    public static DataCollector instance;

    public boolean debug;
    public Context context;
    public int merchantID;
    public LocationConfig locationConfig;
    public Executor executor = Executors.newSingleThreadExecutor();
    private int environment;

    public enum LocationConfig {
        COLLECT
    }

    public enum Error {
        CONTEXT_NOT_SET
    }

    public interface CompletionHandler {
        void completed(String sessionId);

        void failed(String sessionId, Error error);
    }

    public interface DebugHandler {
        void debugMessage(String message);
    }

    public void debugMessage(DebugHandler debugHandler, String message) {
        if (debug) {
            Log.d(TAG, message);
        }
        if (debugHandler != null) {
            debugHandler.debugMessage(message);
        }
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void callCompletionHandler(CompletionHandler completionHandler, DebugHandler debugHandler,
                                      String sessionId, boolean success, Error error) {
        if (success) {
            debugMessage(debugHandler, String.format("(%s) Collector completed successfully.", sessionId));
        } else {
            debugMessage(debugHandler, String.format("(%s) Collector failed: %s", sessionId, error));
        }
        if (completionHandler != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    completionHandler.completed(sessionId);
                } else {
                    completionHandler.failed(sessionId, error);
                }
            });
        }
    }
}
