/*
 * Flow collector that, on a successful saved-card list, stores the first card flagged preferred in
 * the view model, then marks checkout display info as loaded; loading and error results change
 * nothing.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

private class DefaultCreditCardCollector(
    private val viewModel: CheckoutViewModel,
) : FlowCollector<UIResult<List<CreditCard>>> {
    override suspend fun emit(value: UIResult<List<CreditCard>>) {
        if (value is UIResult.Success) {
            for (creditCard in value.data) {
                if (creditCard.isPreferred) {
                    viewModel._creditCard.value = creditCard
                    break
                }
            }
            // Loading(false) is set before Success so that observers see loading end before the
            // result arrives.
            viewModel._checkoutDisplayInfoResult.value = UIResult.Loading(false)
            viewModel._checkoutDisplayInfoResult.value = UIResult.Success(true)
        }
    }
}
