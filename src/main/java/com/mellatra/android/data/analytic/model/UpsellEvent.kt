/*
 * Wraps an UpsellCommerceEvent as an analytics event named upsell_added by default. Its attributes
 * copy the commerce fields under analytics keys, and the product name is sanitized before it is
 * stored.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.util.sanitizeForAnalytics

data class UpsellEvent(
    val upsellCommerceEvent: UpsellCommerceEvent,
    override val eventName: String = "upsell_added",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * event_category is always the literal enhanced_commerce, whatever eventCategory holds. Every
     * other value comes from upsellCommerceEvent and is read again on each access, and the variant
     * value fills both variant and modifier_names.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "delivery_mode" to upsellCommerceEvent.deliveryMode,
            "event_category" to "enhanced_commerce",
            "item_name" to upsellCommerceEvent.productName.sanitizeForAnalytics(),
            "item_id" to upsellCommerceEvent.productId,
            "quantity" to upsellCommerceEvent.quantity,
            "unitPrice" to upsellCommerceEvent.unitPrice,
            "variant" to upsellCommerceEvent.variant,
            "category" to upsellCommerceEvent.category,
            "brand" to upsellCommerceEvent.brand,
            "modifier_names" to upsellCommerceEvent.variant,
            "totalProductAccount" to upsellCommerceEvent.totalProductAccount,
            "cart_index" to upsellCommerceEvent.cartIndex
        )
}
