// Stand-in for the fraud-data SDK's screen-orientation model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class ScreenOrientationSession {
    var screen_orientation_session_id: String? = null
    var screen_orientation: String? = null
    var screen_orientation_timestamp: Long? = null
}
