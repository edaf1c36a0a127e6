package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.order.model_ss2.TimeModeBasket
import com.mellatra.android.data.order.model_ss2.TimeModeOrder
import com.mellatra.android.data.order.model_ss2.TimeModeRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddProductDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2TimeModeDataToTray
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * As a singleton, every caller shares the one stored tray.
 */
@Singleton
class OrderRepository @Inject constructor(
    private val oloOrderApi: OloOrderApi,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
    private val _tray: MutableStateFlow<Tray?> = MutableStateFlow(null)

    /**
     * Sets a pickup time for the tray, updates its state, and returns the updated tray object.
     *
     * @param basketTimeWantedBody The body containing the desired pickup time.
     * @param basketID The ID of the basket to which the pickup time should be set.
     * @return The updated Tray object with the pickup time set.
     */
    suspend fun setPickupTime(basketTimeWantedBody: TrayTimeWantedBody, basketID: String): Tray {
        // The flag is read on every call, so a remote config change switches endpoints for the
        // next call.
        val updatedTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val apiResponse = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.createTrayFromTimeWanted(
                    request = getTimeModeRequestData(basketID, basketTimeWantedBody, "SCHEDULED")
                )
            }
            // The SS2 response is merged with the current tray, which is null until a tray has
            // been stored.
            mapSS2TimeModeDataToTray(
                data = apiResponse.data,
                currentTray = _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.createTrayFromTimeWanted(basketID = basketID, request = basketTimeWantedBody)
            }
        }
        // If the call throws, this line is never reached and the stored tray stays as it was.
        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
        return updatedTray
    }

    private fun getTimeModeRequestData(
        basketID:String,
        basketTimeWantedBody:TrayTimeWantedBody? = null,
        timeMode:String
    ):TimeModeRequestBody{
        return if(basketTimeWantedBody!=null){
            // The pattern packs the date as eight digits (four-digit year, two-digit month,
            // two-digit day), then a space and 24-hour time, with no seconds or zone.
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")
            // LocalDateTime.of throws DateTimeException for an impossible date or time, such as
            // month 13 or the 31st of a 30-day month, before any request is sent.
            val scheduledTime = LocalDateTime.of(
                basketTimeWantedBody.year,
                basketTimeWantedBody.month,
                basketTimeWantedBody.day,
                basketTimeWantedBody.hour,
                basketTimeWantedBody.minute)
                .format(formatter).toString()
            TimeModeRequestBody(
                order = TimeModeOrder(
                    scheduledTime = scheduledTime,
                    timeMode = timeMode,
                    basket = TimeModeBasket(
                        id = basketID,
                    )
                )
            )
        }else{
            // With no wanted time, as for ASAP, the order carries no scheduledTime at all.
            TimeModeRequestBody(
                order = TimeModeOrder(
                    timeMode = timeMode,
                    basket = TimeModeBasket(
                        id = basketID,
                    )
                )
            )
        }
    }

    /**
     * Reverts a tray to the ASAP state, updating
     * the tray state, and returning the updated tray object.
     *
     * @param basketID The ID of the basket to revert.
     * @return The updated Tray object set to ASAP.
     */
    suspend fun revertTrayBackToASAP(basketID: String):Tray{
        val updatedTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val apiResponse = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.createTrayFromTimeWanted(
                    request = getTimeModeRequestData(basketID = basketID,timeMode = "ASAP"),
                )
            }
            mapSS2TimeModeDataToTray(
                data = apiResponse.data,
                currentTray = _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.revertTrayBackToASAP(basketID = basketID)
            }
        }

        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
        return updatedTray
    }

    suspend fun getTray(basketID:String,previousTimemode:String?){
        val updatedTray = safeApiCallWithCrashlyticsAndEndpointLogging{
            // Unlike the other methods, the flag check and the SS2 mapping both run inside the
            // wrapped call.
            if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                val apiResponse = oloOrderApiSS2.getTray(basketID)
                mapSS2AddProductDataToTray(
                    data = apiResponse.data,
                    currentTray = _tray.value
                )
            } else {
                oloOrderApi.getTray(basketID = basketID)
            }
        }
        // Keep the caller's time mode when the refreshed tray reports a different one
        if(previousTimemode.isNullOrEmpty().not()){
            // A null or empty previous mode skips this block, so the server's time mode is kept.
            if(previousTimemode!=updatedTray.timeMode){
                updatedTray.timeMode = previousTimemode
            }
        }
        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
    }

}
