package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.CouponBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model_ss2.AddCouponBasket
import com.mellatra.android.data.order.model_ss2.AddCouponOrder
import com.mellatra.android.data.order.model_ss2.AddCouponPricingDetails
import com.mellatra.android.data.order.model_ss2.AddCouponRequestBody
import com.mellatra.android.data.order.model_ss2.RemoveCouponBasket
import com.mellatra.android.data.order.model_ss2.RemoveCouponOrder
import com.mellatra.android.data.order.model_ss2.RemoveCouponRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddCouponDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2TimeModeDataToTray
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class OrderRepository @Inject constructor(
    internal val oloOrderApi: OloOrderApi,
    internal val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    /**
     * Starts as an empty Tray until the first fetch. Because the class is a singleton, every
     * caller shares this one tray.
     */
    private val _tray: MutableStateFlow<Tray> = MutableStateFlow(Tray())

    suspend fun getTrayAndSetAsapMode(basketID: String, validate: Boolean) {
        // The time slot is released before any fetch, so it is let go even when the ASAP request
        // below then fails.
        releaseTimeSlot()
        // The flag is read on every call. SS2 results are merged onto the current tray, while the
        // legacy API returns a whole Tray.
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            mapSS2TimeModeDataToTray(
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.getTrayAndSetAsapMode(basketId = basketID)
                }.data,
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.getTrayAndSetAsapMode(basketID)
            }
        }
        // The tray is stored before Crashlytics keys are set and before validation, so both see
        // the ASAP-mode tray.
        _tray.value = trayData
        // call crashlytics to set custom keys with tray info
        FirebaseCrashlyticsUtils.setTrayCustomKeys(trayData)
        // Validation is opt-in and runs only after the new tray is in place.
        if (validate) {
            validateTray(basketID)
        }
    }

    suspend fun addCoupon(promoCode: String, basketID: String) {
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            mapSS2AddCouponDataToTray(
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.addCoupon(getAddCouponRequestBody(promoCode, basketID))
                }.data,
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.addCoupon(basketID, CouponBody(promoCode = promoCode))
            }
        }
        _tray.value = trayData
    }

    /**
     * The promo code sits under pricingDetails and the basket id under basket, both inside one
     * order object.
     */
    private fun getAddCouponRequestBody(promoCode: String, basketID: String) =
        AddCouponRequestBody(
            AddCouponOrder(
                pricingDetails = AddCouponPricingDetails(promoCode),
                basket = AddCouponBasket(basketID)
            )
        )

    suspend fun removeCoupon(basketID: String) {
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            mapSS2AddCouponDataToTray(
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.removeCoupon(createRemoveCouponRequestBody(basketID))
                }.data,
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.removeCoupon(basketID)
            }
        }
        _tray.value = trayData
    }

    private fun createRemoveCouponRequestBody(basketID: String) =
        RemoveCouponRequestBody(
            RemoveCouponOrder(
                basket = RemoveCouponBasket(basketID)
            )
        )
}
