/*
 * Pairs each tray timing mode with its lowercase string, held in timeModeString.
 */
package com.mellatra.android.data.order.model

enum class TrayTimeMode(val timeModeString: String) {
    ASAP("asap"),
    ADVANCE("advance")
}
