/*
 * Reads KEY_LAST_ORDER_ID from each Preferences snapshot and forwards one value per snapshot to
 * the wrapped downstream collector.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LastOrderIdCollector(
    private val downstream: FlowCollector<String?>,
    private val repository: AccountPreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val orderId = value[AccountPreferencesRepository.KEY_LAST_ORDER_ID]
        // A stored value equal to the repository's emptyOrderId reaches downstream as null, so
        // callers see it the same as an unset key.
        val resolved = if (orderId == repository.emptyOrderId) null else orderId
        downstream.emit(resolved)
    }
}
