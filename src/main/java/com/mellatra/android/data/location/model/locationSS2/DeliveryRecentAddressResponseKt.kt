/*
 * Maps this response into the model package's DeliveryRecentAddressResponse, turning each address
 * under data.customer.preferences into one Result, in the same order.
 */
@file:JvmName("DeliveryRecentAddressResponseKt")

package com.mellatra.android.data.location.model.locationSS2

import com.mellatra.android.data.location.model.Result

fun DeliveryRecentAddressResponse.mapToDeliveryRecentAddressResponse(): com.mellatra.android.data.location.model.DeliveryRecentAddressResponse{
    val results = arrayListOf<Result>()
    // A null anywhere in this chain skips the loop, so the result is an empty list rather than an
    // exception.
    this.data?.customer?.preferences?.addresses?.forEach { list->
        val addressId = list.addressId
        val city = list.city
        val streetAddress = list.streetAddress
        val addressType = list.addressType
        val country = list.country
        val zipCode = list.zipCode
        val apartmentUnit = list.apartmentUnit
        val createdAt = list.createdAt
        val updatedAt = list.updatedAt
        val isDefault = list.isDefault
        val googlePlaceId = list.googlePlaceId
        val specialInstructions = list.specialInstructions
        val state = list.state
        // Result takes its arguments by position, so this order must match its constructor; the
        // second argument is always null.
        results.add(Result(addressId, null, streetAddress, apartmentUnit, city, state, zipCode, country, isDefault, addressType, specialInstructions, createdAt, updatedAt, googlePlaceId))
    }

    return com.mellatra.android.data.location.model.DeliveryRecentAddressResponse(results)
}
