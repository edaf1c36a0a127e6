// Stand-in for the fraud-data SDK's login attempt model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class LoginSession {
    var login_session_id: String? = null
    var login_success: Boolean? = null
    var login_failure: Boolean? = null
    var login_attempts: Int? = null
    var login_timestamp: Long? = null
}
