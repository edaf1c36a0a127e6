package com.mellatra.android.presentation.pdp

import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.repository.Result

private suspend fun ProductDetailPageViewModel.removeProductFromTray(
    selectedTrayProduct: TrayProduct?,
    customException: Exception
) {
    try {
        if (selectedTrayProduct == null) {
            _updateTrayResult.value = Result.Error(customException)
            return
        }

        _updateTrayResult.value = Result.Loading(true)
        // The tray is captured before the delete so removeFromCartEvent receives its pre-removal
        // contents.
        val snapShotTray = orderRepository.tray.value as Tray
        val trayId = (orderRepository.tray.value as Tray).id
        orderRepository.deleteProductInTray(
            ProductBody(
                product.id!!,
                quantity.value,
                allSelected().map { it.id }.joinToString(",")
            ),
            trayId,
            selectedTrayProduct.id
        )

        // Success is set only after the delete returns; any exception, including a failed cast or
        // a null product id, reports customException instead.
        _updateTrayResult.value = Result.Success(true)
        removeFromCartEvent(snapShotTray, selectedTrayProduct)
    } catch (e: Exception) {
        _updateTrayResult.value = Result.Error(customException)
    }
}
