/*
 * Application entry point that wires up app-wide services in onCreate and keeps process-wide
 * preference handles in its companion object. It installs an AppLifecycleTracker for activity and
 * component callbacks, turns on Firebase performance collection, picks a night-mode default by SDK
 * level, starts the injected analytics and remote config, and opens the secure preference store
 * before registering the Braze lifecycle listener. initialiseSecurePrefs sets either
 * encryptedPreference or authenticationPrefrence, so readers check the matching Initialized flag
 * first, and reInitializeSecurePrefs deletes the file and repeats that step.
 */
package com.mellatra.android.application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.braze.BrazeActivityLifecycleCallbackListener
import com.google.firebase.perf.FirebasePerformance
import com.mellatra.android.R
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class MellaTraApplication : Hilt_MellaTraApplication() {
    @Inject
    lateinit var analyticsProvider: Analytics

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager
    override fun onCreate() {
        appLifecycleTracker = AppLifecycleTracker(this)
        // Hilt's generated base class injects the @Inject fields inside super.onCreate(), so
        // analyticsProvider and firebaseRemoteConfigManager may only be used after this call.
        super.onCreate()
        registerActivityLifecycleCallbacks(appLifecycleTracker)
        registerComponentCallbacks(appLifecycleTracker)
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true

        // MODE_NIGHT_FOLLOW_SYSTEM is used on Android 10 (API 29) and later, and older releases
        // get MODE_NIGHT_AUTO_BATTERY instead.
        val nightMode =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            } else {
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            }
        AppCompatDelegate.setDefaultNightMode(nightMode)
        analyticsProvider.initialize(context = this)
        firebaseRemoteConfigManager.fetchAndActivateRemoteConfig()
        initialiseSecurePrefs()
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
    }

    /**
     * A successful call sets only encryptedPreference and a failed one only
     * authenticationPrefrence, and both are backed by the same file name.
     */
    private fun initialiseSecurePrefs() {
        try {
            val masterKey =
                MasterKey.Builder(this, getString(R.string.secret_shared_master_key))
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
            val preference =
                EncryptedSharedPreferences.create(
                    this,
                    "secret_shared_prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            encryptedPreference = preference as EncryptedSharedPreferences
        } catch (e: Exception) {
            // Fall back to plain shared preferences when the encrypted store cannot be created
            authenticationPrefrence =
                getSharedPreferences("secret_shared_prefs", MODE_PRIVATE)
        }
    }

    companion object {
        lateinit var encryptedPreference: EncryptedSharedPreferences
        lateinit var authenticationPrefrence: SharedPreferences
        /**
         * These getters let callers find out which lateinit is set without triggering an
         * UninitializedPropertyAccessException.
         */
        val encryptedPrefsInitialized: Boolean get() = ::encryptedPreference.isInitialized
        val authenticationPrefsInitialized: Boolean get() = ::authenticationPrefrence.isInitialized
        lateinit var experienceQMMonitor: ExperienceQMMonitor
        lateinit var appLifecycleTracker: AppLifecycleTracker

        /**
         * The store is rebuilt only when context is the MellaTraApplication itself, and any other
         * context just has the file deleted. If the deletion throws, the plain store is opened
         * instead.
         */
        fun reInitializeSecurePrefs(context: Context) {
            try {
                context.deleteSharedPreferences("secret_shared_prefs")
                (context as? MellaTraApplication)?.initialiseSecurePrefs()
            } catch (e: Exception) {
                authenticationPrefrence =
                    context.getSharedPreferences(
                        "secret_shared_prefs",
                        Context.MODE_PRIVATE
                    )
            }
        }
    }
}
