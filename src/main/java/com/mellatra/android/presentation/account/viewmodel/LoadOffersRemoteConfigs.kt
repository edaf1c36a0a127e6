/*
 * Runs the offers config fetch as an async child of the given scope and suspends until it
 * finishes, returning its possibly null result.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.settings.OffersRemoteConfigsResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun loadOffersRemoteConfigs(
    scope: CoroutineScope,
    model: AccountOverviewViewModel
): OffersRemoteConfigsResponse? {
    return scope
        .async {
            fetchOffersRemoteConfigs(model)
        }
        .await()
}
