/*
 * Builds the payload for an add-payment-info analytics event. customAttributes starts from the
 * attributes that MyAccountEvent supplies. It then adds payment type, screen name and delivery
 * mode, replacing any entries with the same keys.
 */
package com.mellatra.android.data.analytic.model

data class PaymentInfoEvent(
    val paymentType: String,
    val cardName: String? = null,
    val comeFromCheckout: Boolean = false,
    override val userId: String? = null,
    val deliveryMode: String,
    override val eventName: String = "add_payment_info",
) : MyAccountEvent() {

    override val customAttributes: Map<String, String> get() {
        val attributes = super.customAttributes.toMutableMap()
        attributes.putAll(
            mapOf(
                "payment_type" to paymentType,
                "screen_name" to screenName(),
                "delivery_mode" to deliveryMode
            )
        )

        // The card_name key is omitted when cardName is null or empty.
        if (!cardName.isNullOrEmpty()) {
            attributes["card_name"] = cardName
        }

        return attributes
    }

    /**
     * comeFromCheckout true gives "CHECKOUT"; the default false gives "PROFILE".
     */
    private fun screenName(): String =
        if (comeFromCheckout) "CHECKOUT" else "PROFILE"
}
