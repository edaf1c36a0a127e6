/*
 * Decodes a JSON string kept in Preferences into DifferentiatedPricingFlagsData with Gson on every
 * upstream snapshot, emitting null instead of failing when the text cannot be read.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DifferentiatedPricingFlagsFlow(
    private val upstream: Flow<Preferences>
) : Flow<DifferentiatedPricingFlagsData?> {
    override suspend fun collect(collector: FlowCollector<DifferentiatedPricingFlagsData?>) {
        upstream.collect { preferences ->
            val storedValue = preferences[GlobalSettingsDataStore.KEY_DIFFERENTIATED_PRICING_FLAGS_DATA]
            // A missing key hands Gson a null string, which yields null without throwing, while
            // malformed JSON throws.
            val parsedValue: DifferentiatedPricingFlagsData? = try {
                Gson().fromJson(
                    storedValue,
                    DifferentiatedPricingFlagsData::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Catching here keeps the upstream collection running, so later valid snapshots
                // still emit.
                null
            }
            collector.emit(parsedValue)
        }
    }
}
