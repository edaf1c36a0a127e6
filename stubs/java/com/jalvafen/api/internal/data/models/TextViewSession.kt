// Stand-in for the fraud-data SDK's text tap model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class TextViewSession {
    var text_session_id: String? = null
    var text_tap_timestamp: Long? = null
    var text_title: String? = null
    var element_id: Int? = null
    var view_type: String? = null
    var height: Int? = null
    var width: Int? = null
    var x_coordinate: Double? = null
    var y_coordinate: Double? = null
    var screen_x_coordinate: Double? = null
    var screen_y_coordinate: Double? = null
    var initial_state: Boolean? = null
    var current_state: Boolean? = null
}
