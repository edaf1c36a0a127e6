// Stand-in for the fraud-data SDK's image tap model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class ImageViewSession {
    var image_view_session_id: String? = null
    var image_view_tap_timestamp: Long? = null
    var image_view_description: String? = null
    var view_type: String? = null
    var element_id: Int? = null
    var height: Int? = null
    var width: Int? = null
    var x_coordinate: Double? = null
    var y_coordinate: Double? = null
    var screen_x_coordinate: Double? = null
    var screen_y_coordinate: Double? = null
}
