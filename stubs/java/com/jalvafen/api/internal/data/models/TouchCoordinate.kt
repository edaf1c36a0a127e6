// Stand-in for the fraud-data SDK's touch-point model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

data class TouchCoordinate(
    val touch_timestamp: Long,
    val x_coordinate: Double?,
    val y_coordinate: Double?,
    val height: Int,
    val width: Int
)
