// Stand-in for the fraud-data SDK's seek/rating bar model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class ProgressbarSession {
    var progressbar_session_id: String? = null
    var progressbar_tap_begin_timestamp: Long? = null
    var progressbar_tap_end_timestamp: Long? = null
    var element_id: Int? = null
    var view_type: String? = null
    var initial_progress: Int? = null
    var min_progress: Int? = null
    var max_progress: Int? = null
    var current_progress: Int? = null
    var height: Int? = null
    var width: Int? = null
    var x_coordinate: Double? = null
    var y_coordinate: Double? = null
}
