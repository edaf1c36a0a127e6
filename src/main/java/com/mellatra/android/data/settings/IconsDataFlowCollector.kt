/*
 * Parses a JSON object stored in preferences into a flat map of string values and forwards one map
 * per snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

class IconsDataFlowCollector(
    private val collector: FlowCollector<HashMap<String, String>>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val jsonStr = value[GlobalSettingsDataStore.KEY_ICONS_DATA]
        val iconsData = HashMap<String, String>()
        // Absent or empty data, or malformed JSON, all yield an empty map rather than an error.
        if (jsonStr != null && jsonStr.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(jsonStr)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Non-string values are stringified, e.g. {"a":1} gives a mapped to "1".
                    iconsData[key] = jsonObject.optString(key) ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        collector.emit(iconsData)
    }
}
