/*
 * Records the latest lifecycle stage of MainActivity and whether any activity has been created
 * since the UI was last hidden, and frees Glide's in-memory image cache when the system reports
 * memory pressure. The lifecycle callbacks only write the two public fields. onTrimMemory resets
 * the creation flag and clears Glide memory, reporting failures to Crashlytics. onLowMemory trims
 * Glide at the complete level.
 */
package com.mellatra.android.application

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AppLifecycleTracker(private val context: Context) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {
    /**
     * Set true when any activity is created and reset only at the UI-hidden trim level, so it
     * stays true from an activity's creation until the app's UI is hidden.
     */
    var appCreating = false
    /**
     * Null until a MainActivity is first created; afterwards it holds the stage last reported by
     * any MainActivity instance.
     */
    var mainActivityState: ActivityState? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.appCreating = true
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.CREATED
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.STARTED
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.RESUMED
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.PAUSED
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.STOPPED
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) {
            this.mainActivityState = ActivityState.DESTROYED
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
        // Only the UI-hidden level clears the flag; other levels leave it unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            this.appCreating = false
        }

        // For example, UI_HIDDEN both resets appCreating above and clears Glide memory here; a
        // level outside this list does neither.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
            level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
            level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
            level == ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
            level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
        ) {
            try {
                // Clear Glide memory cache when system needs memory
                Glide.get(context).clearMemory()
            } catch (e: Exception) {
                // The failure is logged with its trim level, and the exception is recorded instead
                // of being thrown.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("Failed to clear Glide memory at trim level: $level")
                crashlytics.recordException(e)
            }
        }
    }

    override fun onLowMemory() {
        try {
            // Trim Glide memory at the complete level when the system is low on memory
            Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        } catch (e: Exception) {
            // Unlike in onTrimMemory, a failure here is only printed and not sent to Crashlytics.
            e.printStackTrace()
        }
    }
}
