// Stand-in for the fraud-data SDK's posted payload model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class PostPayLoad {
    var merchant_id: String? = null
    var session_id: String? = null
    var device_data: Any? = null
    var form_data: FormSession? = null
}
