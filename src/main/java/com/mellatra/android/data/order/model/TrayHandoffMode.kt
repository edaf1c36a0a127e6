/*
 * Defines six tray handoff modes and translates between three string forms: the Gson wire value in
 * handoffString, analytics labels, and the keys of an ordered map of a location's available modes.
 * populateHandoffModesMap builds that map, getDefaultMode and getDefaultModePickUpType find its
 * default entry by index or by key, and getOrderHandoffMode and getHandoffModeFromString convert
 * between wire values and keys. Unrecognised strings fall back to Dispatch.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.R
import com.mellatra.android.data.location.HandoffMode
import com.mellatra.android.data.location.HandoffModes
import com.mellatra.android.data.location.LocationHandoffMode
import java.io.Serializable

enum class TrayHandoffMode(
    val handoffString: String, val formalName: String, val icon: Int
) : Serializable {

    /**
     * Gson writes the value name and also accepts the alternate upper-case name when reading.
     */
    @SerializedName(value = "pickup", alternate = ["INDOOR_PICK_UP"])
    IndoorPickup("pickup", "Pick-Up", R.drawable.ic_order_indoor),

    @SerializedName(value = "curbside", alternate = ["CURBSIDE"])
    Curbside("curbside", "Curbside", R.drawable.ic_order_curbside),

    @SerializedName(value = "dinein", alternate = ["WALK_UP"])
    WalkUpWindow("dinein", "Walk-Up", R.drawable.ic_order_walkup),

    @SerializedName(value = "drivethru", alternate = ["DRIVE_UP"])
    DriveUpWindow("drivethru", "Drive-Up", R.drawable.ic_order_curbside),

    @SerializedName(value = "delivery", alternate = ["DELIVERY"])
    Delivery("delivery", "Delivery", R.drawable.ic_order_curbside),

    @SerializedName(value = "dispatch", alternate = ["DISPATCH"])
    Dispatch("dispatch", "Dispatch", 0);

    /**
     * String templates therefore produce the wire value, such as "drivethru", rather than the
     * constant name.
     */
    override fun toString(): String {
        return handoffString
    }

    companion object {
        /**
         * Delivery and Dispatch are never returned from here.
         */
        fun fromLocationHandoffMode(locationPickupMode: LocationHandoffMode): TrayHandoffMode {
            return when (locationPickupMode) {
                LocationHandoffMode.IndoorPickup -> IndoorPickup
                LocationHandoffMode.Curbside -> Curbside
                LocationHandoffMode.WalkUpWindow -> WalkUpWindow
                LocationHandoffMode.DriveUpWindow -> DriveUpWindow
            }
        }

        /**
         * Any unrecognised string, including "dispatch" itself, resolves to Dispatch instead of
         * throwing.
         */
        fun fromHandoffString(trayHandoffModeString: String): TrayHandoffMode {
            return when (trayHandoffModeString) {
                DriveUpWindow.handoffString -> {
                    DriveUpWindow
                }
                Curbside.handoffString -> Curbside
                WalkUpWindow.handoffString -> WalkUpWindow
                IndoorPickup.handoffString -> IndoorPickup
                Delivery.handoffString -> Delivery
                else -> {
                    Dispatch
                }
            }
        }

        /**
         * Two labels differ from handoffString: WalkUpWindow reports "walkup" and IndoorPickup
         * reports "dinein"; Dispatch yields an empty string.
         */
        fun getAnalyticsHandoffMode(deliveryMode: TrayHandoffMode): String {
            return when (deliveryMode) {
                WalkUpWindow -> "walkup"
                IndoorPickup -> "dinein"
                Curbside -> Curbside.handoffString
                DriveUpWindow -> DriveUpWindow.handoffString
                Delivery -> Delivery.handoffString
                else -> ""
            }
        }

        /**
         * The return inside mapIndexed exits at the first entry that is both default and
         * available, by insertion order; for pickup, walkup (default), driveup the result is 1,
         * and with no match or an empty map it is 0.
         */
        fun getDefaultMode(handoffModesMap: LinkedHashMap<String, HandoffMode>): Int {
            val list = handoffModesMap.entries
            list.mapIndexed { index, it ->
                if (it.value.isDefault && it.value.isAvailable) {
                    return index
                }
            }
            return 0
        }

        /**
         * Collects the available handoff modes into a LinkedHashMap so they keep the order
         * pickup, walkup, driveup, curbside.
         */
        fun populateHandoffModesMap(handoffModes: HandoffModes?): LinkedHashMap<String, HandoffMode> {
            // A null handoffModes yields an empty map; these keys are the ones
            // getHandoffModeFromString reads.
            val handoffModesMap = LinkedHashMap<String, HandoffMode>()
            handoffModes?.pickup?.let {
                if (it.isAvailable) {
                    handoffModesMap["pickup"] = it
                }
            }
            handoffModes?.walkUp?.let {
                if (it.isAvailable) {
                    handoffModesMap["walkup"] = it
                }
            }
            handoffModes?.driveUp?.let {
                if (it.isAvailable) {
                    handoffModesMap["driveup"] = it
                }
            }
            handoffModes?.curbside?.let {
                if (it.isAvailable) {
                    handoffModesMap["curbside"] = it
                }
            }

            return handoffModesMap
        }

        /**
         * Uses the same order and test as getDefaultMode, so it returns the key at that index, or
         * "" when nothing qualifies.
         */
        fun getDefaultModePickUpType(handoffModesMap: LinkedHashMap<String, HandoffMode>): String {
            var pickupModelType = ""

            val list = handoffModesMap.entries
            list.mapIndexed { index, it ->
                if (it.value.isDefault && it.value.isAvailable) {
                    pickupModelType = it.key
                    return pickupModelType
                }
            }
            return pickupModelType
        }

        /**
         * For example, "dinein" becomes "walkup" and "drivethru" becomes "driveup"; unrecognised
         * input becomes "dispatch".
         */
        fun getOrderHandoffMode(deliveryMode: String): String {
            return when (deliveryMode) {
                IndoorPickup.handoffString -> "pickup"
                WalkUpWindow.handoffString -> "walkup"
                DriveUpWindow.handoffString -> "driveup"
                Curbside.handoffString -> "curbside"
                Delivery.handoffString -> Delivery.handoffString
                else -> Dispatch.handoffString
            }
        }

        /**
         * Reverses getOrderHandoffMode: "walkup" gives WalkUpWindow, and anything else unmatched
         * gives Dispatch.
         */
        fun getHandoffModeFromString(deliveryMode: String): TrayHandoffMode {
            return when (deliveryMode) {
                "pickup" -> IndoorPickup
                "walkup" -> WalkUpWindow
                "driveup" -> DriveUpWindow
                "curbside" -> Curbside
                Delivery.handoffString -> Delivery
                else -> {
                    Dispatch
                }
            }
        }
    }
}
