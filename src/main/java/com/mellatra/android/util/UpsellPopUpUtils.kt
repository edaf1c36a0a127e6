/*
 * Requests a post-order Rokt upsell placement through mParticle, but only when the caller says the
 * popup is wanted and the order confirmation card is showing. It builds a string attribute map
 * from the user's email, the stored billing postal code, the payment type and the order's display
 * number, then selects placements under the production identifier with a light colour mode. The
 * callback records a gift card prompt in analytics when the placement loads and ignores every
 * other event.
 */
package com.mellatra.android.util

import com.mparticle.MParticle
import com.mparticle.MpRoktEventCallback
import com.mparticle.UnloadReasons
import com.mparticle.Rokt
import com.mparticle.rokt.RoktConfig
import com.raltetia.roktsdk.Rokt
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.menu.OrderDetailsResult

object UpsellPopUpUtils {

    const val PLACEMENT_IDENTIFIER = "ROKTExperience"
    const val PLACEMENT_IDENTIFIER_PROD = "ROKTExperienceProd"
    const val COUNTRY = "US"
    private const val ATTR_EMAIL = "email"
    private const val ATTR_BILLING_ZIP_CODE = "billingzipcode"
    private const val ATTR_PAYMENT_TYPE = "paymenttype"
    private const val ATTR_CONFIRMATION_REF = "confirmationref"
    private const val ATTR_COUNTRY = "country"

    fun showUpsellPopupIfEligible(
        analyticsAdapter: AnalyticsAdapter,
        shouldShowPopup: Boolean,
        isOrderConfirmationCardVisible: Boolean,
        orderDetailsResult: OrderDetailsResult,
        user: UserData.User?,
        paymentType: String
    ) {
        // Both flags must be true, or no attributes are built and no placement is requested.
        if (shouldShowPopup && isOrderConfirmationCardVisible) {
            // A missing user or email becomes an empty string, so the email key is always sent.
            val email = user?.email.orEmpty()
            val attributes: MutableMap<String, String> = mutableMapOf()
            attributes[ATTR_EMAIL] = email
            // The zip key is added only for a non-null, non-empty postal code and is otherwise
            // left out, not sent blank.
            TraySupport.billingPostalCode?.let {
                if (it.isNotEmpty()) {
                    attributes[ATTR_BILLING_ZIP_CODE] = it
                }
            }
            attributes[ATTR_PAYMENT_TYPE] = paymentType
            attributes[ATTR_CONFIRMATION_REF] = orderDetailsResult.providerDisplayOrderNum
            attributes[ATTR_COUNTRY] = COUNTRY
            // Because of the safe calls, a null mParticle instance means nothing is requested and
            // no callback ever fires.
            MParticle.getInstance()?.Rokt()?.selectPlacements(
                attributes = attributes,
                identifier = PLACEMENT_IDENTIFIER_PROD,
                callback = object : Rokt.RoktCallback, MpRoktEventCallback {
                    override fun onLoad() {
                        analyticsAdapter.giftCardPrompt()
                    }

                    // There are two unload overloads because the object implements two callback
                    // interfaces, and each has its own UnloadReasons type.
                    override fun onUnload(reason: UnloadReasons) {
                        /*NO OP*/
                    }

                    override fun onUnload(reason: Rokt.UnloadReasons) {
                        /*NO OP*/
                    }

                    override fun onShouldHideLoadingIndicator() {
                    }

                    override fun onShouldShowLoadingIndicator() {
                    }
                },
                config = RoktConfig.Builder()
                    .colorMode(RoktConfig.ColorMode.LIGHT)
                    .build(),
            )
        }
    }
}
