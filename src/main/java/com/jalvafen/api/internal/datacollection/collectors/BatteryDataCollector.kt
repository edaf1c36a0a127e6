/*
 * Reports battery and power details by reading a single ACTION_BATTERY_CHANGED intent captured
 * when the object is built, plus live queries to BatteryManager and PowerManager. Intent-based
 * properties map integer extras to fixed label strings or scaled numbers. Capacity is read by
 * calling the platform PowerProfile class through reflection.
 */
package com.jalvafen.api.internal.datacollection.collectors

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager

import com.jalvafen.api.internal.datacollection.interfaces.BatteryInfoProvider

class BatteryDataCollector(private var context: Context) : BatteryInfoProvider {
    /**
     * Passing a null receiver returns the current sticky broadcast without registering, so every
     * intent-based property reflects battery state at construction time, not at the moment of
     * reading; the !! makes construction throw if no broadcast is returned.
     */
    private var intent: Intent = context.registerReceiver(
        null, IntentFilter(Intent.ACTION_BATTERY_CHANGED),
        Context.RECEIVER_NOT_EXPORTED
    )!!

    override val batteryHealth: String?
        get() {
            // A missing extra yields -1, which matches no constant and falls through to "UNKNOWN",
            // the same label used for the explicit unknown constant.
            return when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                BatteryManager.BATTERY_HEALTH_UNKNOWN -> "UNKNOWN"
                BatteryManager.BATTERY_HEALTH_GOOD -> "GOOD"
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVERHEAT"
                BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "FAILED"
                BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
                else -> "UNKNOWN"
            }
        }
    override val batteryState: String?
        get() {
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            return when (status) {
                BatteryManager.BATTERY_STATUS_UNKNOWN -> "UNKNOWN"
                BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
                BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
                BatteryManager.BATTERY_STATUS_FULL -> "FULL"
                else -> "UNKNOWN"
            }
        }
    override val powerSource: String?
        get() {
            val source = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            return when (source) {
                // An EXTRA_PLUGGED value of 0 means no charger is connected, so the device runs
                // from its own battery.
                0 -> "DEVICE BATTERY"
                BatteryManager.BATTERY_PLUGGED_AC -> "AC"
                BatteryManager.BATTERY_PLUGGED_USB -> "USB"
                BatteryManager.BATTERY_PLUGGED_WIRELESS -> "WIRELESS"
                else -> "UNKNOWN"
            }
        }
    override val batteryLevel: Float
        get() {
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            // The raw level is divided by a fixed 100 rather than by batteryScale, so a level of
            // 85 gives 0.85, and a missing extra (-1) gives -0.01.
            return level / 100f
        }
    override val batteryVoltage: Int
        get() {
            return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        }
    override val batteryTemperature: Float
        get() {
            val temperature: Int = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra
            // gives 0.0.
            return temperature / 10f
        }
    override val batteryTechnology: String?
        get() {
            return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        }

    /**
     * Builds a PowerProfile instance for this context, then invokes its getAveragePower with
     * "battery.capacity" and casts the result to Double.
     */
    override fun getBatteryCapacity(): Double {
        try {
            val mPowerProfile =
                Class.forName(POWER_PROFILE_CLASS).getConstructor(Context::class.java)
                    .newInstance(context)

            return Class.forName(POWER_PROFILE_CLASS).getMethod(
                "getAveragePower",
                String::class.java
            ).invoke(
                mPowerProfile,
                "battery.capacity"
            ) as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when class lookup, construction, invocation or the cast throws; the stack trace
        // is printed and 0.0 is returned.
        return 0.0
    }

    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"

    private var batteryManager =
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override val batteryChargeTimeRemaining: Int
        get() {
            // The Long result is truncated to Int by toInt.
            val chargeTime = batteryManager.computeChargeTimeRemaining()
            return chargeTime.toInt()
        }

    override val isBatterySaverMode: Boolean
        get() {
            // The service is looked up on every read, so the saver flag is always current, unlike
            // the intent snapshot.
            val powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isPowerSaveMode
        }
    override val batteryScale: Int
        get() {
            // Defaults to 1 when the extra is missing.
            return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
        }
    override val batteryCurrent: Int
        get() {
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        }
    override val batteryChargeCounter: Int
        get() {
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        }
}
