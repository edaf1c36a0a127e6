/*
 * Groups optional image, name and tag with mutable rotation, tout text and default image.
 */
package com.mellatra.android.presentation.pdp

data class ProductImageGallery(
    val image: String? = null,
    val name: String? = null,
    val tag: String? = null,
    var rotation: Float? = null,
    var toutText: String? = null,
    var defaultImage: String? = null
)
