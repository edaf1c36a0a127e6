/*
 * Lists the ordering states a location can be in.
 */
package com.mellatra.android.data.location.model

enum class LocationOrderingStatus {
    OPEN,
    CLOSED,
    TEMPORARILY_CLOSED,
    ONLINE_ORDERING_UNAVAILABLE,
}
