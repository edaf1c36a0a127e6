package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.CustomFieldBody
import com.mellatra.android.data.order.model.DeliveryAddressBody
import com.mellatra.android.data.order.model.TipBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model_ss2.DeliveryAddressHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.DeliveryAddressOrder
import com.mellatra.android.data.order.model_ss2.DeliveryDetails
import com.mellatra.android.data.order.model_ss2.SetDeliveryAddressRequestBody
import com.mellatra.android.data.order.model_ss2.mapToDeliveryAddress
import com.mellatra.android.data.order.model_ss2.mapSS2BasketDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2TipDataToTray
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.location.DisplayRegionOrLocation
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class OrderRepository(
    private val oloOrderApi: OloOrderApi,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val _tray: MutableStateFlow<Tray>,
    private val _trayDeliveryAddress: MutableStateFlow<String>,
    private val _trayFullAdressDeliveryAddress: MutableStateFlow<DisplayRegionOrLocation>,
    private val _tippingFailed: MutableStateFlow<Boolean>,
    private val _addedTip: MutableStateFlow<Double>
) {

    /**
     * Replaces the stored tray with the server's response. If the call throws, the exception
     * propagates and the stored tray stays unchanged.
     */
    suspend fun setDeliveryAddress(deliveryAddressBody: DeliveryAddressBody?, basketID: String?, mode: String?) {
        // The remote-config flag picks the API. The SS2 response is mapped to a Tray, while the
        // other API returns a Tray directly.
        val tray: Tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val ss2BasketBody = setDeliveryRequestBasketBody(deliveryAddressBody, mode)
            val ss2BasketData =
                safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApiSS2.setDeliveryAddress(basketID, ss2BasketBody) }
            mapSS2BasketDataToTray(ss2BasketData.data)
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setDeliveryAddress(basketID, deliveryAddressBody) }
        }
        // The tray is stored before the Crashlytics keys are set, so those keys describe the tray
        // now held.
        _tray.value = tray

        // add custom keys to Firebase
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)
    }

    private fun setDeliveryRequestBasketBody(
        deliveryAddressBody: DeliveryAddressBody?,
        mode: String?
    ): SetDeliveryAddressRequestBody {
        // With a null mode the handoff details are sent as null and no address is included.
        // Otherwise the mode is uppercased, so "delivery" becomes "DELIVERY".
        return SetDeliveryAddressRequestBody(
            DeliveryAddressOrder(
                if (mode != null) {
                    DeliveryAddressHandoffModeDetails(
                        mode.uppercase(),
                        DeliveryDetails(
                            mapToDeliveryAddress(deliveryAddressBody)
                        )
                    )
                } else null
            )
        )
    }

    /**
     * A null address is ignored and the previous value is kept. Use clearTrayDeliveryAddress to
     * reset it.
     */
    fun setTrayDeliveryAddress(deliveryAddress: String?) {
        deliveryAddress?.let { _trayDeliveryAddress.value = it }
    }

    fun setFullAddressDeliveryAddress(deliveryAddress: DisplayRegionOrLocation) {
        _trayFullAdressDeliveryAddress.value = deliveryAddress
    }

    fun clearFullAddressDeliveryAddress() {
        _trayFullAdressDeliveryAddress.value = DisplayRegionOrLocation()
    }

    fun clearTrayDeliveryAddress() {
        _trayDeliveryAddress.value = ""
    }

    /**
     * An API call that sets a custom field on an order tray and stores the returned tray.
     *
     * @param customFieldBody Is the custom field body object
     * @param basketID: Is the basket identifier.
     */
    suspend fun setCustomField(customFieldBody: CustomFieldBody?, basketID: String?) {
        val tray = safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setCustomField(basketID, customFieldBody) }
        _tray.value = tray
    }

    private fun setTippingFailed(failed: Boolean) {
        _tippingFailed.value = failed
    }

    /**
     * On failure the flag is set to true and the exception is rethrown, leaving the stored tray
     * unchanged.
     */
    suspend fun setTipAmount(amount: Double, basketID: String?) {
        try {
            // update the tipping to the ui whether it succeeds or fails
            _addedTip.value = amount
            val tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                val ss2TipData = safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.setTip(
                        getTipRequestBodySS2(
                            amount,
                            basketID
                        )
                    )
                }
                // The SS2 tip response is merged into the currently stored tray, so that tray must
                // already be loaded for this basket.
                mapSS2TipDataToTray(ss2TipData.data, _tray.value)
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setTip(basketID, TipBody(amount)) }
            }
            setTippingFailed(false)
            _tray.value = tray
        } catch (error: Exception) {
            setTippingFailed(true)
            throw error
        }
    }
}
