/*
 * Product target of a deep link, filled from the path's first two segments.
 */
package com.mellatra.android.data.deeplink.model

import java.io.Serializable

data class ProductAttribute(
    var name: String = "",
    var chainProductId: String = ""
) : Serializable
