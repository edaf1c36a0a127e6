// Stand-in for the fraud-data SDK's sensor-manager wrapper (outside code, not served by any registry).
package com.jalvafen.api.internal.analytics.wrapper

import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class AndroidSensorManagerWrapper(private val sensorManager: SensorManager) {
    fun getDefaultSensor(type: Int): Sensor? = sensorManager.getDefaultSensor(type)

    fun registerListener(listener: SensorEventListener, sensor: Sensor): Boolean =
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
}
