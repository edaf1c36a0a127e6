/*
 * Converts the Gson quote model into the app's DeliveryEstimateResponse by copying each field
 * through private per-type mappers. The JvmName fixes the class name that Java callers see.
 */
@file:JvmName("DeliveryQuotesKt")

package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.mellatra.android.data.location.model.AsapEstimateResults
import com.mellatra.android.data.location.model.DeliveryEstimateResponse
import com.mellatra.android.data.location.model.DeliveryResult
import com.mellatra.android.data.location.model.EstimateResults
import com.mellatra.android.data.location.model.ScheduledEstimateResults

/**
 * Null quote lists stay null in the DeliveryResult instead of becoming empty, so consumers must
 * still null-check both.
 */
fun DeliveryQuotes.mapDeliveryQuotesSS2ToDeliveryEstimateResponse(): DeliveryEstimateResponse {
    val listOfAsapEstimateResults =
        asapQuoteResults?.map { it.toAsapEstimateResults() }
    val listOfScheduledEstimateResults =
        scheduledQuoteResults?.map { it.toScheduledEstimateResults() }
    return DeliveryEstimateResponse(
        deliveryProvider = deliveryProvider,
        deliveryResult = DeliveryResult(
            asapEstimateResults = listOfAsapEstimateResults,
            scheduledEstimateResults =listOfScheduledEstimateResults)
    )
}
/**
 * Copies an ASAP quote field by field and converts its location.
 */
private fun AsapQuoteResults.toAsapEstimateResults() = AsapEstimateResults(
    location = location.toDeliveryLocationResponseModel(),
    estimatedAt = estimatedAt,
    expiresAt = expiresAt,
    pickupAt = pickupAt,
    etd = etd,
    estimateId = estimateId
)

/**
 * Each scheduled slot keeps its start and end, and its entries, typed AsapQuoteResults, go through
 * toEstimateResults.
 */
private fun ScheduledQuoteResults.toScheduledEstimateResults() = ScheduledEstimateResults(
    start = start,
    end= end,
    results = results.map { it.toEstimateResults() }
)

/**
 * Same copy as toAsapEstimateResults but into EstimateResults; adding a quote field means updating
 * both mappers.
 */
private fun AsapQuoteResults.toEstimateResults() = EstimateResults(
    location = location.toDeliveryLocationResponseModel(),
    estimatedAt = estimatedAt,
    expiresAt = expiresAt,
    pickupAt = pickupAt,
    etd = etd,
    estimateId = estimateId
)
/**
 * Fully qualified because this package declares its own DeliveryLocation; the target is the shared
 * response model.
 */
private fun DeliveryLocation.toDeliveryLocationResponseModel(): com.mellatra.android.data.location.model.DeliveryLocation =
    com.mellatra.android.data.location.model.DeliveryLocation(
        id = this.id,
        extref = extref,
        locationName = locationName,
        locationOloId = locationOloId,
        deliveryStoreId = deliveryStoreId,
        isDaasAvailable = isDaasAvailable
    )
