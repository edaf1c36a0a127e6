/*
 * Serializable Gson model for a basket, whose JSON products array maps to item.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Basket(@SerializedName("products") val item: List<Products> = listOf()) : Serializable
