/*
 * Reads KEY_GUEST_INFO from each Preferences snapshot and forwards one value per snapshot to the
 * wrapped downstream collector.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class GuestInfoCollector(
    private val downstream: FlowCollector<String?>,
    private val repository: AccountPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val info = value[AccountPreferencesRepository.KEY_GUEST_INFO]
        // A stored value equal to the repository's emptyGuestUserInfo reaches downstream as null,
        // the same as a missing key.
        val resolved = if (info == repository.emptyGuestUserInfo) null else info
        downstream.emit(resolved)
    }
}
