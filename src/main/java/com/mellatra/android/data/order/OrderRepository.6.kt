package com.mellatra.android.data.order

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model_ss2.AddProductBasket
import com.mellatra.android.data.order.model_ss2.AddProductOrder
import com.mellatra.android.data.order.model_ss2.AddProductRequestBody
import com.mellatra.android.data.order.model_ss2.AddProductSelectedOptions
import com.mellatra.android.data.order.model_ss2.AddProductsBody
import com.mellatra.android.data.order.model_ss2.DeliveryModeHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.DeliveryModeOrder
import com.mellatra.android.data.order.model_ss2.SetDeliveryModeRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddProductDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2BasketDataToTray
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class OrderRepository @Inject constructor(
    private val oloOrderApi: OloOrderApi,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository,
) {

    private val _tray: MutableStateFlow<Tray?> = MutableStateFlow(null)

    suspend fun deleteProductInTray(
        productBody: ProductBody,
        basketID: String,
        trayProductId: Long,
        source: TrayActionSource? = null
    ) {
        val tray: Tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.deleteProduct(basketID, trayProductId, productBody)
            }
        } else {
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.deleteProduct(basketID, trayProductId)
            }
            // The SS2 delete response is merged with the tray held before this call, so this must
            // run before _tray is overwritten below.
            response.data.mapSS2AddProductDataToTray(_tray.value)
        }

        _tray.value = tray
        TraySupport.trackRemoveFromCart(trayProductId)

        // Refreshed on every delete so getQuantityInTray matches the tray just stored.
        buildProductToQuantityMap(tray)
        // Removing a utensil leaves the tip untouched
        if (source == TrayActionSource.UTENSIL) {
            return
        }

        resetTip()
    }

    /** In-memory map of productId -> (trayItemId -> quantity), rebuilt from the tray. */
    private var productToQuantity = LinkedHashMap<Long, LinkedHashMap<Long, Int>>()

    private fun buildProductToQuantityMap(tray: Tray) {
        // Cleared first so lines missing from the new tray do not keep old quantities.
        productToQuantity.clear()
        for (p in tray.products) {
            // Lines are grouped by product and keyed by tray line id, so one product spread over
            // several lines stays separate per line.
            productToQuantity.getOrPut(p.productId) { linkedMapOf() }[p.id] = p.quantity
        }
    }

    fun getQuantityInTray(productId: Long): Int = productToQuantity[productId]?.values?.sum() ?: 0

    suspend fun setDeliveryMode(deliveryModeBody: DeliveryModeBody, basketID: String) {
        val tray: Tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.setDeliveryMode(basketID, getDeliveryModeRequestBody(deliveryModeBody))
            }
            // Unlike delete, this mapping does not use the previous tray.
            response.data.mapSS2BasketDataToTray()
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.setDeliveryMode(basketID, deliveryModeBody)
            }
        }
        _tray.value = tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)
    }

    /**
     * Locale.ROOT keeps the upper-casing the same on every device locale, e.g. "pickup" becomes
     * "PICKUP".
     */
    private fun getDeliveryModeRequestBody(deliveryModeBody: DeliveryModeBody): SetDeliveryModeRequestBody =
        SetDeliveryModeRequestBody(
            order = DeliveryModeOrder(
                handoffModeDetails = DeliveryModeHandoffModeDetails(
                    handoffMode = deliveryModeBody.deliveryMode.uppercase(Locale.ROOT)
                )
            )
        )

    /**
     * Options are a comma-separated id list; blanks and non-numeric parts are dropped, so "12,
     * 34,,x" yields 12 and 34, and an empty string yields no options.
     */
    private fun getProductBodySS2(productBody: ProductBody): AddProductRequestBody =
        AddProductRequestBody(
            order = AddProductOrder(
                channelType = "ANDROID",
                basket = AddProductBasket(
                    products = listOf(
                        AddProductsBody(
                            productId = productBody.productId,
                            quantity = productBody.quantity,
                            selectedOptions = productBody.options.split(",")
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                                .mapNotNull { it.toLongOrNull() }
                                .map { AddProductSelectedOptions(it) }
                        )
                    )
                )
            )
        )
}
