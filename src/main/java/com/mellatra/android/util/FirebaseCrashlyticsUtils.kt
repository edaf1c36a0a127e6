package com.mellatra.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.presentation.checkout.CouponSource

/**
 * Custom keys attached to crash reports: the current tray, location, profile ids, order ids and
 * where the carousel and the coupon came from. Without a Firebase app (no default FirebaseApp),
 * nothing is recorded.
 */
object FirebaseCrashlyticsUtils {

    private const val KEY_TRAY_ID = "tray_id"
    private const val KEY_TRAY_VENDOR_ID = "tray_vendor_id"
    private const val KEY_TRAY_PRODUCT_COUNT = "tray_product_count"
    private const val KEY_TRAY_TOTAL = "tray_total"
    private const val KEY_TRAY_DELIVERY_MODE = "tray_delivery_mode"
    private const val KEY_TRAY_TIME_MODE = "tray_time_mode"
    private const val KEY_LOCATION_NAME = "location_name"
    private const val KEY_QM_REPLAY_URL = "qm_replay_url"
    private const val KEY_SSMA_PROFILE_ID = "ssma_profile_id"
    private const val KEY_ANALYTICS_PROFILE_ID = "analytics_profile_id"
    private const val KEY_COUPON_SOURCE = "coupon_source"
    private const val KEY_PLACED_ORDER_ID = "placed_order_id"
    private const val KEY_PLACED_OLO_ORDER_ID = "placed_olo_order_id"
    private const val KEY_FAILED_TRAY_ID = "failed_tray_id"
    private const val KEY_CAROUSEL_DATA_SOURCE = "carousel_data_source"

    private val crashlytics: FirebaseCrashlytics?
        get() = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull()

    private fun setKey(key: String, value: String) {
        crashlytics?.setCustomKey(key, value)
    }

    fun setTrayCustomKeys(tray: Tray) {
        setKey(KEY_TRAY_ID, tray.id)
        setKey(KEY_TRAY_VENDOR_ID, tray.vendorId.toString())
        setKey(KEY_TRAY_PRODUCT_COUNT, tray.products.size.toString())
        setKey(KEY_TRAY_TOTAL, tray.total.toString())
        setKey(KEY_TRAY_DELIVERY_MODE, tray.deliveryMode.toString())
        setKey(KEY_TRAY_TIME_MODE, tray.timeMode)
    }

    fun setLocationName(locationName: String) = setKey(KEY_LOCATION_NAME, locationName)

    fun setQMReplayUrl(replayUrl: String) = setKey(KEY_QM_REPLAY_URL, replayUrl)

    fun setSSMAProfileId(profileId: String) = setKey(KEY_SSMA_PROFILE_ID, profileId)

    fun setAnalyticsProfileId(profileId: String) = setKey(KEY_ANALYTICS_PROFILE_ID, profileId)

    /**
     * A null source (no coupon) is recorded as an empty value.
     */
    fun setCouponSource(source: CouponSource?) = setKey(KEY_COUPON_SOURCE, source?.name.orEmpty())

    fun setPlacedOrderIds(orderId: String, oloOrderId: String) {
        setKey(KEY_PLACED_ORDER_ID, orderId)
        setKey(KEY_PLACED_OLO_ORDER_ID, oloOrderId)
    }

    fun setFailedTray(trayId: String) = setKey(KEY_FAILED_TRAY_ID, trayId)

    fun setCarouselDataSource(source: Enum<*>) = setKey(KEY_CAROUSEL_DATA_SOURCE, source.name)
}
