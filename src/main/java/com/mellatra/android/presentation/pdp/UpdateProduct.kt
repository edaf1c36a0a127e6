package com.mellatra.android.presentation.pdp

import com.google.gson.Gson
import com.mellatra.android.data.order.model.OloErrorResponse
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.repository.Result
import com.mellatra.android.util.InvalidProductException
import com.mellatra.android.util.oloErrorResult
import kotlinx.coroutines.delay
import retrofit2.HttpException

private suspend fun ProductDetailPageViewModel.updateProduct(
    selectedTrayProduct: TrayProduct?,
    customException: Exception,
    isAccessibilityOn: Boolean?,
    isCameFromCheckout: Boolean
) {
    try {
        if (selectedTrayProduct == null) {
            _updateTrayResult.value = Result.Error(customException)
            return
        }

        _updateTrayResult.value = Result.Loading(true)

        // With accessibility on, the loading state is held for 5 s before the request; null counts
        // as off.
        if (isAccessibilityOn == true) {
            delay(5000)
        }

        val trayId = (orderRepository.tray.value as Tray).id
        val allergicIngredients = product.getAllergicIngredientIdsForUser(userHandler.allergens)
        // Selected option ids and the user's allergic ingredient ids go as one comma-separated
        // list, e.g. [3, 7] + [12] gives "3,7,12".
        val productBody =  ProductBody(product.id!!, quantity.value, (allSelected().map { it.id } + allergicIngredients).joinToString(","))
        orderRepository.updateProductInTray(productBody, selectedTrayProduct.id, trayId)
        // editItemEvent runs before Success is published, so an exception it throws reports an
        // error even though the update went through.
        editItemEvent(selectedTrayProduct, isCameFromCheckout)
        _updateTrayResult.value = Result.Success(true)
    } catch (e: Exception) {
        // Only HTTP errors are parsed for a server error number; other failures and unlisted
        // numbers fall back to customException.
        if (e is HttpException) {
            val oloError = e.oloErrorResult
            val oloErrorResponse = Gson().fromJson(oloError, OloErrorResponse::class.java)
            when (oloErrorResponse.num) {
                211, 212 -> {
                    // Error 211 or 212 from the server means the product is invalid.
                    _updateTrayResult.value = Result.Error(InvalidProductException(oloErrorResponse.message))
                }
                else -> {
                    _updateTrayResult.value = Result.Error(customException)
                }
            }
        } else {
            _updateTrayResult.value = Result.Error(customException)
        }
    }
}
