/*
 * Launches the stored launch intent again, with no transition animation, when a broadcast action
 * starts with the service-provider prefix, first flagging it to force a new session.
 */
package com.mellatra.android.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BranchBroadcastReceiver(private val launchIntent: Intent, private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no action throws here.
        val action = intent.action!!
        if (action.startsWith("MPARTICLE_SERVICE_PROVIDER_ACTIVE_")) {
            launchIntent.putExtra("branch_force_new_session", true)
            activity.startActivity(launchIntent)
            activity.overridePendingTransition(0, 0)
        }
    }
}
