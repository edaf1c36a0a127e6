/*
 * Holds a user's name and email, which Gson writes under the JSON keys name and email.
 */
package com.mellatra.android.presentation.livechat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveChatData: Serializable {

    @SerializedName("name")
    var name: String = ""

    @SerializedName("email")
    var email: String = ""
}
