/*
 * Holds a nullable transient ID read from the "transientId" JSON field.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class TransientId(@SerializedName("transientId") val transientId: String?)
