/*
 * The top-level add-product body, with Gson nesting the whole order under the "order" key.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddProductRequestBody(@SerializedName("order")
                                 val order : AddProductOrder? = null
): Serializable
