/*
 * Reacts to global-settings updates by showing or hiding the reorder button on the order-details
 * screen and wiring its click. A null settings value is ignored, leaving the button as it was. On
 * click, an order already in progress brings up a dialog. Otherwise the MenuLoadState flags and
 * the fragment's flags are set first, and createReorderTray is called only after them.
 */
package com.mellatra.android.presentation.account.fragment

import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.settings.GlobalSettingsResponse
import com.mellatra.android.databinding.FragmentOrderDetailsBinding
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener
import kotlinx.coroutines.flow.FlowCollector

class ReorderFabBinder(
    private val fragment: OrderDetailsFragment,
    private val binding: FragmentOrderDetailsBinding
) : FlowCollector<GlobalSettingsResponse?> {
    override suspend fun emit(value: GlobalSettingsResponse?) {
        value?.let { globalSettingsResponse ->
            // Delivery orders can only be reordered while delivery service is available
            if (globalSettingsResponse.globalIsDaasAvailable ||
                fragment.order.type.vendorHandoffMode != TrayHandoffMode.Delivery.toString()
            ) {
                show(binding.reorderFab)
                binding.reorderFab.setSafeOnClickListener {
                    // The location click event is logged only for delivery orders, and before the
                    // in-progress check, so it is logged even when the dialog is shown.
                    if (fragment.order.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()) {
                        fragment.logLocationClickEvent()
                    }
                    // A null latestOrderInProgress value counts as not in progress.
                    if (fragment.orderDetailViewModel.latestOrderInProgress.value == true) {
                        fragment.showOrderInProgressDialog()
                    } else {
                        // These assignments go to MenuLoadState itself rather than to an instance,
                        // so every reader of it sees them.
                        MenuLoadState.isReorder = true
                        MenuLoadState.isMenuLoaded = false
                        MenuLoadState.isShowCustomizeButton = false
                        fragment.isReordered = true
                        fragment.isRedirectToLocation = true
                        fragment.createReorderTray()
                    }
                }
            } else {
                hide(binding.reorderFab)
            }
        }
    }
}
