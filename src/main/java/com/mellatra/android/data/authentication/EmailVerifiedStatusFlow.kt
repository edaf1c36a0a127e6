/*
 * Reads KEY_EMAIL_VERIFIED_STATUS from every upstream Preferences snapshot and emits it as a
 * non-null Boolean.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailVerifiedStatusFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // A missing entry reads as false, and equal consecutive values are emitted again.
            collector.emit(it[AccountPreferencesRepository.KEY_EMAIL_VERIFIED_STATUS] ?: false)
        }
    }
}
