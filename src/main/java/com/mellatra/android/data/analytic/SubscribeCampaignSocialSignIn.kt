/*
 * Labels account-creation subscribe campaigns by social sign-in provider.
 */
package com.mellatra.android.data.analytic

enum class SubscribeCampaignSocialSignIn(val type: String) {
    ACCOUNT_CREATION_GOOGLE("Account Creation - Google"),
    ACCOUNT_CREATION_FACEBOOK("Account Creation - Facebook")
}
