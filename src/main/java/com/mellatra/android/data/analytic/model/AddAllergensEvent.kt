/*
 * Describes the add_allergies event, sending the allergens string on top of the attributes that
 * MyAccountEvent supplies.
 */
package com.mellatra.android.data.analytic.model

/**
 * - event_name: "add_allergies"
 * - allergens (String)
 * - source_page: "My Account"
 */
data class AddAllergensEvent(
    override val eventName: String = "add_allergies",
    override val userId: String?,
    val allergens: String
) : MyAccountEvent() {
    override val customAttributes: Map<String, String>
        get() {
            // Map plus keeps the parent entries first, so the allergens and fixed source_page
            // entries replace any parent entry with the same key.
            return super.customAttributes + mutableMapOf(
                "allergens" to allergens,
                "source_page" to "My Account"
            )
        }
}
