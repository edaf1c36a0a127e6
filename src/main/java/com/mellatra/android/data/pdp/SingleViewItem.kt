/*
 * Gson model of one named item and its value, with a flag for whether the value is shown.
 */
package com.mellatra.android.data.pdp

import com.google.gson.annotations.SerializedName

data class SingleViewItem(
    @SerializedName("id") var id:Long?,
    @SerializedName("itemName") var itemName:String?,
    @SerializedName("itemValue") var itemValue:String?,
    @SerializedName("isValueVisible") var isValueVisible:Boolean?
)
