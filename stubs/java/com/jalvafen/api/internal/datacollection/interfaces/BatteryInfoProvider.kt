// Stand-in for the fraud-data SDK's battery-reading contract (outside code, not served by any registry).
package com.jalvafen.api.internal.datacollection.interfaces

interface BatteryInfoProvider {
    val batteryHealth: String?
    val batteryState: String?
    val powerSource: String?
    val batteryLevel: Float
    val batteryVoltage: Int
    val batteryTemperature: Float
    val batteryTechnology: String?
    fun getBatteryCapacity(): Double
    val batteryChargeTimeRemaining: Int
    val isBatterySaverMode: Boolean
    val batteryScale: Int
    val batteryCurrent: Int
    val batteryChargeCounter: Int
}
