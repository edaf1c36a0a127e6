/*
 * Gson-mapped payload carrying one vendor id under the JSON key vendorid.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TrayTransferBody(
    @SerializedName("vendorid")
    val vendorId: Int
)
