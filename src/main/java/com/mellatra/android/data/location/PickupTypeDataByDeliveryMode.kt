/*
 * Title, message and integer icon; only the message can be reassigned after construction.
 */
package com.mellatra.android.data.location

data class PickupTypeDataByDeliveryMode(
    val title: String,
    var message: String,
    val icon: Int
)
