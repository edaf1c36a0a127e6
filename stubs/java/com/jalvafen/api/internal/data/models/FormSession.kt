// Stand-in for the fraud-data SDK's form model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class FormSession {
    var form_session_id: String? = null
    var screen_name: String? = null
    var _gyroscope: Boolean? = null
    var _accelerometer: Boolean? = null
    var _magnetometer: Boolean? = null
    var _device_motion: Boolean? = null
    var screen_orientation_sessions: ArrayList<ScreenOrientationSession>? = null
    var touch_location_coordinates: ArrayList<TouchCoordinate>? = null
    var input_sessions: ArrayList<InputSession>? = null
    var button_sessions: ArrayList<ButtonSession>? = null
    var compound_button_sessions: ArrayList<CompoundButtonSession>? = null
    var image_sessions: ArrayList<ImageViewSession>? = null
    var text_sessions: ArrayList<TextViewSession>? = null
    var spinner_sessions: ArrayList<SpinnerSession>? = null
    var progressbar_sessions: ArrayList<ProgressbarSession>? = null
    var login_sessions: ArrayList<LoginSession>? = null
}
