/*
 * Holds one order's survey details, mostly as strings, along with lists of categories and
 * quantities. SerializedName maps each field to its JSON key for Gson, and Serializable lets the
 * whole object be passed as a single value.
 */
package com.mellatra.android.presentation.ryo

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class SurveyData : Serializable {
    @SerializedName("oloorderid")
    var oloOrderId: String = ""

    @SerializedName("shackid")
    var shackId: String = ""

    @SerializedName("shackname")
    var shackName: String = ""

    @SerializedName("pickupmode")
    var pickUpMode: String = ""

    @SerializedName("date")
    var date: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("firstName")
    var firstName: String = ""

    @SerializedName("lastName")
    var lastName: String = ""

    @SerializedName("channel")
    var channel: String = ""

    @SerializedName("os")
    var os: String = ""

    @SerializedName("version")
    var version: String = ""

    /**
     * items is one string, while categories and quantities are separate lists, and this class does
     * nothing to keep their entries matched to each other.
     */
    @SerializedName("items")
    var items: String = ""

    @SerializedName("categories")
    var categories = ArrayList<String>()

    @SerializedName("quantities")
    var quantities = ArrayList<String>()
}
