/*
 * Holds the content, styling and challenge settings of one content card as a single read-only
 * value. Fonts, sizes, colours and amounts are kept as raw strings, with no parsing or checks of
 * their own.
 */
package com.mellatra.android.data.notifications.model

/**
 * Being a data class, two cards with equal fields compare equal and hash alike, and copy() is the
 * way to change a field. Nullable fields may be left null, but every non-null field must be given
 * when a card is built. That includes all the challenge amounts except totalChallengeAmount.
 */
data class CustomContentCardData(
    val image: String?,
    val headerText: String,
    val headerFont: String,
    val headerFontStyle: String,
    val headerFontSize: String,
    val headerFontColor: String?,
    val bodyText: String,
    val bodyTextFont: String,
    val bodyTextFontSize: String,
    val bodyTextFontColor: String,
    val bodyFontStyle: String,
    val cardBackgroundColor: String,
    val ctaLottie: String?,
    val secondaryCTA: String?,
    val secondaryImage: String?,
    val secondaryImageAltText: String?,
    val displayOnConfirmation: Boolean,
    val altText: String?,
    val altTextDynamic: String?,
    val toutBackgroundColor: String?,
    val toutText: String?,
    val toutFontColor: String?,
    val termsTitle: String?,
    val termsLink: String?,
    val termsLinkFontColor: String?,
    val linkAccessibilityHint: String?,
    val primaryCTAAnalyticsEvent: String?,
    val secondaryCTAAnalyticsEvent: String?,
    val isChallengeInitiator: Boolean,
    val productCategory: String?,
    val productCategoryAndId: String?,
    val challengeStep: Int,
    val ctaDefaultAccessibility:String?,
    val ctaSelectedAccessibility:String?,
    val campaignXid:String?,
    val campaignName:String?,
    val totalChallengeAmount: String?,
    val thresholdValue: String,
    val secondaryHeaderText: String,
    val secondaryBodyText: String,
    val challengeCompleted: Boolean,
    val totalSpendAmount: String,
    val challengeType: String,
    val totalCountPurchaseRequired: String,
    val ctaButtonText:String,
    val ctaDeepLink:String,
    val ctaLink:String
)
