/*
 * Builds a redeemed promo card analytics event by adding the coupon code and campaign keys to the
 * attributes inherited from MyAccountEvent.
 */
package com.mellatra.android.data.analytic.model

data class RedeemedPromoCardEvent(
    override val userId: String?,
    override val eventName: String = "redeemed_promo_card",
    val couponCode: String,
    val campaignXId: String,
    val campaignName: String
) : MyAccountEvent() {
    /**
     * If a parent key repeats one added here, the added value wins, because map plus keeps the
     * right-hand entry.
     */
    override val customAttributes: Map<String, String>
        get() = super.customAttributes + mutableMapOf(
            "promo_code" to couponCode,
            "xid" to campaignXId,
            "campaign_name" to campaignName
        )
}
