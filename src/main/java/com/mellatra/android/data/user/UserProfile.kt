package com.mellatra.android.data.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The signed-in user's profile as shown and edited on the profile screen. birthday is in the
 * server's "1904-MM-DD" form; every field is null until known.
 */
data class UserProfile(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("birthday")
    val birthday: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("receivePushNotifications")
    val receivePushNotifications: Boolean? = null,
    @SerializedName("receiveMarketingEmails")
    val receiveMarketingEmails: Boolean? = null,
) : Serializable {

    /**
     * The details on one line each for the account overview, e.g. "Ann Lee\nann@example.com";
     * blank parts are left out.
     */
    fun getShortSummaryForAccountOverview(): String =
        listOf("${firstName.orEmpty()} ${lastName.orEmpty()}".trim(), email.orEmpty().trim(), phoneNumber.orEmpty().trim())
            .filter { it.isNotEmpty() }
            .joinToString("\n")
}
