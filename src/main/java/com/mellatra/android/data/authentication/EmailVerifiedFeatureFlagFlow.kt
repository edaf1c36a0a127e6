/*
 * Converts each upstream Preferences snapshot into the KEY_EMAIL_VERIFIED_FEATURE_FLAG value as a
 * non-null Boolean.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailVerifiedFeatureFlagFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // An absent key defaults to false, so collectors never see null.
            collector.emit(it[AccountPreferencesRepository.KEY_EMAIL_VERIFIED_FEATURE_FLAG] ?: false)
        }
    }
}
