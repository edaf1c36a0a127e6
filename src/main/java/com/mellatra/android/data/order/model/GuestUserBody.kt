package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The contact details a guest (no account) gives at checkout. Stored as JSON in the account
 * preferences and passed between screens as a navigation argument.
 */
data class GuestUserBody(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phoneNumber")
    val phoneNumber: String,
) : Serializable {

    /**
     * The details on one line each, e.g. "Ann Lee\nann@example.com\n2125550101"; blank parts are
     * left out.
     */
    val shortSummaryForAccountOverview: String
        get() = listOf("$firstName $lastName".trim(), email.trim(), phoneNumber.trim())
            .filter { it.isNotEmpty() }
            .joinToString("\n")
}
