// Stand-in for the fraud-data SDK's button-tap model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class ButtonSession {
    var button_session_id: String? = null
    var button_title: String? = null
    var element_id: String? = null
    var button_tap_begin_timestamp: Long? = null
    var button_tap_end_timestamp: Long? = null
    var _long_pressed: Boolean? = null
    var height: Int? = null
    var width: Int? = null
    var x_coordinate: Double? = null
    var y_coordinate: Double? = null
}
