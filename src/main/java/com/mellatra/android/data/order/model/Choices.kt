/*
 * Gson model of one selected choice, with its quantity, cost and option reference; it is
 * Serializable, so instances can be written with Java object serialization.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * cost is a BigDecimal, so Gson keeps the JSON number's decimal digits exactly instead of going
 * through a double.
 */
data class Choices(
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("choiceid")
    val choiceId: Long,
    @SerializedName("cost")
    val cost: BigDecimal,
    @SerializedName("id")
    val id: Long,
    @SerializedName("metric")
    val metric: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("optionid")
    val optionId: String
) : Serializable
