/*
 * Error payload holding a display message and an error code, parsed from snake_case JSON keys.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class ErrorRefundEligibility(
	@SerializedName("display_message") val displayMessage: String,
	@SerializedName("error_code") val errorCode: String
)
