/*
 * Gson model of one custom field, holding its required flag, label, scope, validation regex and
 * current value.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are all lowercase, such as isrequired and validationregex.
 */
data class CustomField(@SerializedName("id") val id: Long,
                       @SerializedName("isrequired") val isRequired: Boolean,
                       @SerializedName("label") val label: String,
                       @SerializedName("scope") val scope: String,
                       @SerializedName("validationregex") val validationRegex: String,
                       @SerializedName("value") val value: String)
