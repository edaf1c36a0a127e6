/*
 * Gson maps this user update body: basic user data nests under "user", and allergen IDs and birth
 * date sit beside it, each optional.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class UpdateUserRequest(
    @SerializedName("user")
    val updateBasicUserDataRequest : UpdateBasicUserDataRequest? = null,
    @SerializedName("userprofile_allergens")
    val userAllergens : ArrayList<Long>? = null,
    @SerializedName("dob")
    val dob : String? = null,
)
