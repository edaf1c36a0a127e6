/*
 * Serializable Gson model whose JSON items array holds the order's typed date entries.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderDetailsDates(@SerializedName("items") val item: List<Item> = listOf()) : Serializable
