/*
 * Turns content cards into app-side models and renders them into list cards, order-confirmation
 * cards and product touts. The Card extension loaders read string extras by the key constants
 * below and fill in defaults to build CustomContentCardData, which the load* methods apply to
 * views; most colour parses are wrapped so that a failure is recorded to Crashlytics and replaced
 * by a default colour. For order confirmation, checkMultiJumpChallenge,
 * initOrderConfirmationContentCard and processCustomContentCards pick one card and leave results
 * in the object's shared var fields. loadBody and the show*OrderConfirmationContentCard renderers
 * read those fields afterwards, so those calls must run first. Progress helpers animate the
 * challenge bar, its icon and its accessibility text.
 */
package com.mellatra.android.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.InputFilter
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.braze.BrazeRepository
import com.mellatra.android.data.braze.CustomAttributeResponse
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.notifications.model.CustomContentCardData
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.databinding.FragmentOrderTrackingBinding
import com.mellatra.android.databinding.LayoutItemToutBinding
import com.mellatra.android.util.ui.FontUtil
import com.mellatra.android.util.ui.ViewUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Being an object, its var fields are process-wide and shared by every caller, and nothing here
 * synchronises access to them.
 */
object ContentCardUtil {
    /**
     * Keys looked up in Card.extras, with the DEFAULT_ constants as the values used when a key is
     * absent. Several keys share one string value and so read the same extra:
     * ANALYTICS_CONTENT_NAME, CONTENT_NAME and ANALYTIC_CONTENT_NAME, and also CONTENT_CARD_CTA
     * and CTA_LOTTIE.
     */
    const val IMAGE = "image"
    const val HEADER_TEXT = "header_text"
    const val HEADER_FONT = "header_font"
    const val CTA_LINK = "cta_link"
    const val DEFAULT_HEADER_FONT = "jost_bold"
    const val DEFAULT_BODY_FONT = "jost_regular"
    const val HEADER_FONT_STYLE = "header_font_style"
    const val DEFAULT_HEADER_FONT_STYLE = "bold"
    const val HEADER_FONT_SIZE = "header_font_size"
    /**
     * Sizes are kept as strings because extras are strings. loadHeader and loadBody parse them
     * with toFloatOrNull, and when parsing fails they use these values as sp.
     */
    const val DEFAULT_HEADER_TEXT_FONT_SIZE = "22"
    const val HEADER_FONT_COLOR = "header_font_color"
    const val DEFAULT_HEADER_FONT_COLOR = "#1A1A1A"
    const val BODY_TEXT = "body_text"
    const val BODY_TEXT_FONT = "body_text_font"
    const val BODY_TEXT_FONT_SIZE = "body_text_font_size"
    const val DEFAULT_BODY_TEXT_FONT_SIZE = "15"
    const val BODY_TEXT_FONT_COLOR = "body_text_font_color"
    const val DEFAULT_BODY_TEXT_FONT_COLOR = "#000000"
    const val DEFAULT_BODY_FONT_STYLE = "normal"
    /**
     * setTextFontStyle matches these as case-insensitive substrings, so a style value such as
     * "Bold Italic" turns on both.
     */
    const val BOLD = "bold"
    const val ITALIC = "italic"
    const val UNDERLINE = "underline"
    const val BODY_FONT_STYLE = "body_font_style"
    const val TERMS_TITLE = "terms_title"
    const val TERMS_LINK = "terms_link"
    const val TERMS_LINK_FONT_COLOR = "terms_link_font_color"
    const val DEFAULT_TERMS_LINK_FONT_COLOR = "#418613"
    const val SECONDARY_HEADER_TEXT = "secondary_header_text"
    const val SECONDARY_BODY_TEXT = "secondary_body_text"
    const val ANALYTICS_CONTENT_NAME = "analytics_content_name"
    const val ANALYTICS_CONTENT_CATEGORY = "analytics_content_category"
    const val ANALYTICS_CONTENT_CANVAS = "analytics_content_canvas"
    const val ANALYTICS_CONTENT_VARIANT = "analytics_content_variant"
    const val ANALYTICS_CONTENT_CAMPAIGN = "analytics_content_campaign"
    const val CONTENT_ID = "content_id"
    const val CONTENT_NAME = "analytics_content_name"
    const val CONTENT_CATEGORY = "analytics_content_category"
    const val CONTENT_CANVAS = "analytics_content_canvas"
    const val CONTENT_VARIANT = "analytics_content_variant"
    const val CONTENT_CAMPAIGN = "analytics_content_campaign"
    const val PAGE_VIEW = "page_view"
    const val CAMPAIGN_XID = "campaign_xid"
    const val CAMPAIGN_NAME = "campaign_name"
    const val TOTAL_CHALLENGE_AMOUNT = "total_challenge_amount"
    const val THRESHOLD_VALUE = "threshold_value"
    const val CARD_BACKGROUND_COLOR = "card_background_color"
    const val DEFAULT_CARD_BACKGROUND_COLOR = "#FFFFFF"
    const val CONTENT_CARD_CTA_TYPE = "content_card_cta_type"
    const val JOIN_CHALLENGE = "join_challenge"
    const val YOUR_PROMOS = "your_promos"
    /**
     * A card goes into the promo list only when this extra is non-empty.
     */
    const val PROMO_CODE = "promoCode"
    const val ORDER_CONFIRMATION = "order_confirmation"
    const val APPLY_PROMO = "apply_promo"
    const val NOTIFICATION_CENTER = "notification_center"
    const val IS_CHALLENGE_INITIATOR = "is_challenge_initiator"
    const val PRIMARY_CTA_ANALYTICS_EVENT = "primary_cta_analytics_event"
    const val SECONDARY_CTA_ANALYTICS_EVENT = "secondary_cta_analytics_event"
    const val TERMS_AND_CONDITIONS_CLICK_EVENT = "termsAndConditionsClickEvent"
    const val CONTENT_CARD_IMPRESSION = "content_card_impression"
    /**
     * animateProgressForChallengeComplete gives the progress bar this fixed content description,
     * replacing the percentage text set by progressBarAccessibility.
     */
    const val CHALLENE_COMPLTE_ACCESSIBLITY = "Total Spend Challenge complete Progress bar"
    const val CHALLENGE_PRODUCT_CATEGORY_IDS = "eligible_categories_or_product_ids"
    const val ALT_TEXT = "altText"
    const val LINK_ACCESSIBILITY_HINT = "linkAccessibilityHint"
    const val CHALLENGE_STEP = "challenge_step"
    const val CHALLENGE_NAME = "challenge_name"
    const val CONTENT_CARD_COUPON_CODE = "coupon_code"
    const val CHALLENGE_CATEGORY = "challenge_category"
    const val CHALLENGE_PRODUCT_CATEGORY = "product_category"
    const val CAMPAIGN_END_DATE = "campaign_end_date"
    const val CHALLENGE_COMPLETED = "challenge_completed"
    const val SECONDARY_IMAGE = "secondary_image"
    const val TOUT_BACKGROUND_COLOR = "tout_background_color"
    const val TOUT_TEXT = "tout_text"
    const val TOUT_FONT_COLOR = "tout_font_color"
    const val ALT_TEXT_DYNAMIC = "alt_text_dynamic"
    const val CHALLENGE_CTA_SELECT = "challenge_cta_select"
    const val CTA_SELECTED_ACCESSIBILITY = "cta_selected_accessibility_text"
    const val CTA_DEFAULT_ACCESSIBILITY = "cta_default_accessibility_text"
    const val ANALYTIC_CONTENT_NAME = "analytics_content_name"
    /**
     * loadBody replaces these placeholder words inside body text. REMAINING_AMOUNT becomes the
     * shared remainingAmount, and REMAINING_CAMPAIGN_DAYS becomes the days left until the campaign
     * end date.
     */
    const val REMAINING_AMOUNT = "remaining_amount"
    const val REMAINING_CAMPAIGN_DAYS = "remaining_campaign_days"
    const val INBOX_ALERT_COUNT = "inbox_alert_count"
    const val CONTENT_CARD_INDEX = "index"
    const val CONTENT_CARD_CTA_SELECT = "content_card_cta_select"
    const val CHALLENGE_COUNTER_NAME = "counter_name"
    const val TOTAL_SPENT_AMOUNT = "total_spent_amount"
    const val CHALLENGE_TYPE = "challenge_type"
    const val CHALLENGE_TOTAL_SPEND = "total_spend_challenge"
    const val TOTAL_COUNT_PURCHASE_REQUIRED = "total_count_of_purchases_required"
    const val CHALLENGE_MIN_SPEND_AMOUNT = "min_spend_amount"
    const val MULTI_JUMP_CHALLENGE = "multi_jump_challenge"
    const val CONTENT_CARD_CTA = "cta_lottie"
    const val CTA_BUTTON_TEXT = "cta_text"
    const val CTA_DEEPLINK = "is_cta_deeplink"
    const val CTA_BUTTON_AVAILABLE = "cta_button_available"
    const val CHALLENGE_PROGRESS = "challenge_progress"
    /**
     * Read by sortOrderConfirmationCustomContentCardsList. It must hold an integer string, because
     * it is parsed with toInt.
     */
    const val CONTENT_CARD_PRIORITY = "priority"
    const val CONTENT_CARD_INBOX_VIEW = "inbox_view"
    const val DISPLAY_ON_CONFIRMATION = "display_on_confirmation"
    const val CTA_LOTTIE = "cta_lottie"
    const val SECONDARY_CTA = "secondary_cta"
    const val SECONDARY_IMAGE_ALT_TEXT = "secondary_image_altText"
    const val DEFAULT_TOUT_BACKGROUND_COLOR = "#FFFFFF"
    const val DEFAULT_TOUT_FONT_COLOR = "#418613"
    /**
     * Amount left to complete the total-spend challenge. processCustomContentCards writes it and
     * loadBody substitutes it into body text. It keeps its value across calls until overwritten.
     */
    var remainingAmount = 0.00
    /**
     * Progress written by processCustomContentCards through calculateProgressBarValue. It is an
     * amount (challenge total minus remaining), not a percentage, and loadBody compares it against
     * the card's threshold.
     */
    var progressBar = 0.00
    const val PUSH_PRIMER_EVENT = "Push Primer"
    /**
     * Purchase data from the latest fetch in checkForMinimumPurchaseChallenge. It stays set
     * between calls, so getSelectedContentCardForOrderConfirmation sees the value from an earlier
     * fetch, or null before the first one.
     */
    var customAttributeResponse: CustomAttributeResponse? = null
    private var bubbleToolTip: Snackbar? = null
    /**
     * Quantity of the current order's items that match the multi-jump challenge, set by
     * checkMultiJumpChallenge. The selection rules in getSelectedContentCardForOrderConfirmation
     * branch on whether this is zero.
     */
    var totalCurrentCountMultiJumpChallenge = 0

