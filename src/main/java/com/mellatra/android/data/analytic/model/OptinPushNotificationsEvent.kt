/*
 * Models the push-notification opt-in choice as an analytics event whose two attributes, the
 * selection and its source, go into a fresh map on every read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class OptinPushNotificationsEvent(
    override val eventName: String = "optin_notifications",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
    val optInNotificationSelection: Boolean?,
    val optInNotificationSource: String
) : AnalyticsObject {

    override val customAttributes: Map<String, String> get() {
        // A null selection is written as the text "null" rather than dropped.
        return mutableMapOf(
            "optin_notification_selection " to optInNotificationSelection.toString(),
            "optin_notification_source " to optInNotificationSource
        )
    }
}
