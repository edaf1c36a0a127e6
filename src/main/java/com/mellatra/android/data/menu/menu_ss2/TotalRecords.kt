/*
 * Gson model holding the list of total record items.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class TotalRecords (
    @SerializedName("items") val items : ArrayList<TotalRecordsItems> = arrayListOf()
)
