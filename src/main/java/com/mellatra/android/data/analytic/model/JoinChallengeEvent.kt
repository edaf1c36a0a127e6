/*
 * Analytics event for a challenge call-to-action, adding the challenge category and name to the
 * inherited account attributes.
 */
package com.mellatra.android.data.analytic.model

data class JoinChallengeEvent(
    override val userId: String?,
    override val eventName: String = "challenge_cta_select",
    val challengeCategory: String,
    val challengeName: String
) : MyAccountEvent() {
    /**
     * Map plus keeps the right-hand value on a key clash, so these challenge entries replace any
     * same-named inherited ones.
     */
    override val customAttributes: Map<String, String>
        get() = super.customAttributes + mutableMapOf(
            "challenge_category" to challengeCategory,
            "challenge_name" to challengeName
        )
}
