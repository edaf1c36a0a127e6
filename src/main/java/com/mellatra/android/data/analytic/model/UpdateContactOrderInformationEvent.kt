/*
 * Account event that adds "source_page" = "Checkout" to the parent's attributes, overriding any
 * parent value for that key.
 */
package com.mellatra.android.data.analytic.model

data class UpdateContactOrderInformationEvent(
    override val eventName: String = "update_contact_order_information",
    override val userId: String?,
) : MyAccountEvent() {
    override val customAttributes: Map<String, String>
        get() = (super.customAttributes + mapOf("source_page" to "Checkout")).toMutableMap()
}
