/*
 * Gson fills this Serializable contact-tracing status from JSON keys matching its field names.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * contactTracingMessage is nullable, so readers must handle a missing message.
 */
data class ContactTracing(

    @SerializedName("isContactTracingAvailable")
    val isContactTracingAvailable: Boolean,

    @SerializedName("contactTracingMessage")
    val contactTracingMessage: String?
) : Serializable
