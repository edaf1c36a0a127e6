package com.mellatra.android.data.order

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model_ss2.AddProductRequestBody
import com.mellatra.android.data.order.model_ss2.ValidateBasket
import com.mellatra.android.data.order.model_ss2.ValidateBasketOrder
import com.mellatra.android.data.order.model_ss2.ValidateBasketRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddProductDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2ValidateBasketDataToTray
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class OrderRepository(
    private val oloOrderApi: OloOrderApi,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    private val _tray = MutableStateFlow(Tray())
    private val _validateTray = MutableStateFlow<Result<Tray>>(Result.Loading(false))

    /**
     * Validates the basket against whichever API the remote-config flag selects and publishes
     * Loading, then Success or Error, on _validateTray.
     */
    suspend fun validateTray(basketId: String) {
        try {
            _validateTray.value = Result.Loading(true)
            // The flag is read on every call, so the same instance can switch between the two
            // APIs.
            val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                oloOrderApi.validateTray(basketId)
            } else {
                val request = createValidateBasketRequestBody(basketId)
                val response = oloOrderApiSS2.validateTray(request)
                mapSS2ValidateBasketDataToTray(response.data, _tray.value)
            }
            // A tray with an empty basketId is neither merged into the stored tray nor published.
            if (tray.basketId.isNotEmpty()) {
                _tray.value.validateBasket(tray)
                // Loading(false) goes out before Success so collectors can end the loading state;
                // StateFlow conflates values, so a slow collector may see only the last one.
                _validateTray.value = Result.Loading(isLoading = false)
                _validateTray.value = Result.Success(tray)
            }
        } catch (ex: Exception) {
            _validateTray.value = Result.Loading(isLoading = false)
            _validateTray.value = Result.Error(ex)
            // Rethrown after Error is published so callers still see the failure.
            throw ex
        }
    }

    private fun createValidateBasketRequestBody(basketId: String): ValidateBasketRequestBody {
        return ValidateBasketRequestBody(
            ValidateBasketOrder(
                ValidateBasket(
                    basketId
                )
            )
        )
    }

    suspend fun addProductInTray(
        productBody: ProductBody,
        basketID: String,
        source: TrayActionSource,
        previousSource: String? = null
    ) {
        val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.addProduct(
                    basketID,
                    productBody
                )
            }
        } else {
            val result =
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.addProduct(
                        basketID,
                        getProductBodySS2(productBody)
                    )
                }
            // SS2 responses are mapped with the current stored tray passed in as the second
            // argument.
            mapSS2AddProductDataToTray(result.data, _tray.value)
        }

        _tray.value = tray
        TraySupport.trackAddToCart(source, productBody.productId, tray, previousSource)
        buildProductToQuantityMap(tray)

        // Utensil changes keep the current tip
        if (source == TrayActionSource.UTENSIL) return

        this.resetTip()

    }

    suspend fun updateProductInTray(productBody: ProductBody, productID: Long, basketID: String) {
        val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.updateProduct(basketID, productID, productBody) }
        } else {
            val result =
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.updateProduct(
                        basketID,
                        productID,
                        getProductBodySS2(productBody)
                    )
                }
            mapSS2AddProductDataToTray(result.data, _tray.value)
        }
        _tray.value = tray
        buildProductToQuantityMap(tray)
        // Unlike addProductInTray, updates reset the tip whatever the source.
        resetTip()
    }

}
