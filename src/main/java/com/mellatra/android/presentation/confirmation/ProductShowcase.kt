/*
 * Holds a showcase entry's texts, with an optional id and image that default to null.
 */
package com.mellatra.android.presentation.confirmation

data class ProductShowcase(
    val id: Long? = null,
    val feature: String,
    val curiosity: String,
    val category: String,
    val image: String? = null
)
