/*
 * Holds a nullable code and name, and supports Java serialization as one object.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WarningMetadata(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null): Serializable {
}
