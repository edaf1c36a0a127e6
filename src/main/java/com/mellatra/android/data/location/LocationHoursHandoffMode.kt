/*
 * Lists hours handoff modes with their raw strings. Unlike LocationHandoffMode, it has no lookup
 * from a string.
 */
package com.mellatra.android.data.location

import java.io.Serializable

enum class LocationHoursHandoffMode constructor(val rawValue: String) : Serializable {
    DEFAULT("default"),
    PICKUP("pickup"),
    CURBSIDE("curbside"),
    WALKUP("walkup"),
    DINEIN("dinein"),
    DRIVEUP("driveup"),
    DRIVETHRU("drivethru"),
    DELIVERY("delivery"),
    BUSINESS("business");
}
