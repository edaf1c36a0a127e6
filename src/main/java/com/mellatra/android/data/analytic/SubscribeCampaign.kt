/*
 * Names the subscribe campaigns, each with its display label.
 */
package com.mellatra.android.data.analytic

enum class SubscribeCampaign(val type: String) {
    ACCOUNT_CREATION("Account Creation"),
    PROFILE("Profile")
}
