// Stand-in for Fabric Crashlytics (com.crashlytics.android), which no package registry serves. Its
// calls go to Firebase Crashlytics, the served successor, once a FirebaseApp exists; until then
// they go to the device log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    /**
     * The kit Fabric.with attached.
     *
     * @throws IllegalStateException when Fabric.with has not attached a Crashlytics kit
     */
    public static Crashlytics getInstance() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) {
            throw new IllegalStateException("Crashlytics must be attached with Fabric.with(Context, new Crashlytics()) first");
        }
        return kit;
    }

    public static void log(String message) {
        FirebaseCrashlytics firebase = getInstance().firebase();
        if (firebase != null) {
            firebase.log(message);
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics firebase = getInstance().firebase();
        if (firebase != null) {
            firebase.recordException(throwable);
        } else {
            Log.w(TAG, throwable);
        }
    }

    public static void setString(String key, String value) {
        FirebaseCrashlytics firebase = getInstance().firebase();
        if (firebase != null) {
            firebase.setCustomKey(key, value);
        } else {
            Log.i(TAG, key + " = " + value);
        }
    }

    public static void setBool(String key, boolean value) {
        FirebaseCrashlytics firebase = getInstance().firebase();
        if (firebase != null) {
            firebase.setCustomKey(key, value);
        } else {
            Log.i(TAG, key + " = " + value);
        }
    }

    /** Firebase Crashlytics when the default FirebaseApp is set up, else null. */
    private FirebaseCrashlytics firebase() {
        Context context = getContext();
        if (context != null) {
            for (FirebaseApp app : FirebaseApp.getApps(context)) {
                if (FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
                    return FirebaseCrashlytics.getInstance();
                }
            }
        }
        return null;
    }
}
