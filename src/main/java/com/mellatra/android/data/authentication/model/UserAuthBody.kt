/*
 * Gson maps this body, which holds an optional client ID under "clientId".
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UserAuthBody(
    @SerializedName("clientId")
    val clientId: String? = null
)
