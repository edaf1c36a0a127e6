/*
 * Copies city, default flag, street address and zip code from a DeliveryAddressBody into a new
 * DeliveryAddressDetails.
 */
@file:JvmName("SetDeliveryAddressRequestBodyKt")

package com.mellatra.android.data.order.model_ss2

import com.mellatra.android.data.order.model.DeliveryAddressBody

fun DeliveryAddressBody.mapToDeliveryAddress(): DeliveryAddressDetails {
    return DeliveryAddressDetails(
        city = city,
        isDefault = isDefault,
        streetAddress = streetAddress,
        zipCode = zipCode
    )
}
