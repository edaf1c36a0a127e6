/*
 * Fee breakdown for a bottom sheet: delivery, order and courier fee lines plus two waiver amounts.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import java.io.Serializable

/**
 * Java serialization also needs the list implementations and every element to be Serializable, or
 * writing throws NotSerializableException.
 */
data class FeeBottomSheetDetails(
    @SerializedName("deliveryOrSmallOrderFees")
    val deliveryOrSmallOrderFees: List<DeliveryFeeLine>,

    @SerializedName("orderFees")
    val orderFees: List<Fees>,

    @SerializedName("courierFees")
    val courierFees: List<CourierFees>,

    @SerializedName("deliveryFeeWaiverAmount")
    val deliveryFeeWaiverAmount: Double,

    @SerializedName("smallOrderWaiverAmount")
    val smallOrderWaiverAmount: Double
) : Serializable
