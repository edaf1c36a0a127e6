package com.mparticle.ext;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.priviza.android.lifecycle.SimpleActivityLifecycleCallbacks;
import com.mparticle.MParticle;

import java.util.concurrent.TimeUnit;

/**
 * mParticle Location Tracker that will enable location tracking
 * whenever we have the location permission.
 */
public final class MParticleLocationTracker {
    // Every thirty seconds, we will try to get a new location.
    public static final long EVERY_30_SECONDS = TimeUnit.SECONDS.toMillis(30);

    // Minimum distance in meters between location updates.
    public static final int ONE_KILOMETER = 1000;

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);

                final MParticle particle = MParticle.getInstance();

                // Nothing happens until mParticle has been started.
                if (particle != null) {
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                        // Uses the passive provider, at most every 30000 ms and 1000 m apart.
                        particle.enableLocationTracking(LocationManager.PASSIVE_PROVIDER, EVERY_30_SECONDS, ONE_KILOMETER);
                    } else {
                        particle.disableLocationTracking();
                    }
                }
            }
        });
    }
}
