/*
 * Builds the JSON payload for a session from shared collected data and config flags, and records
 * sensor motion readings onto a FormSession. getAnalyticsPayload consumes shared state as it goes.
 * Device data is sent once and then its flag is cleared, and the form session is detached after
 * being packaged, so repeated calls do not resend either.
 */
package com.jalvafen.api.internal.analytics.utils

import android.content.Context
import android.hardware.SensorManager
import com.google.gson.Gson
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.helpers.SensorDataHelper
import com.jalvafen.api.internal.analytics.wrapper.AndroidSensorManagerWrapper
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.PostPayLoad
import com.jalvafen.api.internal.utils.SdkLog

internal object Utils {
    /**
     * The method helps to add the sensor data to FormSession Object
     * @param formSession
     * @param context
     */
    fun addSensorData(formSession: FormSession, context: Context) {
        try {
            // If the sensor service lookup or any helper call throws, the error is logged and any
            // fields already assigned keep their values.
            val sensorDataHelper: SensorDataHelper = SensorDataHelper.Companion.getInstance(
                AndroidSensorManagerWrapper(
                    context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                ))
            formSession._gyroscope = sensorDataHelper.deviceInMotionWithGyro()
            formSession._accelerometer = sensorDataHelper.deviceInMotionWithAccel()
            formSession._magnetometer = sensorDataHelper.deviceInMotionWithMagne()
            formSession._device_motion = sensorDataHelper.deviceInMotion();
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
    }

    /**
     * The method build the payload structure
     *
     * @return payload[device + form] in json str format, or an empty string if there is nothing to send
     */
    fun getAnalyticsPayload(): String? {
        val postPayLoad = PostPayLoad()
        if (JalvafenSdkConfig.collectDeviceDataForSession && AnalyticsCollectedData.deviceData != null) {
            postPayLoad.device_data = AnalyticsCollectedData.deviceData
            // Clearing the flag leaves device data out of later payloads until something sets the
            // flag again.
            JalvafenSdkConfig.collectDeviceDataForSession = false
            //Device Session Over
        }
        // Form data needs both flags on. If formSession is null, the safe calls do nothing and
        // form_data stays null.
        if (JalvafenSdkConfig.collectAnalyticsScreenLevel && JalvafenSdkConfig.collectAnalyticsAppLevel) {
            postPayLoad.form_data = AnalyticsCollectedData.formSession
            postPayLoad.form_data?.form_session_id = AnalyticsCollectedData.formSessionId
            postPayLoad.form_data?.screen_name = AnalyticsCollectedData.screenName

            // The shared holder is cleared, but postPayLoad still references the object, so it is
            // serialized on this call only.
            AnalyticsCollectedData.formSession = null
        }
        if (postPayLoad.device_data != null || postPayLoad.form_data != null) {
            postPayLoad.merchant_id = JalvafenSdkConfig.merchantId
            postPayLoad.session_id = JalvafenSdkConfig.sessionId
        }
        // Example: device data is present and the analytics flags are off, giving JSON with
        // device_data, merchant_id and session_id. An immediate second call finds nothing and
        // returns an empty string.
        return getJsonString(if (postPayLoad.device_data == null && postPayLoad.form_data == null) null else postPayLoad)
    }

    internal fun getJsonString(objects: Any?): String? {
        // Null input and serialization failures both return an empty string, so the result is
        // never null.
        if (objects == null) {
            return ""
        }
        try {
            return Gson().toJson(objects).toString()
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
        return ""
    }
}