    /**
     * Builds the view model from the card's string extras alone. An absent key becomes an empty
     * string, null or the DEFAULT_ value. Flags use String?.toBoolean, which is true only for
     * "true" in any case and false for null or any other text. A challenge step that is absent or
     * not an integer becomes 0.
     */
    fun Card.loadCustomContentCardFromExtras() =
        CustomContentCardData(
            image = extras[IMAGE].orEmpty(),
            headerText = extras[HEADER_TEXT].orEmpty(),
            headerFont = extras[HEADER_FONT]?.let {
                // Configured font names are normalised so they can match theme font resource
                // names; toThemeFontName shows an example.
                toThemeFontName(it)
            } ?: DEFAULT_HEADER_FONT,
            headerFontStyle = extras[HEADER_FONT_STYLE] ?: DEFAULT_HEADER_FONT_STYLE,
            headerFontSize = extras[HEADER_FONT_SIZE] ?: DEFAULT_HEADER_TEXT_FONT_SIZE,
            headerFontColor = extras[HEADER_FONT_COLOR] ?: DEFAULT_HEADER_FONT_COLOR,
            bodyText = extras[BODY_TEXT].orEmpty(),
            bodyTextFont = extras[BODY_TEXT_FONT]?.let {
                toThemeFontName(it)
            } ?: DEFAULT_BODY_FONT,
            bodyTextFontSize = extras[BODY_TEXT_FONT_SIZE] ?: DEFAULT_BODY_TEXT_FONT_SIZE,
            bodyTextFontColor = extras[BODY_TEXT_FONT_COLOR] ?: DEFAULT_BODY_TEXT_FONT_COLOR,
            bodyFontStyle = extras[BODY_FONT_STYLE] ?: DEFAULT_BODY_FONT_STYLE,
            cardBackgroundColor = extras[CARD_BACKGROUND_COLOR] ?: DEFAULT_CARD_BACKGROUND_COLOR,
            ctaLottie = extras[CTA_LOTTIE],
            secondaryCTA = extras[SECONDARY_CTA],
            secondaryImage = extras[SECONDARY_IMAGE],
            secondaryImageAltText = extras[SECONDARY_IMAGE_ALT_TEXT],
            displayOnConfirmation = extras[DISPLAY_ON_CONFIRMATION].toBoolean(),
            altText = extras[ALT_TEXT],
            altTextDynamic = extras[ALT_TEXT_DYNAMIC],
            toutBackgroundColor = extras[TOUT_BACKGROUND_COLOR] ?: DEFAULT_TOUT_BACKGROUND_COLOR,
            toutText = extras[TOUT_TEXT].orEmpty(),
            toutFontColor = extras[TOUT_FONT_COLOR] ?: DEFAULT_TOUT_FONT_COLOR,
            termsTitle = extras[TERMS_TITLE],
            termsLink = extras[TERMS_LINK],
            termsLinkFontColor = extras[TERMS_LINK_FONT_COLOR] ?: DEFAULT_TERMS_LINK_FONT_COLOR,
            linkAccessibilityHint = extras[LINK_ACCESSIBILITY_HINT],
            primaryCTAAnalyticsEvent = extras[PRIMARY_CTA_ANALYTICS_EVENT],
            secondaryCTAAnalyticsEvent = extras[SECONDARY_CTA_ANALYTICS_EVENT],
            isChallengeInitiator = extras[IS_CHALLENGE_INITIATOR].toBoolean(),
            productCategory = extras[CHALLENGE_PRODUCT_CATEGORY],
            productCategoryAndId = extras[CHALLENGE_PRODUCT_CATEGORY_IDS],
            challengeStep = extras[CHALLENGE_STEP]?.toIntOrNull() ?: 0,
            ctaDefaultAccessibility = extras[CTA_DEFAULT_ACCESSIBILITY],
            ctaSelectedAccessibility = extras[CTA_SELECTED_ACCESSIBILITY],
            campaignXid = extras[CAMPAIGN_XID].orEmpty(),
            campaignName = extras[CAMPAIGN_NAME].orEmpty(),
            totalChallengeAmount = extras[TOTAL_CHALLENGE_AMOUNT].orEmpty(),
            thresholdValue = extras[THRESHOLD_VALUE].orEmpty(),
            secondaryHeaderText = extras[SECONDARY_HEADER_TEXT].orEmpty(),
            secondaryBodyText = extras[SECONDARY_BODY_TEXT].orEmpty(),
            challengeCompleted = extras[CHALLENGE_COMPLETED].toBoolean(),
            totalSpendAmount = extras[TOTAL_SPENT_AMOUNT].orEmpty(),
            challengeType = extras[CHALLENGE_TYPE].orEmpty(),
            totalCountPurchaseRequired = extras[TOTAL_COUNT_PURCHASE_REQUIRED].orEmpty(),
            ctaButtonText = extras[CTA_BUTTON_TEXT].orEmpty(),
            ctaDeepLink = extras[CTA_DEEPLINK].orEmpty(),
            ctaLink = extras[CTA_LINK].orEmpty(),
        )

    /**
     * Trims, lowercases, removes spaces and turns hyphens into underscores. For example, "
     * Jost-Medium " becomes "jost_medium" and "Jost Bold" becomes "jostbold".
     */
    private fun toThemeFontName(fontName: String): String {
        return fontName.trim().lowercase().replace(" ", "").replace("-", "_")
    }

    /**
     * Chooses a filter by screen key, and any other key yields an empty list. Each filter keeps
     * the input order and pairs every matching card with its parsed extras.
     */
    fun List<Card>.loadCustomContentCardsList(sourceScreen: String): List<CustomContentCard> {
        var customContentCardList = arrayListOf<CustomContentCard>()
        when (sourceScreen) {
            YOUR_PROMOS -> {
                customContentCardList = getPromoCodeContentCardList()
            }

            NOTIFICATION_CENTER -> {
                customContentCardList = getContentCardList()
            }

            ORDER_CONFIRMATION -> {
                customContentCardList = getContentCardListForOrderConfirmation()
            }
        }
        return customContentCardList
    }

    /**
     * Keeps only cards with a non-empty promoCode extra; cards without the key are skipped.
     */
    private fun List<Card>.getPromoCodeContentCardList(): ArrayList<CustomContentCard> {
        val promoCudeContentCard = arrayListOf<CustomContentCard>()
        this.forEach { card ->
            if (card.extras[PROMO_CODE]?.isNotEmpty() == true) {
                promoCudeContentCard.add(
                    CustomContentCard(
                        card,
                        card.loadCustomContentCardFromExtras()
                    )
                )
            }
        }
        return promoCudeContentCard
    }

    /**
     * Keeps cards not flagged for order confirmation. A missing flag, or any value other than
     * "true", counts as not flagged, so such cards appear here.
     */
    private fun List<Card>.getContentCardList(): ArrayList<CustomContentCard> {
        val contentCardlist = arrayListOf<CustomContentCard>()
        this.forEach { card ->
            if (!(card.extras[DISPLAY_ON_CONFIRMATION]).toBoolean()) {
                contentCardlist.add(
                    CustomContentCard(
                        card,
                        card.loadCustomContentCardFromExtras()
                    )
                )
            }
        }
        return contentCardlist
    }

    /**
     * The complement of getContentCardList: only cards whose display_on_confirmation extra is
     * "true" in any case.
     */
    private fun List<Card>.getContentCardListForOrderConfirmation(): ArrayList<CustomContentCard> {
        val contentCardlist = arrayListOf<CustomContentCard>()
        this.forEach { card ->
            if (card.extras[DISPLAY_ON_CONFIRMATION].toBoolean()) {
                contentCardlist.add(
                    CustomContentCard(
                        card,
                        card.loadCustomContentCardFromExtras()
                    )
                )
            }
        }
        return contentCardlist
    }

    /**
     * Dispatches on the concrete card type. Image-only cards and unknown types have no title and
     * yield an empty string.
     */
    fun Card.getCardTitle(): String =
        when (this) {
            is CaptionedImageCard -> {
                this.title
            }

            is ShortNewsCard -> {
                this.title.orEmpty()
            }

            is TextAnnouncementCard -> {
                this.title.orEmpty()
            }

            is ImageOnlyCard -> {
                ""
            }

            else -> ""
        }

    /**
     * Also used as the fallback for both header and body text in the threshold helpers when the
     * extras text is empty.
     */
    fun Card.getCardDescription(): String =
        when (this) {
            is CaptionedImageCard -> {
                this.description
            }

            is ShortNewsCard -> {
                this.description
            }

            is TextAnnouncementCard -> {
                this.description
            }

            is ImageOnlyCard -> {
                ""
            }

            else -> ""
        }

    /**
     * Text announcements have no image and yield an empty string. loadImage then hides the image
     * view unless the extras supply an image.
     */
    fun Card.getCardImageUrl(): String =
        when (this) {
            is CaptionedImageCard -> {
                this.imageUrl
            }

            is ShortNewsCard -> {
                this.imageUrl
            }

            is TextAnnouncementCard -> {
                ""
            }

            is ImageOnlyCard -> {
                this.imageUrl
            }

            else -> ""
        }

