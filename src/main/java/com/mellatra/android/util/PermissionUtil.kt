/*
 * Checks and requests the notification and coarse-location runtime permissions, and tells users
 * apart by state. Android reports no rationale both before the first request and after a permanent
 * denial, so the code records in a private preferences file whether each permission was ever
 * requested. Location status depends on requestLocationPermission having set its flag first; until
 * then, any state other than granted reads as CAN_ASK. showPushPrimer combines the notification
 * checks with login flags kept by AuthPreferenceUtils.
 */
package com.mellatra.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.presentation.base.ActivityResultCallback

object PermissionUtil {
    /**
     * Name of the private SharedPreferences file shared by the notification and location request
     * flags.
     */
    private const val PERMISSION_PREF = "permission_prefs"
    /**
     * Key whose true value means the notification permission was found ungranted at least once.
     */
    private const val NOTIFICATION_REQ = "notification_requested"

    /***
     * We create a function to check whether user has enable push notification or not.
     */

    fun userHasGrantedPushNotificationPermission(context: Context): Boolean {
        // We post notificaiton permission request
        // on Andorid 33. Lower version all was treatd
        // as on.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // S_V2 is API 32, so only API 33 and up consult the runtime permission.
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /***
     * This function will request
     * for notification permission.
     */
    fun requestForPushNotificationPermission(activity: Activity) {
        // Has no SDK check; the result arrives in the activity's onRequestPermissionsResult under
        // the PUSH_NOTIFICATION request id.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            ActivityResultCallback.RequestCode.PUSH_NOTIFICATION.id
        )
    }

    /**
     * Also returns true for a permission that was never requested, because the rationale flag is
     * false then too; the private variant below uses the stored flag to tell these cases apart.
     */
    fun isNotificationPermissionPermanentlyDenied(activity: Activity): Boolean {
        val permissionState = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.POST_NOTIFICATIONS
        )

        val shouldShowRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.POST_NOTIFICATIONS
            )

        // Permission is denied and we should *not* show rationale = "Don't ask again"
        return permissionState != PackageManager.PERMISSION_GRANTED && !shouldShowRationale
    }

    /**
     * Has a side effect: the first call that finds the permission ungranted sets the flag but
     * returns false, because it uses the value read before the write. Later calls can return true.
     */
    private fun isNotificationPermissionPermanentlyDeniedConditions(activity: Activity): Boolean {
        val prefs = activity.getSharedPreferences(PERMISSION_PREF, Context.MODE_PRIVATE)

        val hasRequestedOnce = prefs.getBoolean(NOTIFICATION_REQ, false)

        val permissionState = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )

        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )

        // apply writes asynchronously, but hasRequestedOnce was already read, so this call's
        // result does not see the write.
        if (!hasRequestedOnce && permissionState != PackageManager.PERMISSION_GRANTED) {
            // First time we are asking for permission,
            // mark it in prefs
            prefs.edit().putBoolean(NOTIFICATION_REQ, true).apply()
        }

        // Permission is denied and we should *not* show rationale = "Don't ask again"
        return permissionState != PackageManager.PERMISSION_GRANTED && !shouldShowRationale
                && hasRequestedOnce
    }

    /**
     * Checks only coarse location; fine location is not consulted.
     */
    fun checkUserHasGrantedLocationPermission(activity: Activity): Boolean {
        return ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

// Two function for same execution task.

    fun userHasGrantedLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests through the fragment, so the result reaches the fragment's
     * onRequestPermissionsResult; the flag is set as soon as the request is issued, whatever the
     * user answers.
     */
    fun requestLocationPermission(fragment: Fragment, activity: Activity) {
        val prefs = activity.getSharedPreferences(PERMISSION_PREF, Context.MODE_PRIVATE)
        fragment.requestPermissions(
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            ActivityResultCallback.RequestCode.PERMISSION_REQUEST_LOCATION.id
        )

        prefs.edit().putBoolean("location_requested", true).apply()
    }

    /**
     * Returns the enum's name, not the enum, and the order of checks matters. Example: asked once
     * and denied with rationale shown gives DENIED_CAN_ASK; asked, and rationale now false, gives
     * DENIED_CANNOT_ASK.
     */
    fun getLocationPermissionStatus(activity: Activity): String {
        val prefs = activity.getSharedPreferences(PERMISSION_PREF, Context.MODE_PRIVATE)
        val hasAskedBefore = prefs.getBoolean("location_requested", false)

        return if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PermissionStatus.GRANTED.name
        } else if (!hasAskedBefore) {
            PermissionStatus.CAN_ASK.name
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            PermissionStatus.DENIED_CAN_ASK.name
        } else {
            PermissionStatus.DENIED_CANNOT_ASK.name
        }
    }

    /**
     * Show push primer only one time, on first login,
     * if the permission is not granted and not permanently denied.
     */
    fun showPushPrimer(activity: Activity, analytics: AnalyticsAdapter) {
        // The && chain short-circuits, so the preference write inside the permanent-denial check
        // happens only when the permission is ungranted and the primer has not been shown.
        if (!userHasGrantedPushNotificationPermission(
                activity
            ) && !AuthPreferenceUtils.getPushPrimerShown()
            && !isNotificationPermissionPermanentlyDeniedConditions(activity) && AuthPreferenceUtils.getFirstTimeLogin()
        ) {
            // Records the primer as shown, clears the first-login flag and logs the event; nothing
            // here displays UI or requests the permission.
            AuthPreferenceUtils.savePushPrimerShown(true)
            AuthPreferenceUtils.saveFirstTimeLoginSignUp(false)
            analytics.logPushPrimerEvent()
        }
    }

    /**
     * Stores the flag through AuthPreferenceUtils, defaulting to false when called with no
     * argument.
     */
    fun saveUserRevertNotificationPermission(userRevertNotificationPermission: Boolean = false) {
        AuthPreferenceUtils.saveNotificationPermissionStaus(userRevertNotificationPermission)
    }

    fun isUserRevertNotificationPermission(): Boolean {
        return AuthPreferenceUtils.getNotificationPermissionStaus()
    }

    /**
     * The title comes from a resource, while the message and positive label are passed in; Cancel
     * has no listener, so it only dismisses.
     */
    fun showSettingsPopup(context: Context, messageText: String, positiveButtonText: String) {
        MaterialAlertDialogBuilder(context).setTitle(R.string.notification_permission_title)
            .setMessage(messageText)
            .setPositiveButton(positiveButtonText) { _, _ ->
                openOsAppSettings(context)
            }.setNegativeButton(R.string.cancel, null).show()
    }

    private fun openOsAppSettings(context: Context) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
            // NEW_TASK lets a non-Activity context start the settings screen.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A package-scheme URI points the settings screen at this app's own details page.
            it.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(it)
        }
    }
}
