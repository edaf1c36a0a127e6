/*
 * Turns cross-sell results, which arrive as groups of products, into the tray's upsell section.
 * Loading results drive the loading adapter. A Success picks at most two products, shows them and
 * records an impression. An Error, or a Success with no first product, hides the section.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.menu.CrossSellResponseProductWrapper
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

class CrossSellsResultCollector(
    private val fragment: TrayDetailFragment
) : FlowCollector<UIResult<List<List<CrossSellResponseProductWrapper>>>> {
    override suspend fun emit(value: UIResult<List<List<CrossSellResponseProductWrapper>>>) {
        when (value) {
            is UIResult.Loading -> {
                fragment.loadingAdapter.updateLoadingState(value.loading)
            }

            is UIResult.Success -> {
                // The first product of the first group is required, and without it the upsell
                // section is hidden.
                val cheeseBurger = value.data.getOrNull(0)?.getOrNull(0)
                cheeseBurger?.let { burger ->
                    fragment.loadingStateUpdate()
                    val upsells = mutableListOf<CrossSellResponseProductWrapper>()
                    upsells.add(burger)

                    // The second pick is the first item of the second group, or else the second
                    // item of the first group. For example, [[A,B],[C]] gives [A,C], [[A,B]] gives
                    // [A,B], and [[A]] gives only [A].
                    value.data.getOrNull(1)?.getOrNull(0)?.let {
                        val cheeseFries = value.data[1][0]
                        upsells.add(cheeseFries)
                    } ?: run {
                        // Fall back to the second item of the first group
                        value.data.getOrNull(0)?.getOrNull(1)?.let {
                            val condiments = value.data[0][1]
                            upsells.add(condiments)
                        }
                    }
                    fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(true)
                    fragment.suggestionAdapter.updateUpsellProducts(upsells)
                    // The impression covers exactly the products passed to the suggestion adapter.
                    fragment.trayDetailViewModel.upsellListImpression(upsells)
                } ?: run {
                    fragment.loadingStateUpdate()
                    fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(false)
                }
            }

            is UIResult.Error -> {
                // Unlike Success, this branch does not call loadingStateUpdate.
                fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(false)
            }
        }
    }
}