    /**
     * Like the other extras getters below, this returns the literal string "null" when the key is
     * absent, never a null reference. Callers such as handleTermsAndConditionsHint compare against
     * that text. It reads the same key as getAnalyticContentName.
     */
    fun Card.getContentCardId(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_NAME)) {
            this.extras.getValue(ANALYTICS_CONTENT_NAME)
        } else {
            "null"
        }
    }

    fun Card.getContentCardCategory(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_CATEGORY)) {
            this.extras.getValue(ANALYTICS_CONTENT_CATEGORY)
        } else {
            "null"
        }
    }

    /**
     * Three outcomes. "true" in any case gives JOIN_CHALLENGE. Any other present value, not only
     * "false", gives APPLY_PROMO, because toBoolean returns false for it. An absent key gives
     * "null".
     */
    fun Card.getContentCardCTAType(): String {
        return if (this.extras[IS_CHALLENGE_INITIATOR]?.toBoolean() == true) {
            JOIN_CHALLENGE
        } else if (this.extras[IS_CHALLENGE_INITIATOR]?.toBoolean() == false) {
            APPLY_PROMO
        } else {
            "null"
        }
    }

    fun Card.getContentCardCanvas(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_CANVAS)) {
            this.extras.getValue(ANALYTICS_CONTENT_CANVAS)
        } else {
            "null"
        }
    }

    fun Card.getContentCardVariant(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_VARIANT)) {
            this.extras.getValue(ANALYTICS_CONTENT_VARIANT)
        } else {
            "null"
        }
    }

    fun Card.getContentCardCampaign(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_CAMPAIGN)) {
            this.extras.getValue(ANALYTICS_CONTENT_CAMPAIGN)
        } else {
            "null"
        }
    }

    fun Card.getCouponCode(): String {
        return if (this.extras.containsKey(PROMO_CODE)) {
            this.extras.getValue(PROMO_CODE)
        } else {
            "null"
        }
    }

    fun Card.getCardChallengeName(): String {
        return if (this.extras.containsKey(CHALLENGE_NAME)) {
            this.extras.getValue(CHALLENGE_NAME)
        } else {
            "null"
        }
    }

    fun Card.getAnalyticContentName(): String {
        return if (this.extras.containsKey(ANALYTICS_CONTENT_NAME)) {
            this.extras.getValue(ANALYTICS_CONTENT_NAME)
        } else {
            "null"
        }
    }

    /**
     * Returns the raw step text, not a parsed number, so a non-numeric value passes through
     * unchanged.
     */
    fun Card.getChallengeProgress(): String {
        return if (this.extras.containsKey(CHALLENGE_STEP)) {
            this.extras.getValue(CHALLENGE_STEP).toString()
        } else {
            "null"
        }
    }

    /**
     * True only when the cta_lottie extra exists and is non-empty; this is the same extra loaded
     * into ctaLottie.
     */
    fun Card.isCTAButtonAvailable(): Boolean {
        return this.extras.containsKey(CONTENT_CARD_CTA) && this.extras.getValue(
            CONTENT_CARD_CTA
        ).isNotEmpty()
    }

    fun Card.getCardChallengeCategory(): String {
        return if (this.extras.containsKey(CHALLENGE_CATEGORY)) {
            this.extras.getValue(CHALLENGE_CATEGORY)
        } else {
            "null"
        }
    }

    fun Card.getCardChallengeProductCategories(): String {
        return if (this.extras.containsKey(CHALLENGE_PRODUCT_CATEGORY)) {
            this.extras.getValue(CHALLENGE_PRODUCT_CATEGORY)
        } else {
            "null"
        }
    }

    /**
     * Feeds calculateRemainingDays. The "null" fallback fails date parsing there and so produces
     * "0".
     */
    private fun Card.getCardChallengeCampaignEndDate(): String {
        return if (this.extras.containsKey(CAMPAIGN_END_DATE)) {
            this.extras.getValue(CAMPAIGN_END_DATE)
        } else {
            "null"
        }
    }

    /**
     * Pinned cards come first, then the newest first (by creation time). Pinned cards are also
     * ordered by creation time among themselves.
     */
    fun MutableList<CustomContentCard>.sortCustomContentCardsList() {
        // Sorts in place. sortWith is stable, so cards that compare equal (same pin state and same
        // creation time) keep their input order.
        this.sortWith { firstCard, secondCard ->
            when {
                firstCard.card.isPinned && !secondCard.card.isPinned -> -1
                !firstCard.card.isPinned && secondCard.card.isPinned -> 1
                firstCard.card.created > secondCard.card.created -> -1
                firstCard.card.created < secondCard.card.created -> 1
                else -> 0
            }
        }
    }

    /**
     * Sorts in place so a smaller numeric priority comes first. For example, "1" against "3" fails
     * priority1 >= priority2, matches priority1 <= priority2 and returns -1. A card with a
     * non-empty priority goes before one whose priority is an empty string. When either priority
     * is null, the pair compares as equal.
     */
    fun MutableList<CustomContentCard>.sortOrderConfirmationCustomContentCardsList() {
        this.sortWith { firstCard, secondCard ->
            val priority1Str = firstCard.card.extras[CONTENT_CARD_PRIORITY]
            val priority2Str = secondCard.card.extras[CONTENT_CARD_PRIORITY]
            when {
                !priority1Str.isNullOrEmpty() && !priority2Str.isNullOrEmpty() -> {
                    // Both values must be integer strings; otherwise toInt throws
                    // NumberFormatException, and the exception escapes the sort.
                    val priority1 = priority1Str.toInt()
                    val priority2 = priority2Str.toInt()
                    when {
                        priority1 >= priority2 -> 1
                        priority1 <= priority2 -> -1
                        else -> 0
                    }
                }

                !priority1Str.isNullOrEmpty() && priority2Str?.isEmpty() == true -> -1
                priority1Str?.isEmpty() == true && !priority2Str.isNullOrEmpty() -> 1
                priority1Str?.isEmpty() == true && priority2Str?.isEmpty() == true -> 0
                else -> 0
            }
        }
    }

    /**
     * Prefers the extras image and falls back to the card's own image URL. The image is loaded
     * only while the view is already visible, so a view hidden at call time stays hidden, and an
     * empty URL hides it. After loading, the alt text becomes the content description, or an empty
     * string if there is none.
     */
    fun loadImage(
        imageView: ImageView,
        customContentCard: CustomContentCard,
        defaultNoImageAvailable: Int
    ) {
        val imageUrl = customContentCard.customContentCardData.image
            .takeIf { it?.isNotEmpty() == true }
            ?: customContentCard.card.getCardImageUrl()

        if (imageUrl.isNotEmpty() && imageView.isVisible) {
            ViewUtils.loadImageGlide(
                dynamicUrl = imageUrl,
                imageView = imageView,
                showPlaceHolder = true,
                errorImage = defaultNoImageAvailable
            )
            val accessibilityDescription =
                customContentCard.customContentCardData.altText
            imageView.contentDescription = accessibilityDescription ?: ""
            imageView.show()
        } else {
            imageView.hide()
        }
    }

    /**
     * Unlike loadImage, this never changes visibility and does nothing when no secondary image is
     * set, so the caller decides whether the view shows.
     */
    fun loadSecondaryImage(
        imageView: ImageView,
        customContentCard: CustomContentCard,
        defaultNoImageAvailable: Int
    ) {
        if (customContentCard.customContentCardData.secondaryImage?.isNotEmpty() == true) {
            ViewUtils.loadImageGlide(
                dynamicUrl = customContentCard.customContentCardData.secondaryImage,
                imageView = imageView,
                showPlaceHolder = true,
                errorImage = defaultNoImageAvailable
            )
            val accessibilityDescription =
                customContentCard.customContentCardData.secondaryImageAltText
            imageView.contentDescription = accessibilityDescription ?: ""
        }
    }

    fun loadCard(
        parentCardView: MaterialCardView,
        customContentCard: CustomContentCard,
        position: Int,
        cardSize: Int,
        firebaseCrashlytics: FirebaseCrashlytics
    ) {
        // Position is zero-based, hence the + 1; position 0 of 3 cards is announced as "1of3".
        parentCardView.contentDescription = "${position + 1}of$cardSize"
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
            // hex value without '#'. The catch records the error and applies the white default
            // instead.
            parentCardView.setCardBackgroundColor(Color.parseColor(customContentCard.customContentCardData.cardBackgroundColor))
        } catch (exception: Exception) {
            firebaseCrashlytics.recordException(
                Exception(
                    "Error while parsing content card color, default value set",
                    exception
                )
            )
            exception.printStackTrace()
            parentCardView.setCardBackgroundColor(
                Color.parseColor(
                    DEFAULT_CARD_BACKGROUND_COLOR
                )
            )
        }
    }

    /**
     * Shows the tout card only when the tout text is non-empty. Otherwise the card is hidden and
     * no colours are applied.
     */
    fun loadTout(
        context: Context,
        tvTout: TextView,
        toutView: LinearLayout,
        toutViewCard: MaterialCardView,
        customContentCard: CustomContentCard,
        firebaseCrashlytics: FirebaseCrashlytics
    ) {
        val tout = customContentCard.customContentCardData.toutText
            .takeIf { it?.isNotEmpty() == true }
            ?: ""
        tvTout.text = tout
        if (tout.isNotEmpty()) {
            tvTout.setTextColor(Color.parseColor(customContentCard.customContentCardData.toutFontColor))
            try {
                // An empty background colour falls back to the white colour resource, and so does
                // an unparsable one, through the catch below.
                if (!customContentCard.customContentCardData.toutBackgroundColor.isNullOrEmpty()) {
                    toutView.backgroundTintList = ColorStateList.valueOf(
                        Color.parseColor(
                            customContentCard.customContentCardData.toutBackgroundColor
                        )
                    )
                } else {
                    toutView.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
                }
            } catch (exception: Exception) {
                firebaseCrashlytics.recordException(
                    Exception(
                        "Error while parsing content card color, default value set",
                        exception
                    )
                )
                exception.printStackTrace()
                toutView.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            }
            toutViewCard.show()
        } else {
            toutViewCard.hide()
        }
    }

    /**
     * Header text comes from checkThreshouldValueHeaderText with the given progress value. Styling
     * is applied only when that text is non-empty; otherwise the title view is hidden.
     */
    fun loadHeader(
        context: Context,
        tvContentTitle: TextView,
        customContentCard: CustomContentCard,
        firebaseCrashlytics: FirebaseCrashlytics,
        progressBarValue: Double
    ) {

        val text =
            checkThreshouldValueHeaderText(customContentCard, progressBarValue, customContentCard.card)
        // Extras hold a line break as the two characters \ and n. They become a real newline here,
        // so "Nice\nwork" in the extras displays on two lines.
        if(text.contains("\\n"))
            tvContentTitle.text = text.replace("\\n","\n")
        else
            tvContentTitle.text = text
        if (tvContentTitle.text.isNotEmpty()) {
            tvContentTitle.typeface = FontUtil.getFrontTypeFaceFromFontName(
                context,
                customContentCard.customContentCardData.headerFont
            )
            // Screen readers hear the text followed by the localised heading suffix. This uses the
            // text before the newline conversion above.
            tvContentTitle.contentDescription =
                text + context.getString(R.string.heading)
            // Size is in sp; an unparsable size falls back to 22.
            tvContentTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                customContentCard.customContentCardData.headerFontSize.toFloatOrNull()
                    ?: DEFAULT_HEADER_TEXT_FONT_SIZE.toFloat()
            )
            try {
                tvContentTitle.setTextColor(Color.parseColor(customContentCard.customContentCardData.headerFontColor))
            } catch (exception: Exception) {
                firebaseCrashlytics.recordException(
                    Exception(
                        "Error while parsing content card color, default value set",
                        exception
                    )
                )
                exception.printStackTrace()
                tvContentTitle.setTextColor(Color.parseColor(DEFAULT_HEADER_FONT_COLOR))
            }
            // Bold is passed as the base style and applied first; setTextFontStyle then adds
            // whatever the configured style names.
            setTextFontStyle(
                tvContentTitle,
                customContentCard.customContentCardData.headerFontStyle,
                Typeface.BOLD
            )
            tvContentTitle.show()
        } else {
            tvContentTitle.hide()
        }
    }

    /**
     * Body text is chosen using the shared progressBar field, not a parameter, so for threshold
     * cards processCustomContentCards must already have run. The terms view is styled like the
     * body and shown only when a terms link exists.
     */
    fun loadBody(
        context: Context,
        tvContentDescription: TextView,
        customContentCard: CustomContentCard,
        tvContentTermCondition: TextView,
        firebaseCrashlytics: FirebaseCrashlytics,
        isFromNotification: Boolean,
        isInAppMessageEnabled: Boolean = false,
    ) {
        val text =
            checkThreshouldValueBodyText(customContentCard, progressBar, customContentCard.card)
        // Turns the two-character \n sequence into the platform line separator before HTML
        // rendering.
        var bodyDescriptionText = text.replace("\\n", System.getProperty("line.separator"))
        // First rendering, as HTML. When a placeholder branch below applies, it assigns the text
        // again as a plain string, replacing this rendering.
        tvContentDescription.text = HtmlCompat.fromHtml(bodyDescriptionText,HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The placeholder becomes a whole-day count; an end date three days ahead gives "3".
        if (bodyDescriptionText.contains(REMAINING_CAMPAIGN_DAYS)) {
            bodyDescriptionText = bodyDescriptionText.replace(
                REMAINING_CAMPAIGN_DAYS,
                calculateRemainingDays(customContentCard.card.getCardChallengeCampaignEndDate())
            )
            tvContentDescription.text = bodyDescriptionText
        }
        // Uses the shared remainingAmount, so 18.0 appears as "18" and 7.5 as "7.50".
        if (bodyDescriptionText.contains(REMAINING_AMOUNT)) {
            bodyDescriptionText = bodyDescriptionText.replace(
                REMAINING_AMOUNT,
                (remainingAmount).roundToTwoDecimalPlaces()
            )
            tvContentDescription.text = bodyDescriptionText
        }
        // This checks the view's text. An empty description hides the body view and, by skipping
        // this branch, leaves the terms view as it was.
        if (tvContentDescription.text.isNotEmpty()) {
            tvContentDescription.typeface = FontUtil.getFrontTypeFaceFromFontName(
                context,
                customContentCard.customContentCardData.bodyTextFont
            )
            tvContentDescription.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                customContentCard.customContentCardData.bodyTextFontSize.toFloatOrNull()
                    ?: DEFAULT_BODY_TEXT_FONT_SIZE.toFloat()
            )
            // The content description takes the text after placeholder substitution.
            tvContentDescription.contentDescription = bodyDescriptionText
            try {
                tvContentDescription.setTextColor(Color.parseColor(customContentCard.customContentCardData.bodyTextFontColor))
            } catch (exception: Exception) {
                firebaseCrashlytics.recordException(
                    Exception(
                        "Error while parsing content card color, default value set",
                        exception
                    )
                )
                exception.printStackTrace()
                tvContentDescription.setTextColor(Color.parseColor(DEFAULT_BODY_TEXT_FONT_COLOR))
            }
            setTextFontStyle(
                tvContentDescription,
                customContentCard.customContentCardData.bodyFontStyle,
                Typeface.NORMAL
            )
            // Makes the anchors in the HTML body respond to taps.
            tvContentDescription.movementMethod = LinkMovementMethod.getInstance()
            tvContentDescription.show()
            val tempTermsConditionText = generateTermsLink(
                context,
                customContentCard.customContentCardData.termsLink,
                customContentCard.customContentCardData.termsTitle
            )
            if (tempTermsConditionText.isNotEmpty()) {
                tvContentTermCondition.typeface = FontUtil.getFrontTypeFaceFromFontName(
                    context,
                    customContentCard.customContentCardData.bodyTextFont
                )
                tvContentTermCondition.setTextColor(Color.parseColor(customContentCard.customContentCardData.bodyTextFontColor))
                tvContentTermCondition.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    customContentCard.customContentCardData.bodyTextFontSize.toFloatOrNull()
                        ?: DEFAULT_BODY_TEXT_FONT_SIZE.toFloat()
                )
                setTextFontStyle(
                    tvContentTermCondition,
                    customContentCard.customContentCardData.bodyFontStyle,
                    Typeface.NORMAL
                )
                handleTermsAndConditionsHint(
                    isInAppMessageEnabled,
                    context,
                    customContentCard,
                    tvContentTermCondition
                )
                // The text is prefixed with a space and rendered from the anchor HTML built by
                // generateTermsLink.
                tvContentTermCondition.text =
                    HtmlCompat.fromHtml(
                        " $tempTermsConditionText",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                // Link navigation is enabled only outside the notification context; inside it, the
                // text is shown but this method does not make it clickable.
                if (!isFromNotification) {
                    tvContentTermCondition.movementMethod = LinkMovementMethod.getInstance()
                }
                // Outside notifications, cards with a threshold value hide the terms line.
                // Notification cards always show it once a link exists.
                if (isFromNotification || customContentCard.customContentCardData.thresholdValue.isNullOrEmpty()) {
                    tvContentTermCondition.show()
                } else {
                    tvContentTermCondition.hide()
                }
            } else {
                tvContentTermCondition.hide()
            }
        } else {
            tvContentDescription.hide()
        }
    }

    /**
     * Sets the content description to the terms title followed by a link hint. The in-app-message
     * hint is used only when in-app messages are enabled and the card has a challenge name or an
     * analytics content name that is not the literal "null".
     */
    private fun handleTermsAndConditionsHint(
        isInAppMessageEnabled: Boolean,
        context: Context,
        customContentCard: CustomContentCard,
        tvContentTermCondition: TextView
    ) {
        val accessibilityHintTitle =
            customContentCard.customContentCardData.termsTitle
        val resources = context.resources
        val cardChallengeName = customContentCard.card.getCardChallengeName()
        val analyticContentName = customContentCard.card.getAnalyticContentName()
        val challengeName = cardChallengeName.isNotEmpty() && cardChallengeName != "null"
        val analyticsName = analyticContentName.isNotEmpty() && analyticContentName != "null"
        val subTitle =
            if (isInAppMessageEnabled && (challengeName || analyticsName)) {
                resources.getString(R.string.linkAccessibilityHintInAppMessages)
            } else {
                resources.getString(R.string.linkAccessibilityHint)
            }
        tvContentTermCondition.contentDescription = "$accessibilityHintTitle$subTitle"
    }

    /**
     * With no threshold value, returns the body extra, or the card description if that is empty.
     * With a threshold, progress below it or a completed challenge keeps the primary body;
     * otherwise it returns the secondary body, or the card description if that is empty. For
     * example, threshold "30", progress 32 and not completed gives the secondary body.
     */
    fun checkThreshouldValueBodyText(
        customContentCard: CustomContentCard,
        progressBar: Double,
        card: Card
    ): String {
        return if (customContentCard.customContentCardData.thresholdValue?.isNotEmpty() == true) {
            // thresholdValue must be an integer string; otherwise toInt throws
            // NumberFormatException.
            if (progressBar < customContentCard.customContentCardData.thresholdValue.toInt()) {
                bodyText(customContentCard, card)
            } else if (customContentCard.customContentCardData.challengeCompleted == true) {
                bodyText(customContentCard, card)
            } else {
                if (customContentCard.customContentCardData.secondaryBodyText.isNullOrEmpty()) {
                    card.getCardDescription()
                } else {
                    customContentCard.customContentCardData.secondaryBodyText.toString()
                }
            }
        } else {
            if (customContentCard.customContentCardData.bodyText.isNullOrEmpty()) {
                card.getCardDescription()
            } else {
                customContentCard.customContentCardData.bodyText.toString()
            }
        }
    }

    /**
     * Same rule as the body variant, but the threshold path is taken only when progress is above
     * zero, so progress 0 always yields the primary header. Every fallback uses the card
     * description, not its title.
     */
    fun checkThreshouldValueHeaderText(
        customContentCard: CustomContentCard,
        progressBarValue: Double,
        card: Card
    ): String {

        return if (customContentCard.customContentCardData.thresholdValue?.isNotEmpty() == true && progressBarValue > 0.0) {
            if (progressBarValue < customContentCard.customContentCardData.thresholdValue.toInt()) {
                headerText(customContentCard, card)
            } else if (customContentCard.customContentCardData.challengeCompleted == true) {
                headerText(customContentCard, card)
            } else {
                if (customContentCard.customContentCardData.secondaryHeaderText.isNullOrEmpty()) {
                    card.getCardDescription()
                } else {
                    customContentCard.customContentCardData.secondaryHeaderText.toString()
                }
            }
        } else {
            if (customContentCard.customContentCardData.headerText.isNullOrEmpty()) {
                card.getCardDescription()
            } else {
                customContentCard.customContentCardData.headerText.toString()
            }
        }
    }

    /**
     * Returns the primary header, falling back to the card description when the header extra is
     * empty.
     */
    fun headerText(customContentCard: CustomContentCard, card: Card): String {
        return if (customContentCard.customContentCardData.headerText.isNullOrEmpty()) {
            card.getCardDescription()
        } else {
            customContentCard.customContentCardData.headerText.toString()
        }
    }

    /**
     * Returns the primary body, falling back to the card description when the body extra is empty.
     */
    fun bodyText(customContentCard: CustomContentCard, card: Card): String {
        return if (customContentCard.customContentCardData.bodyText.isNullOrEmpty()) {
            card.getCardDescription()
        } else {
            customContentCard.customContentCardData.bodyText.toString()
        }
    }

    /**
     * Whole numbers drop the decimals, so 5.0 gives "5". Other values use two places, so 3.456
     * gives "3.46", with the default locale's decimal separator.
     */
    private fun Double.roundToTwoDecimalPlaces(): String {
        return if (this % 1 == 0.0) {
            this.toInt().toString()
        } else {
            String.format("%.2f", this)
        }
    }

    /**
     * Builds an HTML anchor for HtmlCompat rendering. The title falls back to the localised terms
     * string. Without a link the result is empty, and callers treat that as having no terms.
     */
    fun generateTermsLink(
        context: Context,
        termsLink: String?,
        termsTitle: String?
    ): String {
        if (!termsLink.isNullOrEmpty()) {
            if (!termsTitle.isNullOrEmpty()) {
                return "<a href=\"$termsLink\">$termsTitle</a>"
            } else {
                return "<a href=\"$termsLink\">${context.resources.getString(R.string.terms_and_conditions)}</a>"
            }
        } else {
            return ""
        }
    }

    /**
     * Acts only on a non-empty style. The base style is applied first, then bold and italic by
     * case-insensitive substring match. Underline spans only the text present now, so this must
     * run after the text is set; text assigned later is not underlined.
     */
    fun setTextFontStyle(textView: TextView, fontStyle: String, defaultStyleTypeFace: Int) {
        if (fontStyle.isNotEmpty()) {
            textView.setTypeface(textView.typeface, defaultStyleTypeFace)
            if (fontStyle.contains(BOLD, true)) {
                textView.setTypeface(textView.typeface, Typeface.BOLD)
            }
            if (fontStyle.contains(ITALIC, true)) {
                textView.setTypeface(textView.typeface, Typeface.ITALIC)
            }
            if (fontStyle.contains(UNDERLINE, true)) {
                val text = SpannableString(textView.text)
                text.setSpan(UnderlineSpan(), 0, textView.text.toString().length, 0)
                textView.text = text
            }
        }
    }

    /**
     * Moves the CTA container to a translationY of 5 px over 500 ms, then after a 200 ms delay to
     * -5 px over 500 ms. The callback therefore runs about 1.2 s after the call, and the view is
     * left at -5. The callback sits in onAnimationEnd, which Android also calls after a cancel.
     */
    fun applyCtaBtnClickEffect(
        btnApplyPromoParent: ConstraintLayout,
        customContentCard: CustomContentCard,
        ctaType: String,
        callback: (CustomContentCard, String) -> Unit
    ) {
        val upAnimator = ObjectAnimator.ofFloat(btnApplyPromoParent, "translationY", 5f)
        upAnimator.duration = 500

        val downAnimator = ObjectAnimator.ofFloat(btnApplyPromoParent, "translationY", -5f)
        downAnimator.startDelay = 200
        downAnimator.duration = 500

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(upAnimator, downAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                callback(customContentCard, ctaType)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Fetches purchase data when no minimum spend is set, when the spend reaches the minimum, or
     * whenever a total challenge amount exists. A fetch replaces the shared
     * customAttributeResponse; otherwise the previous value stays.
     */
    private fun checkForMinimumPurchaseChallenge(
        priorityCustomContentCard: CustomContentCard,
        spendAmount: Double,
        brazeRepository: BrazeRepository,
        userEmail: String,
        challengePurchaseCountKey: String
    ) {
        val challengeMinSpendValue =
            priorityCustomContentCard.card.extras[CHALLENGE_MIN_SPEND_AMOUNT]
        val totalSpendChallengeValue =
            priorityCustomContentCard.card.extras[TOTAL_CHALLENGE_AMOUNT]

        val shouldFetchResponse = when {
            challengeMinSpendValue.isNullOrEmpty() || spendAmount >= challengeMinSpendValue.toDouble() -> true
            !totalSpendChallengeValue.isNullOrEmpty() -> true
            else -> false
        }

        if (shouldFetchResponse) {
            customAttributeResponse =
                brazeRepository.getUserPurchaseDataResponse(userEmail, challengePurchaseCountKey)
        }
    }

    /**
     * Picks the card to show on order confirmation, blocking the calling thread until done because
     * it uses runBlocking. A special selection wins first. Otherwise a priority card must exist,
     * purchase data may be refreshed, and processCustomContentCards settles the final card along
     * with the shared remaining amount and progress.
     */
    fun initOrderConfirmationContentCard(
        allCustomContentCards: List<CustomContentCard>,
        orderDetailsResponse: OrderDetailsResponse?,
        userEmail: String,
        brazeRepository: BrazeRepository,
        ioDispatcher: CoroutineDispatcher,
        spendAmount: Double = 0.0
    ): CustomContentCard? {
        return runBlocking(ioDispatcher) {
            val productIdAndCategories =
                getProductCategoryAndIdsList(orderDetailsResponse, false)

            // Joined with ", ": categories Burgers and Drinks plus product 123 become "Burgers,
            // Drinks, 123". Later matches are substring checks on this string.
            val productCategoryAndIds = productIdAndCategories.joinToString()

            // With no order categories, the first card is taken whatever its flags. Otherwise the
            // first confirmation card whose category-or-id extra is a substring of the joined
            // string wins, such as "Drinks" in "Burgers, Drinks, 123". A card with no such extra
            // also matches, because every string contains the empty string.
            val priorityCustomContentCard =
                if (productCategoryAndIds.isEmpty()) {
                    allCustomContentCards.firstOrNull()
                } else {
                    allCustomContentCards.find { card ->
                        card.customContentCardData.displayOnConfirmation && productCategoryAndIds.contains(
                            card.customContentCardData.productCategoryAndId.orEmpty()
                        )
                    }
                }
            // Uses the shared customAttributeResponse as it stood before this call's fetch below.
            // A non-null result ends the method at once.
            getSelectedContentCardForOrderConfirmation(
                allCustomContentCards = allCustomContentCards,
                productCategory = productCategoryAndIds,
                customAttributeResponse = customAttributeResponse
            )
                ?.let {
                    return@runBlocking it
                }
            // If no priority card was found, the whole block returns null here, before any fetch.
            checkForMinimumPurchaseChallenge(
                priorityCustomContentCard = priorityCustomContentCard ?: return@runBlocking null,
                brazeRepository = brazeRepository,
                userEmail = userEmail,
                spendAmount = spendAmount,
                challengePurchaseCountKey = TOTAL_COUNT_PURCHASE_REQUIRED
            )

            // Its result, which may be the priority card itself, is the method's result.
            processCustomContentCards(
                orderConfirmationContentCard = priorityCustomContentCard,
                orderDetailsResponse = orderDetailsResponse,
                allCustomContentCards = allCustomContentCards
            )
        }
    }

    /**
     * Walks the cards in order and returns the first one that the multi-jump or default rules
     * accept, or null. The null returns inside the loop end the whole search, not just the current
     * card, because forEachIndexed is inline.
     */
    private fun getSelectedContentCardForOrderConfirmation(
        allCustomContentCards: List<CustomContentCard>,
        productCategory: String,
        customAttributeResponse: CustomAttributeResponse?
    ): CustomContentCard? {
        // A completed multi-jump confirmation card matches when no current-order items were
        // counted and its step equals the stored purchase count, under the same category
        // conditions as shouldSelectDefault. An incomplete multi-jump card matches when items were
        // counted and its step equals the predicted updatedStep.
        fun shouldSelectMultiJump(
            contentCardObject: CustomContentCard,
            step: Int,
            category: String,
            updatedStep: Int
        ): Boolean {
            val data = contentCardObject.customContentCardData
            val challengeType = data.challengeType == MULTI_JUMP_CHALLENGE
            val challengeCompleted = data.challengeCompleted
            val displayOnConfirmation = data.displayOnConfirmation
            if (productCategory.isEmpty() &&
                category.isEmpty() &&
                displayOnConfirmation &&
                customAttributeResponse != null &&
                step == customAttributeResponse.purchaseCount &&
                challengeType &&
                challengeCompleted &&
                totalCurrentCountMultiJumpChallenge == 0
            ) {
                return true
            }
            if (displayOnConfirmation &&
                category.isNotEmpty() &&
                productCategory.contains(category) &&
                customAttributeResponse != null &&
                step == customAttributeResponse.purchaseCount &&
                challengeType &&
                challengeCompleted &&
                totalCurrentCountMultiJumpChallenge == 0
            ) {
                return true
            }
            return challengeType && !challengeCompleted && updatedStep == step && totalCurrentCountMultiJumpChallenge != 0
        }

        // Accepts a confirmation card whose step equals the stored purchase count. The categories
        // must also fit: either neither the order nor the card has any, or the card's category
        // appears as a substring of the order's joined categories and ids.
        fun shouldSelectDefault(
            contentCardObject: CustomContentCard,
            step: Int,
            category: String
        ): Boolean {
            val data = contentCardObject.customContentCardData
            if (productCategory.isEmpty() &&
                category.isEmpty() &&
                data.displayOnConfirmation &&
                customAttributeResponse != null &&
                step == customAttributeResponse.purchaseCount
            ) {
                return true
            }
            if (data.displayOnConfirmation &&
                category.isNotEmpty() &&
                productCategory.contains(category) &&
                customAttributeResponse != null &&
                step == customAttributeResponse.purchaseCount
            ) {
                return true
            }
            return false
        }

        allCustomContentCards.forEachIndexed { index, card ->
            val data = card.customContentCardData
            val step = data.challengeStep
            val category = data.productCategoryAndId.orEmpty()

            // Multi-jump cards take this branch only while the stored purchase count has not
            // passed the required count and the current order has matching items; otherwise they
            // fall through to the default rule.
            if (isMultiJumpChallenge(card)) {
                val purchaseCount = customAttributeResponse?.purchaseCount ?: 0
                val requiredCount = data.totalCountPurchaseRequired.toIntOrNull() ?: 0
                if (purchaseCount <= requiredCount && totalCurrentCountMultiJumpChallenge > 0) {
                    // A missing purchase response, or a required count that is not an integer,
                    // ends the whole search with null.
                    val currentPurchaseCount =
                        customAttributeResponse?.purchaseCount ?: return null
                    val requiredPurchaseCount =
                        data.totalCountPurchaseRequired.toIntOrNull() ?: return null

                    // Reached with currentPurchaseCount >= requiredPurchaseCount only when the two
                    // are equal, since the branch required purchaseCount <= requiredCount; then no
                    // card is selected at all.
                    if (currentPurchaseCount >= requiredPurchaseCount) return null

                    // Step the card is expected to reach once this order's items are counted
                    val updatedStep =
                        if (currentPurchaseCount + totalCurrentCountMultiJumpChallenge >= requiredPurchaseCount)
                            // Capped at one below the required count. For example, 2 stored
                            // purchases, 1 counted item and 5 required give 2 + 1 - 1 = 2. With 4
                            // stored and 3 counted, 7 >= 5, so the step is 4.
                            requiredPurchaseCount - 1
                        else
                            currentPurchaseCount + totalCurrentCountMultiJumpChallenge - 1

                    if (shouldSelectMultiJump(card, step, category, updatedStep)) {
                        return allCustomContentCards[index]
                    }
                    // A multi-jump card that does not match is skipped without trying the default
                    // rule.
                    return@forEachIndexed
                }
            }

            if (shouldSelectDefault(card, step, category)) {
                return allCustomContentCards[index]
            }
        }
        return null
    }

    /**
     * Case-insensitive, unlike the exact comparisons in shouldSelectMultiJump and
     * checkMultiJumpChallenge.
     */
    private fun isMultiJumpChallenge(card: CustomContentCard): Boolean {
        return card.customContentCardData.challengeType.equals(MULTI_JUMP_CHALLENGE, true)
    }

    /**
     * Renders the delivery confirmation card in this order: the image or progress area, then the
     * header using the given progress, then the body, which reads the shared progressBar instead.
     * isFromNotification is false, so terms links are clickable.
     */
    fun FragmentDeliveryOrderTrackingBinding.showDeliveryOrderConfirmationContentCard(
        customContentCard: CustomContentCard,
        firebaseCrashlytics: FirebaseCrashlytics,
        progressBarValue: Double,
        offersRemoteConfigsResponse: OffersRemoteConfigsResponse?,
        mainDispatcher: CoroutineDispatcher,
        requireContext: Context
    ) {
        handleProgressBarVariationsDelivery(
            mainDispatcher,
            customContentCard,
            this,
            progressBarValue,
            orderDetailsContentCard.imgContentCard,
            offersRemoteConfigsResponse,
            requireContext
        )
        ContentCardUtil.loadHeader(
            orderDetailsContentCard.tvContentTitle.context,
            orderDetailsContentCard.tvContentTitle,
            customContentCard,
            firebaseCrashlytics,
            progressBarValue
        )
        loadBody(
            orderDetailsContentCard.tvContentDescription.context,
            orderDetailsContentCard.tvContentDescription,
            customContentCard,
            orderDetailsContentCard.tvContentTermCondition,
            firebaseCrashlytics,
            false
        )
    }

    /**
     * With positive progress, the progress row replaces the image. A value of 100 or more plays
     * the completion animation; a lower value sets the bar and icon directly without animating the
     * bar. Without progress, a secondary image takes the image slot if one is set, else the
     * primary image does, both with the order-confirmation placeholder.
     */
    private fun handleProgressBarVariationsDelivery(
        mainDispatcher: CoroutineDispatcher,
        customContentCard: CustomContentCard,
        binding: FragmentDeliveryOrderTrackingBinding,
        progressBarValue: Double,
        imgContentCard: ImageView,
        offersRemoteConfigsResponse: OffersRemoteConfigsResponse?,
        requireContext: Context
    ) {
        if (progressBarValue > 0.0) {
            val dynamicUrl = offersRemoteConfigsResponse?.let { setProgresBarIconFirebase(it) }

            if (dynamicUrl.isNullOrBlank()) {
                offersRemoteConfigsResponse?.let { response ->
                    setProgresBarIconFirebase(response)?.let { url ->
                        ViewUtils.loadImageGlide(
                            url,
                            binding.orderDetailsContentCard.totalSpendProgressIcon,
                            showPlaceHolder = false
                        )
                    }
                }
            } else {
                binding.orderDetailsContentCard.totalSpendProgressIcon.setImageResource(R.drawable.progress_bar_icon)
            }

            // Hides the message and separator; the completion animation is what reveals the
            // message again in this code.
            binding.orderDetailsContentCard.imgContentCard.hide()
            binding.orderDetailsContentCard.rlProgress.show()
            binding.orderDetailsContentCard.progressBarMessage.hide()
            binding.orderDetailsContentCard.orderContentCardViewSeparator.hide()

            if (progressBarValue >= 100.0) {
                challengeCompleteAnimationDelivery(binding, mainDispatcher)
            } else {
                progressBarAccessibility(
                    requireContext,
                    binding.orderDetailsContentCard.totalSpendProgressBar
                )
                // toInt truncates, so 42.9 shows as 42.
                animateProgressBarIcon(
                    progressBar = binding.orderDetailsContentCard.totalSpendProgressBar,
                    icon = binding.orderDetailsContentCard.totalSpendProgressIcon,
                    targetProgress = progressBarValue.toInt(),
                    animateBar = false
                )
            }
        } else if (customContentCard.customContentCardData.secondaryImage?.isNotEmpty() == true) {
            loadSecondaryImage(
                binding.orderDetailsContentCard.imgContentCard,
                customContentCard,
                R.drawable.ic_no_image_order_confirmation
            )
        } else {
            loadImage(
                imgContentCard,
                customContentCard,
                R.drawable.ic_no_image_order_confirmation
            )
        }
    }

    /**
     * Pickup counterpart of showDeliveryOrderConfirmationContentCard, reaching the same card views
     * through pickUpInfoView.
     */
    fun FragmentOrderTrackingBinding.showOrderConfirmationContentCard(
        customContentCard: CustomContentCard,
        firebaseCrashlytics: FirebaseCrashlytics,
        progressBarValue: Double,
        offersRemoteConfigsResponse: OffersRemoteConfigsResponse?,
        mainDispatcher: CoroutineDispatcher,
        requireContext: Context
    ) {
        handleProgressBarVariationPickupOrder(
            customContentCard,
            this,
            progressBarValue,
            pickUpInfoView.orderDetailsContentCard.imgContentCard,
            offersRemoteConfigsResponse,
            mainDispatcher,
            requireContext
        )
        ContentCardUtil.loadHeader(
            pickUpInfoView.orderDetailsContentCard.tvContentTitle.context,
            pickUpInfoView.orderDetailsContentCard.tvContentTitle,
            customContentCard,
            firebaseCrashlytics,
            progressBarValue
        )
        loadBody(
            pickUpInfoView.orderDetailsContentCard.tvContentDescription.context,
            pickUpInfoView.orderDetailsContentCard.tvContentDescription,
            customContentCard,
            pickUpInfoView.orderDetailsContentCard.tvContentTermCondition,
            firebaseCrashlytics,
            false
        )
    }

    /**
     * Same rules as handleProgressBarVariationsDelivery, applied to the pickup layout.
     */
    private fun handleProgressBarVariationPickupOrder(
        customContentCard: CustomContentCard,
        binding: FragmentOrderTrackingBinding,
        progressBarValue: Double,
        imgContentCard: ImageView,
        offersRemoteConfigsResponse: OffersRemoteConfigsResponse?,
        mainDispatcher: CoroutineDispatcher,
        requireContext: Context
    ) {
        if (progressBarValue > 0.0) {
            val dynamicUrl = offersRemoteConfigsResponse?.let { setProgresBarIconFirebase(it) }

            if (dynamicUrl.isNullOrBlank()) {
                offersRemoteConfigsResponse?.let { response ->
                    setProgresBarIconFirebase(response)?.let { url ->
                        ViewUtils.loadImageGlide(
                            url,
                            binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressIcon,
                            showPlaceHolder = false
                        )
                    }
                }
            } else {
                binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressIcon.setImageResource(
                    R.drawable.progress_bar_icon
                )
            }

            binding.pickUpInfoView.orderDetailsContentCard.imgContentCard.hide()
            binding.pickUpInfoView.orderDetailsContentCard.rlProgress.show()
            binding.pickUpInfoView.orderDetailsContentCard.progressBarMessage.hide()
            binding.pickUpInfoView.orderDetailsContentCard.orderContentCardViewSeparator.hide()

            if (progressBarValue >= 100.0) {
                challengeCompleteAnimationPickup(binding, mainDispatcher)
            } else {
                progressBarAccessibility(
                    requireContext,
                    binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressBar
                )
                animateProgressBarIcon(
                    progressBar = binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressBar,
                    icon = binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressIcon,
                    targetProgress = progressBarValue.toInt(),
                    animateBar = false
                )
            }
        } else if (customContentCard.customContentCardData.secondaryImage?.isNotEmpty() == true) {
            loadSecondaryImage(
                binding.pickUpInfoView.orderDetailsContentCard.imgContentCard,
                customContentCard,
                R.drawable.ic_no_image_order_confirmation
            )
        } else {
            loadImage(
                imgContentCard,
                customContentCard,
                R.drawable.ic_no_image_order_confirmation
            )
        }
    }

    /**
     * On a visible bar, resets the fill to 0 and fills it to 100 over 1200 ms at a linear rate.
     * Meanwhile it slides the icon and, if shouldRoll, rotates it by up to 150 degrees. It then
     * fades in the completion text and focuses the accessibility view. An invisible bar returns at
     * once with nothing changed.
     */
    fun animateProgressForChallengeComplete(
        progressBar: ProgressBar,
        icon: ImageView,
        completionView: TextView,
        shouldRoll: Boolean,
        accessibilityTextView: TextView
    ) {
        if (!progressBar.isVisible) return

        progressBar.progress = 0
        completionView.alpha = 0f
        completionView.visibility = View.INVISIBLE

        progressBar.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = CHALLENE_COMPLTE_ACCESSIBLITY
            }
        }

        val duration = 1200L
        // Animates to 100 whatever the bar's max is; the percent below divides by max, so it
        // reaches 1 only when max is 100.
        val animator = ValueAnimator.ofInt(0, 100).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
        }

        val rotationTotal = if (shouldRoll) 150f else 0f
        val baseRotation = icon.rotation

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            progressBar.progress = value

            val percent = value / progressBar.max.toFloat()
            // The travel width is the bar plus 12 px, and iconWidth / 2 uses integer division. For
            // value 50, max 100, a 300 px bar and a 24 px icon: 0.5 * 312 - 12 = 144 px. If the
            // icon is wider than the travel width, the range given to coerceIn is empty and
            // coerceIn throws IllegalArgumentException.
            val barWidth = progressBar.width + 12
            val iconWidth = icon.width
            val targetX = (percent * barWidth - iconWidth / 2).coerceIn(
                0f,
                barWidth.toFloat() - iconWidth
            )
            icon.translationX = targetX

            if (shouldRoll) {
                // Rotation is relative to the icon's angle when the animation started, so repeated
                // runs add to each other.
                icon.rotation = baseRotation + (rotationTotal * percent)
            }
        }

        // Runs once the fill finishes. The completion text is made visible, then fades up from the
        // alpha 0 set at the start.
        animator.doOnEnd {
            completionView.visibility = View.VISIBLE
            completionView.animate().alpha(1f).start()
            accessibilityTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        animator.start()
    }

    /**
     * Announces only when an accessibility service is enabled. The event is posted to run after
     * the view's queued work and is sent only through a ViewGroup parent, so a view without such a
     * parent sends nothing.
     */
    fun announceAccessibilityMessage(view: View, message: String) {
        val context = view.context
        val manager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (manager.isEnabled) {
            view.post {
                val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                event.text.add(message)
                event.className = view.javaClass.name
                event.packageName = context.packageName
                val parent = view.parent
                if (parent is ViewGroup) {
                    parent.requestSendAccessibilityEvent(view, event)
                }
            }
        }
    }

    /**
     * Clamps the target to 0..max, so 130 with max 100 becomes 100. The bar moves there either at
     * once or over 1000 ms, decelerating from its current progress. The icon is positioned for the
     * final value after layout, so when the bar animates, the icon reaches its end position before
     * the bar does.
     */
    fun animateProgressBarIcon(
        progressBar: ProgressBar,
        icon: ImageView,
        targetProgress: Int,
        animateBar: Boolean = true,
    ) {
        val clampedProgress = targetProgress.coerceIn(0, progressBar.max)
        if (animateBar) {
            ValueAnimator.ofInt(progressBar.progress, clampedProgress).apply {
                duration = 1000
                interpolator = DecelerateInterpolator()
                addUpdateListener { animation ->
                    val progress = animation.animatedValue as Int
                    progressBar.setProgress(progress)
                }
            }.start()
        } else {
            progressBar.progress = clampedProgress
        }
        // Posting waits for layout so the widths are measured. For 40 of 100 on a 200 px bar with
        // a 20 px icon: 0.4 * 200 - 10 = 70 px, clamped to 0..180.
        progressBar.post {
            val percentage = clampedProgress.toFloat() / progressBar.max.toFloat()
            val containerWidth = progressBar.width
            val iconWidth = icon.width
            val translationX =
                (percentage * containerWidth - iconWidth / 2).coerceIn(
                    0f,
                    containerWidth.toFloat() - iconWidth
                )
            icon.translationX = translationX
        }
    }

    /**
     * One entry per line item in order, duplicates kept; a null list gives an empty list.
     */
    fun List<OrderDetailsLineItem>?.getProductCategoriesList(): List<String> {
        if (this == null) return emptyList()

        val arrayList = arrayListOf<String>()
        this.forEach { lineItem ->
            arrayList.add(lineItem.category)
        }
        return arrayList
    }

    /**
     * Launches on a new scope using the main dispatcher, and nothing here ties that scope to a
     * lifecycle. The icon is set GONE before the animation, so its movement is not seen.
     */
    private fun challengeCompleteAnimationPickup(
        binding: FragmentOrderTrackingBinding,
        mainDispatcher: CoroutineDispatcher
    ) {
        CoroutineScope(mainDispatcher).launch {
            binding.pickUpInfoView.orderDetailsContentCard.run {
                totalSpendProgressIcon.visibility = View.GONE
            }

            animateProgressForChallengeComplete(
                progressBar = binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressBar,
                icon = binding.pickUpInfoView.orderDetailsContentCard.totalSpendProgressIcon,
                completionView = binding.pickUpInfoView.orderDetailsContentCard.progressBarMessage,
                shouldRoll = true,
                accessibilityTextView = binding.pickUpInfoView.orderDetailsContentCard.accessibilityTextView
            )
        }
    }

    /**
     * Delivery counterpart of challengeCompleteAnimationPickup.
     */
    private fun challengeCompleteAnimationDelivery(
        binding: FragmentDeliveryOrderTrackingBinding,
        mainDispatcher: CoroutineDispatcher
    ) {
        CoroutineScope(mainDispatcher).launch {
            binding.orderDetailsContentCard.run {
                totalSpendProgressIcon.visibility = View.GONE
            }

            animateProgressForChallengeComplete(
                progressBar = binding.orderDetailsContentCard.totalSpendProgressBar,
                icon = binding.orderDetailsContentCard.totalSpendProgressIcon,
                completionView = binding.orderDetailsContentCard.progressBarMessage,
                shouldRoll = true,
                accessibilityTextView = binding.orderDetailsContentCard.accessibilityTextView
            )
        }
    }

    /**
     * Screen readers get the bar's progress as it is when node info is built, followed by a
     * percent sign, such as "45%". The raw progress is used, so it reads as a true percentage only
     * when max is 100.
     */
    fun progressBarAccessibility(context: Context, totalSpendProgressBar: ProgressBar) {
        totalSpendProgressBar.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = "${totalSpendProgressBar.progress}%"
            }
        }
    }

    /**
     * Categories joined with ", "; a null list gives an empty string.
     */
    fun List<OrderDetailsLineItem>?.getProductCategories(): String {
        if (this == null) return "" else {
            val arrayList = getProductCategoriesList()
            return arrayList.joinToString()
        }
    }

    /**
     * Uses the first card whose challenge_type is exactly multi_jump_challenge. It counts the
     * matching item quantity, stores it in totalCurrentCountMultiJumpChallenge and returns it as
     * text. Without such a card it returns "0" and leaves the stored count unchanged.
     */
    fun List<OrderDetailsLineItem>?.checkMultiJumpChallenge(
        allCustomContentCards: List<CustomContentCard>,
        currentOrderResponse: OrderDetailsResponse
    ): String {
        var count = 0
        val customContent = allCustomContentCards.find {
            !it.card.extras[CHALLENGE_TYPE].isNullOrEmpty() && it.card.extras[CHALLENGE_TYPE] == MULTI_JUMP_CHALLENGE
        } ?: return count.toString()

        // Split on commas and trimmed, so "123, Burgers" gives ["123", "Burgers"]. A missing extra
        // gives no values and therefore a count of 0.
        val categoryValues =
            customContent.card.extras[CHALLENGE_PRODUCT_CATEGORY_IDS]?.split(",")
                ?.map { it.trim() } ?: emptyList()

        // A line item counts once for a matching product id and once more for a matching category
        for (item in currentOrderResponse.orderDetailsResult.lineItems) {
            val productId = item.chainProductId.toString()
            val category = item.category
            val quantity = item.quantity

            // An item with id 123, category Burgers and quantity 2, checked against those values,
            // adds 4.
            if (productId.isNotEmpty() && productId in categoryValues) {
                count += quantity
            }
            if (category.isNotEmpty() && category in categoryValues) {
                count += quantity
            }
        }
        totalCurrentCountMultiJumpChallenge = count
        return count.toString()
    }

    /**
     * Returns the given category when it occurs as a substring of the joined order categories,
     * else an empty string. "Drinks" in "Burgers, Drinks" returns "Drinks", and so would "Drink".
     */
    fun List<OrderDetailsLineItem>?.mapProductCategoriesWithBrazeProductCategory(
        brazeUserAttributeProductCategory: String
    ): String {
        return if (this == null) ""
        else {
            val productCategories = getProductCategories()
            if (productCategories.contains(brazeUserAttributeProductCategory)) {
                brazeUserAttributeProductCategory
            } else {
                ""
            }
        }
    }

    /**
     * Opens the URL in a custom tab with a white toolbar. If no activity resolves a VIEW intent
     * for the URL, nothing is launched; instead the image button is shown with a tooltip carrying
     * the browser-not-available message.
     */
    fun openCustomTab(
        context: Context,
        url: String,
        imageButton: ImageButton
    ) {
        val builder = CustomTabsIntent.Builder()

        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.white))
            .build()

        builder.setDefaultColorSchemeParams(colorSchemeParams)

        val customTabsIntent = builder.build()

        if (!isBrowserInstalled(context, url)) {
            imageButton.show()
            showBubbleToolTip(
                context = context,
                view = imageButton,
                msg = context.getString(R.string.browser_not_available_msg)
            ).show()
            return
        }

        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    /**
     * True when some activity can handle ACTION_VIEW for the URL. Only resolution is checked;
     * nothing is started.
     */
    private fun isBrowserInstalled(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val packageManager = context.packageManager
        val resolvedActivity = intent.resolveActivity(packageManager)
        return resolvedActivity != null
    }

    fun List<OrderDetailsLineItem>?.getProductIds(): String {
        if (this == null) return ""
        val arrayList = getProductIDsList()
        return arrayList.joinToString()
    }

    /**
     * Prefixes each id, so chainProductId 123 gives "id_123". getProductIDsListWithoutId gives
     * "123", the form matched against challenge extras.
     */
    fun List<OrderDetailsLineItem>?.getProductIDsList(): List<String> {
        if (this == null) return emptyList()
        val arrayList = arrayListOf<String>()
        this.forEach { lineItem ->
            arrayList.add("id_${lineItem.chainProductId}")
        }
        return arrayList
    }

    fun List<OrderDetailsLineItem>?.getProductIDsListWithoutId(): List<String> {
        if (this == null) return emptyList()
        val arrayList = arrayListOf<String>()
        this.forEach { lineItem ->
            arrayList.add("${lineItem.chainProductId}")
        }
        return arrayList
    }

    /**
     * Line item descriptions joined with ", ".
     */
    fun List<OrderDetailsLineItem>?.getProductName(): String {
        if (this == null) return ""
        val arrayList = getProductNameList()
        return arrayList.joinToString()
    }

    private fun List<OrderDetailsLineItem>?.getProductNameList(): List<String> {
        if (this == null) return emptyList()
        val arrayList = arrayListOf<String>()
        this.forEach { lineItem ->
            arrayList.add(lineItem.description)
        }
        return arrayList
    }

    /**
     * Whole days from today's date to an end date in yyyy-MM-dd form, truncated toward zero. Past
     * dates give negative counts, and unparsable text such as "null" gives "0".
     */
    private fun calculateRemainingDays(cardChallengeCampaignEndDate: String): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val currentDate = Calendar.getInstance().time
            // Formatting and parsing again drops the time of day, so the count starts from local
            // midnight.
            val dateWithoutTime = dateFormat.parse(dateFormat.format(currentDate))
            val thresholdDate = dateFormat.parse(cardChallengeCampaignEndDate)
            val differenceInMillis = thresholdDate.time - dateWithoutTime.time

            // Integer division by the number of milliseconds in a day.
            val daysDifference = differenceInMillis / (1000L * 60 * 60 * 24)
            return daysDifference.toString()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return "0"
    }

    /**
     * Shows a product's tout split into two short labels, and hides the icon and container when
     * there is no tout. The first part, up to 15 characters by whole words, goes in the first
     * label with the icon shown. The second label is hidden first and shown again only for a
     * non-empty second part. Any exception hides the tout.
     */
    fun loadToutPdpAndPlp(
        product: Product,
        clTaut: ConstraintLayout,
        itemTout: LayoutItemToutBinding,
        ivTout: AppCompatImageView,
        firebaseCrashlytics: FirebaseCrashlytics
    ) {
        if (product.tout.isNullOrEmpty()) {
            hide(ivTout)
            hide(clTaut)
        } else {
            try {

                product.tout?.let { tout ->

                    show(clTaut)

                    val (firstPart, secondPart) = splitTextIntoTwoParts(tout)

                    if (firstPart.isNotEmpty()) {
                        Utils.setTextOrHide(firstPart, itemTout.toutLabel)
                        show(ivTout)
                        hide(itemTout.toutLabelTwo)
                        if (secondPart.isNotEmpty()) {
                            // A longer second part is cut to 15 characters plus "...", so "one
                            // free today only" becomes "one free today ...".
                            if (secondPart.length > 15) {
                                val limitedText = secondPart.substring(0, 15) + "..."
                                Utils.setTextOrHide(limitedText, itemTout.toutLabelTwo)
                            } else {
                                // Shorter parts also get a 15-character length filter on the
                                // label.
                                itemTout.toutLabelTwo.filters = arrayOf(InputFilter.LengthFilter(15))
                                Utils.setTextOrHide(secondPart, itemTout.toutLabelTwo)
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                firebaseCrashlytics.recordException(
                    Exception(
                        "Error while parsing content card color, default value set",
                        exception
                    )
                )
                exception.printStackTrace()
                hide(ivTout)
                hide(clTaut)
            }
        }
    }

    /**
     * Greedy word split. Words go into the first part while its length, counting a trailing space,
     * stays within maxLineLength. From the first word that does not fit, every remaining word goes
     * into the second part. "Buy one get one free" gives ("Buy one get", "one free"), and a first
     * word of 15 or more characters leaves the first part empty.
     */
    private fun splitTextIntoTwoParts(text: String, maxLineLength: Int = 15): Pair<String, String> {
        val words = text.split(" ")
        val firstLine = StringBuilder()
        var secondLine = StringBuilder()
        var currentLineLength = 0
        var isFirstLine = true

        for (word in words) {
            if (isFirstLine && currentLineLength + word.length + 1 <= maxLineLength) {
                firstLine.append("$word ")
                currentLineLength += word.length + 1
            } else {
                isFirstLine = false
                secondLine.append("$word ")
            }
        }
        return Pair(firstLine.toString().trim(), secondLine.toString().trim())
    }

    /**
     * Starts from the given card. Each later card with a numeric challenge amount and a positive
     * stored remaining amount replaces it when its challenge is incomplete, or is complete with
     * nothing left, so the last such card wins. Every card that reaches the positive-remaining
     * check also overwrites the shared remainingAmount and progressBar, so they end up describing
     * the last one.
     */
    fun processCustomContentCards(
        orderConfirmationContentCard: CustomContentCard?,
        allCustomContentCards: List<CustomContentCard>,
        orderDetailsResponse: OrderDetailsResponse?
    ): CustomContentCard? {
        var selectedCard: CustomContentCard? = orderConfirmationContentCard
        // Spend is the order subtotal minus discounts and is the same for every card.
        val spendAmount = calculateSpendAmount(orderDetailsResponse)

        for (card in allCustomContentCards) {

            val totalChallengeAmount =
                card.customContentCardData.totalChallengeAmount?.toDoubleOrNull()
            val totalRemainingAmount =
                customAttributeResponse?.totalSpendRemainingAmount

            if (totalChallengeAmount != null && totalRemainingAmount != null) {
                if (totalRemainingAmount > 0) {
                    remainingAmount = calculateRemainingAmount(
                        totalChallengeAmount, totalRemainingAmount, spendAmount
                    )
                    progressBar =
                        calculateProgressBarValue(totalChallengeAmount, remainingAmount)
                    if (remainingAmount <= 0.0 && card.customContentCardData.challengeCompleted) {
                        selectedCard = card
                    } else if (!card.customContentCardData.challengeCompleted) {
                        selectedCard = card
                    }
                }
            }
        }

        return selectedCard
    }

    /**
     * If the stored remaining amount equals the challenge total, the order's spend is subtracted
     * from the total; otherwise it is subtracted from the stored remaining amount. With total 50,
     * stored 50 and spend 12 the result is 38; with stored 30 it is 18. The stored value must be
     * non-null on the second path.
     */
    fun calculateRemainingAmount(
        totalChallengeAmount: Double,
        totalRemainingAmountBraze: Int?,
        spendAmount: Double
    ): Double {
        return if (totalChallengeAmount == totalRemainingAmountBraze?.toDouble()) {
            totalChallengeAmount - spendAmount
        } else {
            totalRemainingAmountBraze!! - spendAmount
        }
    }

    /**
     * Also writes the shared progressBar. Total 50 and remaining 18 give 32, an amount rather than
     * a percentage.
     */
    fun calculateProgressBarValue(
        totalChallengeAmount: Double,
        remainingAmount: Double
    ): Double {
        progressBar = totalChallengeAmount - remainingAmount
        return progressBar
    }

    /**
     * Subtotal minus discount total, so 20.0 and 5.0 give 15.0. A missing order or missing totals
     * give 0.0.
     */
    fun calculateSpendAmount(orderDetailsResponse: OrderDetailsResponse?): Double {
        return orderDetailsResponse?.orderDetailsResult?.total?.let {
            it.subtotal - it.discountTotal
        } ?: 0.00
    }

    /**
     * Appends the icon path stored under "progress_bar_icon" to the remote config's host URL.
     */
    fun setProgresBarIconFirebase(offersRemoteConfigsResponse: OffersRemoteConfigsResponse): String? {
        val dynamicStaticUrl = offersRemoteConfigsResponse.icons["progress_bar_icon"]
        return offersRemoteConfigsResponse.lottieHostUrl + dynamicStaticUrl
    }

    /**
     * Order categories followed by raw product ids, with duplicates removed and first-seen order
     * kept, so [Burgers, Burgers] and [123] give [Burgers, 123].
     */
    fun getProductCategoryAndIdsList(
        orderDetailsResponse: OrderDetailsResponse?,
        isFromMultiChallenge: Boolean
    ): List<String> {
        val productCategories =
            orderDetailsResponse?.orderDetailsResult?.lineItems.getProductCategoriesList()
        val productId =
            orderDetailsResponse?.orderDetailsResult?.lineItems.getProductIDsListWithoutId()
        return (productCategories + productId).toSet().toList()
    }
}
