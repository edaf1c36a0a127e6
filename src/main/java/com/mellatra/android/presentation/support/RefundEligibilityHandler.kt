/*
 * Decides whether a refund can go ahead for an order and records the outcome through
 * RefundRepository. It launches in the caller's scope and returns at once, so callers must read
 * the outcome from the repository.
 */
package com.mellatra.android.presentation.support

import com.mellatra.android.data.refund.RefundRepository
import com.mellatra.android.data.settings.GlobalSettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefundEligibilityHandler @Inject constructor(
    private val refundRepository: RefundRepository,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    // Refunds are disabled outright when the global settings turn them off;
    // otherwise the order's eligibility is requested.
    fun getRefundEligibility(orderId: String, orderTotal: Double, coroutineScope: CoroutineScope) {
        // Runs in the caller's scope, so cancelling that scope stops the settings load and the
        // eligibility request. Each call asks for the global settings again.
        coroutineScope.launch {
            val globalSettingsResponse = globalSettingsRepository.loadGlobalSettings()
            if (globalSettingsResponse.globalIsRefundAvailable) {
                refundRepository.getRefundEligibility(orderId, orderTotal)
            } else {
                refundRepository.setRefundDisabled()
            }
        }
    }
}
