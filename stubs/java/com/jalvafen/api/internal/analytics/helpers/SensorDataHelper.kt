// Stand-in for the fraud-data SDK's motion-sensor helper (outside code, not served by any registry).
// It listens to the gyroscope, accelerometer and magnetometer from its first use on, and reports
// whether the latest two readings of a sensor differ; null while a sensor is absent or has not
// reported twice.
package com.jalvafen.api.internal.analytics.helpers

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper

class SensorDataHelper private constructor(sensorManager: AndroidSensorManagerWrapper) : SensorEventListener {
    private val previous = HashMap<Int, FloatArray>()
    private val latest = HashMap<Int, FloatArray>()

    init {
        for (type in intArrayOf(Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            sensorManager.getDefaultSensor(type)?.let { sensorManager.registerListener(this, it) }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        synchronized(this) {
            latest[event.sensor.type]?.let { previous[event.sensor.type] = it }
            latest[event.sensor.type] = event.values.copyOf()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun moved(type: Int): Boolean? = synchronized(this) {
        val before = previous[type] ?: return null
        val now = latest[type] ?: return null
        !before.contentEquals(now)
    }

    fun deviceInMotionWithGyro(): Boolean? = moved(Sensor.TYPE_GYROSCOPE)

    fun deviceInMotionWithAccel(): Boolean? = moved(Sensor.TYPE_ACCELEROMETER)

    fun deviceInMotionWithMagne(): Boolean? = moved(Sensor.TYPE_MAGNETIC_FIELD)

    fun deviceInMotion(): Boolean? {
        val readings = listOfNotNull(deviceInMotionWithGyro(), deviceInMotionWithAccel(), deviceInMotionWithMagne())
        return if (readings.isEmpty()) null else readings.any { it }
    }

    companion object {
        @Volatile
        private var instance: SensorDataHelper? = null

        fun getInstance(sensorManager: AndroidSensorManagerWrapper): SensorDataHelper =
            instance ?: synchronized(this) {
                instance ?: SensorDataHelper(sensorManager).also { instance = it }
            }
    }
}
