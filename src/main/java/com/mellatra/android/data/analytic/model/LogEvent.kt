/*
 * A named event carrying a nullable user id, with no added members.
 */
package com.mellatra.android.data.analytic.model

data class LogEvent(
    override val userId: String?,
    override val eventName: String,
) : MyAccountEvent() {
}
