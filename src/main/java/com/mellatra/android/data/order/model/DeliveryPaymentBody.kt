/*
 * Holds the delivery details sent with a payment, built from either an immediate (ASAP) estimate
 * or a scheduled one. Both factory methods copy the store id, estimate id, pickup time and expiry
 * from an estimate result, and pass the place, apartment and address straight through. Only the
 * scheduled path fills the start and end of the delivery window. Neither factory sets the drop-off
 * type or instructions, so they stay DOOR and empty until a caller changes them.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.location.model.AsapEstimateResults
import com.mellatra.android.data.location.model.ScheduledEstimateResults

/**
 * The window fields default to 0L here, but the ASAP factory sets them to null explicitly.
 */
data class DeliveryPaymentBody(
        val placeId: String = "",
        val deliverPartnerStoreId: String = "",
        val estimateId: String = "",
        val estimatePickupAt: Long = 0L,
        val asapEstimateExpireAt: Long = 0L,
        val estimateStart: Long? = 0L,
        val estimateEnd: Long? = 0L,
        var dropOffType: DropOffType = DropOffType.DOOR,
        var dropOffInstructions: String = "",
        val aptFloorSuite: String = "",
        val address: String = "",
) {
    companion object {
        /**
         * Null start and end mark an ASAP delivery as having no scheduled window.
         */
        fun getPaymentBodyFromASAPEstimate(placeId: String, asapEstimateResults: AsapEstimateResults, aptFloorSuite: String, address: String): DeliveryPaymentBody {
            return DeliveryPaymentBody(
                    placeId = placeId,
                    deliverPartnerStoreId = asapEstimateResults.location.deliveryStoreId,
                    estimateId = asapEstimateResults.estimateId,
                    estimatePickupAt = asapEstimateResults.pickupAt,
                    asapEstimateExpireAt = asapEstimateResults.expiresAt,
                    estimateStart = null,
                    estimateEnd = null,
                    aptFloorSuite = aptFloorSuite,
                    address = address)
        }

        fun getPaymentBodyFromScheduleEstimate(placeId: String, scheduledEstimateResults: ScheduledEstimateResults, aptFloorSuite: String, address: String): DeliveryPaymentBody {
            // Only the first entry of results is used, and any later entries are ignored.
            val results = scheduledEstimateResults.results[0]
            // The window start and end come from the outer scheduled estimate, while the ids and
            // times come from that first entry.
            return DeliveryPaymentBody(
                    placeId = placeId,
                    deliverPartnerStoreId = results.location.deliveryStoreId,
                    estimateId = results.estimateId,
                    estimatePickupAt = results.pickupAt,
                    asapEstimateExpireAt = results.expiresAt,
                    estimateStart = scheduledEstimateResults.start,
                    estimateEnd = scheduledEstimateResults.end,
                    aptFloorSuite = aptFloorSuite, address = address)
        }
    }
}
