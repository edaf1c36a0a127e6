/*
 * Turns a Preferences stream into a stream of the KEY_ANDROID_HERO_URL value, one item per
 * upstream snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AndroidHeroUrlFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

    /**
     * Each call starts its own upstream collection, and equal values repeat because nothing here
     * removes duplicates.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(AndroidHeroUrlCollector(collector))
    }
}
