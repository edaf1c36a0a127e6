/*
 * When run, applies recyclerFadeIn to the inbox fragment's indicator text, and does nothing if the
 * binding or that view is null.
 */
package com.mellatra.android.presentation.notifications

import android.view.View
import com.mellatra.android.util.recyclerFadeIn

internal class NotificationsIndicatorFadeIn(
    private val view: View,
    private val fragment: NotificationInboxFragment
) : Runnable {
    override fun run() {
        fragment.binding?.notificationsIndicatorText?.recyclerFadeIn()
    }
}
