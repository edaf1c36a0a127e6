/*
 * Takes battery readings from the sticky ACTION_BATTERY_CHANGED intent, BatteryManager,
 * PowerManager and the hidden PowerProfile class, and adds them to the shared form session. Each
 * collectBatteryInformation call adds one BatterySession. The intent is captured once in init, so
 * health, state, source, level, voltage, temperature, technology and scale show the moment of
 * construction. Current, charge counter, charge time and saver mode are queried live on each
 * access. The companion keeps one BatteryInfoReceiver for power-connection and battery-low/okay
 * broadcasts, and unRegisterReceivers must pass that same receiver.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager

import com.jalvafen.api.analytics.model.BatterySession
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

open class BatteryDataCollector(var context: Context) {
    /**
     * Assigned only in init; every intent-based getter reads this fixed snapshot, so create a new
     * collector for fresh values.
     */
    private var intent: Intent
    /**
     * Loaded by reflection in batteryCapacity.
     */
    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"
    private val batteryManager: BatteryManager

    private val batteryHealth: String
        get() {
            // A missing extra gives -1, which matches no branch, so the result stays "UNKNOWN".
            val healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            var health = "UNKNOWN"
            when (healthCode) {
                BatteryManager.BATTERY_HEALTH_UNKNOWN -> health = "UNKNOWN"
                BatteryManager.BATTERY_HEALTH_DEAD -> health = "DEAD"
                BatteryManager.BATTERY_HEALTH_COLD -> health = "COLD"
                BatteryManager.BATTERY_HEALTH_GOOD -> health = "GOOD"
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> health = "OVERHEAT"
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> health = "FAILED"
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> health = "OVER VOLTAGE"
            }
            return health
        }

    private val batteryState: String
        get() {
            val statusCode = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            var status = "UNKNOWN"
            when (statusCode) {
                BatteryManager.BATTERY_STATUS_UNKNOWN -> status = "UNKNOWN"
                BatteryManager.BATTERY_STATUS_CHARGING -> status = "CHARGING"
                BatteryManager.BATTERY_STATUS_DISCHARGING -> status = "DISCHARGING"
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> status = "NOT CHARGING"
                BatteryManager.BATTERY_STATUS_FULL -> status = "FULL"
            }
            return status
        }

    private val powerSource: String
        get() {
            // -1 (missing) falls through to "UNKNOWN"; 0 means no external source, reported as
            // "DEVICE BATTERY".
            val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            var powerSource = "UNKNOWN"
            when (chargePlug) {
                BatteryManager.BATTERY_PLUGGED_AC -> powerSource = "AC"
                BatteryManager.BATTERY_PLUGGED_USB -> powerSource = "USB"
                BatteryManager.BATTERY_PLUGGED_WIRELESS -> powerSource = "WIRELESS"
                0 -> powerSource = "DEVICE BATTERY"
            }
            return powerSource
        }

    private val batteryLevel: Float
        get() {
            // Divides by a fixed 100, not by batteryScale: level 85 gives 0.85, a missing extra
            // gives -0.01.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            return level / 100.toFloat()
        }

    private val batteryVoltage: Int
        get() = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)

    private val batteryTemperature: Float
        get() {
            // The extra is in tenths of a degree Celsius: 287 becomes 28.7. A missing extra
            // defaults to 0, giving 0.0.
            val temperature =
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            return temperature / 10.toFloat()
        }

    private val batteryTechnology: String?
        get() {
            return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        }

    private val batteryCapacity: Double
        get() { // getting average power capacity in mAh
            var batteryCapacity = 0.0
            try {
                // Builds a PowerProfile by reflection and reads its "battery.capacity" average.
                // Any failure (class absent, method blocked, result not a Double) is caught and
                // 0.0 is returned.
                val mPowerProfile: Any = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context::class.java).newInstance(context)
                batteryCapacity = Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String::class.java)
                    .invoke(mPowerProfile, "battery.capacity") as Double
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return batteryCapacity
        }

    private val batteryChargeTimeRemaining: Int
        get() = batteryManager.computeChargeTimeRemaining().toInt()

    private val isBatterySaverMode: Boolean
        get() {
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isPowerSaveMode
        }

    private val batteryScale: Int
        get() = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)

    private val batteryCurrent: Int
        get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)

    private val batteryChargeCounter: Int
        get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)

    fun collectBatteryInformation() {
        // The global collection flag gates everything; when it is off, nothing is created or
        // recorded.
        if (!AnalyticsConstants.getBatteryDataCollectionFlag()) return
        // Copied to a local because a custom getter's result cannot be smart-cast. A null or empty
        // technology ends the call without recording.
        val batteryTechnology = this.batteryTechnology
        if (batteryTechnology != null) {
            if (batteryTechnology.isEmpty()) return
            else {
                // Creates the shared FormSession and its list on demand, so the add below can use
                // !! safely.
                if (AnalyticsConstants.getFormSession() === null) AnalyticsConstants.setFormSession(
                    FormSession()
                )
                AnalyticsConstants.getFormSession()!!.battery_sessions =
                    AnalyticsConstants.getFormSession()!!.battery_sessions
                        ?: ArrayList<BatterySession>()
                // Each call appends a new session with its own UUID and timestamp, so repeated
                // calls accumulate entries.
                val batterySession = BatterySession()
                batterySession.battery_session_id = Utils.getUUID()
                batterySession.battery_timestamp = TimeUtils.getCurrentTime()
                batterySession.battery_health = this.batteryHealth
                batterySession.battery_level = this.batteryLevel
                batterySession.battery_source = this.powerSource
                batterySession.battery_technology = this.batteryTechnology
                batterySession.battery_temperature_degrees_celsius = this.batteryTemperature
                batterySession.battery_state = this.batteryState
                batterySession.battery_voltage_millivolts = this.batteryVoltage
                batterySession.battery_capacity_milliamp_hour = this.batteryCapacity
                batterySession.battery_scale = this.batteryScale
                batterySession.battery_charge_time_remaining_ms = this.batteryChargeTimeRemaining
                batterySession._battery_saver_mode = this.isBatterySaverMode
                batterySession.battery_property_current_now_microamps = this.batteryCurrent
                batterySession.battery_property_charge_counter_microamp_hour = this.batteryChargeCounter
                AnalyticsConstants.getFormSession()!!.battery_sessions!!.add(batterySession)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; because it is public, replacing it changes which receiver
         * unRegisterReceivers targets.
         */
        var batteryInfoReceiver: BatteryInfoReceiver? = null
        /**
         * Creates the receiver on first use, then reuses it; no synchronization guards the
         * check-then-set.
         */
        private fun getBatteryReceiver(): BatteryInfoReceiver {
            var batteryInfoReceiver = Companion.batteryInfoReceiver
            if (batteryInfoReceiver == null) {
                batteryInfoReceiver = BatteryInfoReceiver()
                Companion.batteryInfoReceiver = batteryInfoReceiver
            }

            return batteryInfoReceiver
        }

        fun registerAllReceivers(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
            // Registers the single shared receiver for the four power and battery-level actions.
            context.registerReceiver(getBatteryReceiver(), intentFilter)
        }

        fun unRegisterReceivers(context: Context) {
            // If no receiver existed, a new, unregistered one is created, and Android throws
            // IllegalArgumentException when unregistering it.
            context.unregisterReceiver(getBatteryReceiver())
        }
    }

    init {
        // A null receiver returns the current sticky broadcast without registering anything; !!
        // throws if none is available.
        intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )!!
        batteryManager = this.context
            .getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }
}
