// Stand-in for the fraud-data SDK's spinner selection model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class SpinnerSession {
    var spinner_session_id: String? = null
    var element_id: Int? = null
    var spinner_tap_timestamp: Long? = null
    var selected_item_timestamp: Long? = null
    var selected_item_index: Int? = null
    var height: Int? = null
    var width: Int? = null
    var x_coordinate: Double? = null
    var y_coordinate: Double? = null
    var screen_x_coordinate: Double? = null
    var screen_y_coordinate: Double? = null
}
