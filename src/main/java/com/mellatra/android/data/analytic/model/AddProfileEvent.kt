/*
 * Profile event for adding personal info, holding the identifier, the new value and whether it
 * came from checkout.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory

data class AddProfileEvent(
    override val identifier: String,
    override val updatedValue: Any?,
    override val comeFromCheckout: Boolean
) : ProfileEvent {
    override val eventName: String = "add_personal_info"
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
}
