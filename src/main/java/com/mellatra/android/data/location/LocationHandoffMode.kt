/*
 * Maps a location's handoff key string to one of four modes through setHandoffModeFromKey.
 */
package com.mellatra.android.data.location

import java.io.Serializable

enum class LocationHandoffMode constructor(val handoffString: String) : Serializable {
    IndoorPickup("pickup"),
    Curbside("curbside"),
    WalkUpWindow("walkup"),
    DriveUpWindow("driveup"),
    ;

    companion object {
        // Unknown keys fall back to indoor pickup
        fun setHandoffModeFromKey(handoffKey: String): LocationHandoffMode {
            // Matching is exact and case-sensitive, so "Curbside" or "pickup" both reach the else
            // branch.
            return when (handoffKey) {
                DriveUpWindow.handoffString -> DriveUpWindow
                Curbside.handoffString -> Curbside
                WalkUpWindow.handoffString -> WalkUpWindow
                else -> IndoorPickup
            }
        }
    }
}
