/*
 * Turns a Preferences stream into a stream of the KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS
 * flag, one item per upstream snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowInAppMessageTermsAndConditionsFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean?> {

    /**
     * Each call starts its own upstream collection, and equal flags repeat because nothing here
     * removes duplicates.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(ShowInAppMessageTermsAndConditionsCollector(collector))
    }
}
