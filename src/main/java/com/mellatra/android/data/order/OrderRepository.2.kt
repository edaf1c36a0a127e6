package com.mellatra.android.data.order

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.order.model.TransferredTray
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayOrderBody
import com.mellatra.android.data.order.model.TrayTransferBody
import com.mellatra.android.data.order.model.TrayWithOriginatingOrder
import com.mellatra.android.data.order.model_ss2.OrderBasket
import com.mellatra.android.data.order.model_ss2.OrderDetails
import com.mellatra.android.data.order.model_ss2.ReorderRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddProductDataToTray
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class OrderRepository @Inject constructor(
    val oloOrderApi: OloOrderApi,
    val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    /**
     * Starts from Tray.nullTray instead of null, so readers of the tray never receive null.
     */
    private val _tray = MutableStateFlow(Tray.nullTray)
    private val _trayWithOriginatingOrder = MutableStateFlow<TrayWithOriginatingOrder?>(null)

    suspend fun transferTray(trayId: String, trayTransferBody: TrayTransferBody) : Tray {
        val tray: TransferredTray = safeApiCallWithCrashlyticsAndEndpointLogging {
            oloOrderApi.transferTray(trayId, trayTransferBody)
        }
        _tray.value = tray.tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray.tray)
        buildProductToQuantityMap(tray.tray)
        return getTray().value
    }


    suspend fun createTrayFromOrder(basketOrderBody: TrayOrderBody, oloAuthToken: String?, order : OrderDetailsResult) {
        try {
            // Reorder through the SS2 API when its remote config is enabled, otherwise through the Olo API.
            val newTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                val data =
                    ReorderRequestBody(
                        data = OrderDetails(
                            attributes = OrderBasket(
                                basketId = basketOrderBody.id
                            )
                        ),
                        includeChildProducts = basketOrderBody.ignoreUnavailableProduct
                    )
                val response = safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApiSS2.reOrder(body = data) }
                // Maps against the tray held before this reorder, because _tray is replaced only
                // after mapping succeeds.
                mapSS2AddProductDataToTray(raw = response.data, currentTray = _tray.value, isReceiptApi = true)
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApi.createTrayFromOrder(_olo_auth_token = oloAuthToken, orderBody = basketOrderBody)
                }
            }
            _tray.value = newTray
            FirebaseCrashlyticsUtils.setTrayCustomKeys(newTray)
            _trayWithOriginatingOrder.value = TrayWithOriginatingOrder(newTray, order)
            // Reads the tray back from state, so it must follow the assignment above to report the
            // new tray.
            TraySupport.trackReorder(tray = getTray().value, actionSource = TrayActionSource.REORDER)
            clearDeliveryFeeLines()
            clearUtensilsOptInTracked()
            buildProductToQuantityMap(newTray)
            // Runs last because it reads the new tray's tip and id, so the tip is reset on the
            // reordered basket.
            resetTip()
        }
        catch(e: Exception) {
            // Any failure ends here without rethrowing, so the tray, originating order and tip
            // keep their earlier values and the caller sees no error.
            e.printStackTrace()
        }

    }

    suspend fun resetTip() {
        // Skips the tip request when the tip is already zero.
        if(_tray.value.tip != 0.0) {
            setTipAmount(amount = 0.0, basketID = _tray.value.id)
        }
        clearSelectedPickupTip()
        setTrayTipSet(basketId = "-1")
    }
}
