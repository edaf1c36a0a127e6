/*
 * Reads a JSON object from preferences and emits its entries as a string map, once per preferences
 * snapshot received upstream.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

class LottieFilesDataFlowCollector(
    private val collector: FlowCollector<HashMap<String, String>>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val jsonStr = value[GlobalSettingsDataStore.KEY_LOTTIE_FILES_DATA]
        val files = HashMap<String, String>()
        // Each snapshot builds a fresh map, so a missing, empty or unparsable value emits an empty
        // map instead of stale entries.
        if (jsonStr != null && jsonStr.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(jsonStr)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    files[key] = jsonObject.optString(key) ?: ""
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
        collector.emit(files)
    }
}
