/*
 * Handles each bag-empty flag from the view model. A null value is ignored. When the bag is empty,
 * the utensil state is reset, and the checkout button is disabled and hidden along with its
 * shadow. Every non-null value then reaches the list adapters.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.util.hide
import kotlinx.coroutines.flow.FlowCollector

class BagEmptyStateCollector(
    private val fragment: TrayDetailFragment
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        value?.let { isEmpty ->
            if (isEmpty) {
                fragment.trayDetailViewModel.initUtensilSelectionStatus() /*reset utensils fields*/
                fragment.trayDetailViewModel.clearUtensilsOptInTracked()
                val binding = fragment.binding
                binding.checkoutButton.isEnabled = false
                hide(binding.checkoutButtonLayout, binding.shadow)
            }
            fragment.headerAdapter.updateBagStatus(isEmpty)
            fragment.subtotalSectionAdapter.updateBagStatus(isEmpty)
            fragment.missingAnythingAdapter.updateBagStatus(isEmpty)
            // The utensils adapter is nullable, so it is skipped when absent, while the other
            // three adapters are always updated.
            fragment.utensilsAdapter?.updateBagStatus(isEmpty)
        }
    }
}
