package com.mellatra.android.util.intent

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.annotation.StringRes

/**
 * Opens links and the phone dialer in other apps.
 */
object IntentUtils {

    private const val TAG = "IntentUtils"

    /**
     * Opens the URL kept in the string resource [urlRes].
     */
    fun openUrl(context: Context, @StringRes urlRes: Int) = openUrl(context, context.getString(urlRes))

    /**
     * Opens [url] in the app that handles it (normally the browser); nothing happens when no app
     * can.
     */
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app can open $url", e)
        }
    }

    /**
     * Opens the dialer with [phoneNumber] filled in; the user places the call.
     */
    fun openPhoneCall(activity: Activity, phoneNumber: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No dialer available", e)
        }
    }
}
