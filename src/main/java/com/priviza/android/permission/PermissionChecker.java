/*
 * Maps three Android permissions to request codes and keeps a lazily created shared instance that
 * holds lists of listeners keyed by request code. getInstance uses double-checked locking on
 * CREATED_LOCK. The volatile field makes sure a thread that skips the lock sees a fully built
 * instance.
 */
package com.priviza.android.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionChecker {
    public static final int PERMISSION_REQUEST_CAMERA = 23;
    public static final int PERMISSION_REQUEST_LOCATION = 28;
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 30;
    /**
     * Gives the request code for a permission string. A permission not listed here makes get
     * return null.
     */
    public static final Map<String, Integer> REQUEST_CODES = new HashMap<String, Integer>() {
        {
            put(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_LOCATION);
            put(Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA);
            put(Manifest.permission.READ_CONTACTS, PERMISSION_REQUEST_READ_CONTACTS);
        }
    };
    public static final Object CREATED_LOCK = new Object();
    public static volatile PermissionChecker sInstance;

    /**
     * Listener lists are keyed by request code, for example 23 for camera.
     */
    public final Map<Integer, ArrayList<OnPermissionListener>> mPermissionWaitMap = new HashMap<>();

    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    public static PermissionChecker getInstance() {
        if (sInstance == null) {
            synchronized (CREATED_LOCK) {
                // This second check, made inside the lock, stops a thread that waited on the lock
                // from creating a second instance after another thread already set one.
                if (sInstance == null) {
                    sInstance = new PermissionChecker();
                }
            }
        }
        return sInstance;
    }
}
