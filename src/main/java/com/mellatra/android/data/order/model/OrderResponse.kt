/*
 * Builds a GooglePay body from a map's signature, protocolVersion and signedMessage entries
 * wrapped in Tracke. A null map gives null, and absent keys pass through as null.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.order.model_ss2.GooglePay
import com.mellatra.android.data.order.model_ss2.Tracke

fun Map<String, Any>?.getGPayRequestBody(): GooglePay? {
    if (this == null) return null

    return GooglePay(
        Tracke(
            signature = this["signature"],
            version = this["protocolVersion"],
            `data` = this["signedMessage"]
        )
    )
}
