/*
 * Handles cross-sell results in the SS2 response shape. Loading drives the loading adapter. A
 * Success maps at most the first two products to upsells, using menu images parsed with Gson from
 * a stored JSON file, and then shows them and records an impression. An Error or an empty product
 * list hides the upsell section. A null emission reaches the else branch and changes nothing.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.google.gson.Gson
import com.mellatra.android.data.menu.menu_cross_sell_ss2.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.menu_cross_sell_ss2.mapSS2ResponseToCrossSellResponse
import com.mellatra.android.data.menu.menu_image_ss2.MenuImages
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.Constants
import kotlinx.coroutines.flow.FlowCollector

class CrossSellsResultSS2Collector(private val fragment: TrayDetailFragment) :
    FlowCollector<UIResult<CrossSellResponseProductWrapper>?> {
    override suspend fun emit(value: UIResult<CrossSellResponseProductWrapper>?) {
        when (value) {
            is UIResult.Loading -> {
                fragment.loadingAdapter.updateLoadingState(
                    isLoading = value.loading
                )
            }

            is UIResult.Success -> {
                val products = value.data.data?.product
                // This runs before the product check, so the loading state is also updated for
                // empty results.
                fragment.loadingStateUpdate()
                if (!products.isNullOrEmpty()) {
                    val menuImages = fragment.storageUtil.readJsonFromFile(Constants.MENU_IMAGES_FILE_NAME)
                        .let { Gson().fromJson(it, MenuImages::class.java) }
                    // If the images file parses to null, no upsells are shown and the section's
                    // visibility stays as it was. take(2) caps the list, so five products give two
                    // upsells.
                    menuImages?.let { images ->
                        val upsells =
                            products.take(2)
                                .mapSS2ResponseToCrossSellResponse(images).toMutableList()
                        fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(true)
                        fragment.suggestionAdapter.updateUpsellProducts(upsells)
                        fragment.trayDetailViewModel.upsellListImpression(upsells)
                    }
                } else {
                    fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(false)
                }
            }

            is UIResult.Error -> {
                fragment.subtotalSectionAdapter.toggleUpsellsSectionVisibility(false)
            }

            else -> {
                // Do nothing
            }
        }
    }
}
