/*
 * Each tray the flow emits passes its products to the view model, then the subtotal is refreshed
 * and the delivery-fee tier is checked again.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.order.model.Tray

import kotlinx.coroutines.flow.FlowCollector

class CurrentTrayCollector(private val fragment: TrayDetailFragment) : FlowCollector<Tray> {
    override suspend fun emit(value: Tray) {
        fragment.trayDetailViewModel.getProducts(value.products)

        fragment.updateSubtotalAmount()

        fragment.validateTrayForDeliverFeeTier()
    }
}
