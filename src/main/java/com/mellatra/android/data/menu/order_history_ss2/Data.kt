/*
 * Serializable Gson model whose JSON order array maps to the orderHistory list.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(@SerializedName("order") val orderHistory : List<OrderHistory> = listOf()) : Serializable
