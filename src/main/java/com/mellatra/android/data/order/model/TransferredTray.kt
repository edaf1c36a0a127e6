/*
 * Reads a tray from the JSON "basket" key, plus the ids under "itemsnottransferred", which are
 * null when that key is missing.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TransferredTray(
    @SerializedName("basket")
    val tray: Tray,
    @SerializedName("itemsnottransferred")
    val itemsNotTransferred: List<Long>? = null
)
