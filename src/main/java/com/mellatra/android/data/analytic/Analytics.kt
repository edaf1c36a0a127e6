/*
 * Declares the analytics contract the app reports user actions through, plus one default method
 * that turns a click-source string into a TrayActionSource. Most methods take a typed event model
 * from the model package; a few take a raw JSONObject, a Location, a CreditCard, plain strings, or
 * nothing. The interface holds no state of its own, so identity, user attributes and anything
 * cached between the cache and log-cached calls live only in an implementation. Nested interfaces
 * supply the callback shapes for login completion and for the main-screen link handler.
 */
package com.mellatra.android.data.analytic

import android.content.Context

import com.mparticle.MParticle
import com.mellatra.android.data.analytic.model.AccessibilityEvent
import com.mellatra.android.data.analytic.model.AddAllergensEvent
import com.mellatra.android.data.analytic.model.AddCarColorEvent
import com.mellatra.android.data.analytic.model.AddCarTypeEvent
import com.mellatra.android.data.analytic.model.AddCouponEvent
import com.mellatra.android.data.analytic.model.AddNewCardEvent
import com.mellatra.android.data.analytic.model.AddProfileEvent
import com.mellatra.android.data.analytic.model.AddToCartEvent
import com.mellatra.android.data.analytic.model.AppOpenEvent
import com.mellatra.android.data.analytic.model.CallDriverEvent
import com.mellatra.android.data.analytic.model.CallSupportEvent
import com.mellatra.android.data.analytic.model.CancelDeliveryOrderEvent
import com.mellatra.android.data.analytic.model.CancelPickupOrderEvent
import com.mellatra.android.data.analytic.model.CheckoutEvent
import com.mellatra.android.data.analytic.model.ContentCardCtaSelectEvent
import com.mellatra.android.data.analytic.model.ContentCardImpressionEvent
import com.mellatra.android.data.analytic.model.ContentCardInboxViewEvent
import com.mellatra.android.data.analytic.model.CouponFailsEvent
import com.mellatra.android.data.analytic.model.CustomizeItemEvent
import com.mellatra.android.data.analytic.model.DeliveryChangeTimeEvent
import com.mellatra.android.data.analytic.model.DeliveryLocationEvent
import com.mellatra.android.data.analytic.model.DeliveryLocationSearchEvent
import com.mellatra.android.data.analytic.model.DeliveryLocationSelectEvent
import com.mellatra.android.data.analytic.model.DeliveryOrderErrorEvent
import com.mellatra.android.data.analytic.model.DeliveryPlaceOrderEvent
import com.mellatra.android.data.analytic.model.DeliverySelectedEvent
import com.mellatra.android.data.analytic.model.DeliverySetInstructionsEvent
import com.mellatra.android.data.analytic.model.DeliveryStartOrderEvent
import com.mellatra.android.data.analytic.model.EditProfileEvent
import com.mellatra.android.data.analytic.model.InboxCardSelectEvent
import com.mellatra.android.data.analytic.model.InboxViewEvent
import com.mellatra.android.data.analytic.model.IssueSelectTypeEvent
import com.mellatra.android.data.analytic.model.IssueSubmitEvent
import com.mellatra.android.data.analytic.model.LocationCloseEvent
import com.mellatra.android.data.analytic.model.LocationSearchEvent
import com.mellatra.android.data.analytic.model.LogEvent
import com.mellatra.android.data.analytic.model.MenuImpressionEvent
import com.mellatra.android.data.analytic.model.NavigationEvent
import com.mellatra.android.data.analytic.model.OneTapCustomizeEvent
import com.mellatra.android.data.analytic.model.OptinEmailEvent
import com.mellatra.android.data.analytic.model.OptinPushNotificationsEvent
import com.mellatra.android.data.analytic.model.OptinShackMessagesEvent
import com.mellatra.android.data.analytic.model.PaymentInfoEvent
import com.mellatra.android.data.analytic.model.PhoneNumberInvalidEvent
import com.mellatra.android.data.analytic.model.PhoneOtpValidationFailedEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationPromptShownEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationskippedEvent
import com.mellatra.android.data.analytic.model.PickUpLocationNoResultsEvent
import com.mellatra.android.data.analytic.model.PickUpLocationSearchEvent
import com.mellatra.android.data.analytic.model.PickUpLocationSelectEvent
import com.mellatra.android.data.analytic.model.PickUpOrderErrorEvent
import com.mellatra.android.data.analytic.model.PickUpPlaceOrderEvent
import com.mellatra.android.data.analytic.model.PickUpStartOrderEvent
import com.mellatra.android.data.analytic.model.PickUpTimeSelectionEvent
import com.mellatra.android.data.analytic.model.PickUpTypeEvent
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.data.analytic.model.ProductImpressionEvent
import com.mellatra.android.data.analytic.model.PurchaseParams
import com.mellatra.android.data.analytic.model.RedeemedPromoCardEvent
import com.mellatra.android.data.analytic.model.ReorderEvent
import com.mellatra.android.data.analytic.model.SignInCompletedEvent
import com.mellatra.android.data.analytic.model.SignInOrSignUpInitiatedEvent
import com.mellatra.android.data.analytic.model.SignUpCompletedEvent
import com.mellatra.android.data.analytic.model.SignoutEvent
import com.mellatra.android.data.analytic.model.SwitchToPickUpEvent
import com.mellatra.android.data.analytic.model.TapContactInformationEvent
import com.mellatra.android.data.analytic.model.TapProfileEvent
import com.mellatra.android.data.analytic.model.TipEvent
import com.mellatra.android.data.analytic.model.TrayAnalyticsProduct
import com.mellatra.android.data.analytic.model.UpdateContactOrderInformationEvent
import com.mellatra.android.data.analytic.model.UpdateProductEvent
import com.mellatra.android.data.analytic.model.UpdateProductModifiersEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.analytic.model.ViewCartEvent
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.payment.model.CreditCard

import org.json.JSONObject

interface Analytics {

    /**
     * Maps a click source to a TrayActionSource by exact, case-sensitive string equality, and the
     * first matching branch wins. null or "" gives PLP, "customize" gives PLP_CUSTOMIZE,
     * "itemImage" gives PLP_IMAGE and "fromTray" gives BAG. A string equal to the toString of the
     * HOME, CHECKOUT or TRAY_DETAIL_DIALOG screen gives PLP, CHECKOUT or TRAY. Any other value,
     * such as "search" or " ", falls to PLP.
     */
    fun getItemListName(clickSource: String?): TrayActionSource {
        // A null or empty source returns here before the when is reached, so every branch below
        // compares against a non-empty string.
        return if (clickSource.isNullOrEmpty()) {
            TrayActionSource.PLP
        } else {
            when (clickSource) {
                "customize" -> TrayActionSource.PLP_CUSTOMIZE
                "itemImage" -> TrayActionSource.PLP_IMAGE
                "fromTray" -> TrayActionSource.BAG
                // These three branches compare against whatever AnalyticsNavigationScreen's
                // toString returns for each entry, so renaming an entry or changing that toString
                // silently sends its clicks to the PLP fallback.
                AnalyticsNavigationScreen.HOME.toString() -> TrayActionSource.PLP
                AnalyticsNavigationScreen.CHECKOUT.toString() -> TrayActionSource.CHECKOUT
                AnalyticsNavigationScreen.TRAY_DETAIL_DIALOG.toString() -> TrayActionSource.TRAY
                else -> {
                    // Unknown sources are not rejected; they count as a plain list click, the same
                    // result as an empty source.
                    TrayActionSource.PLP
                }
            }
        }
    }

    /**
     * Takes an Android Context; nothing in this contract enforces that it runs before the other
     * methods.
     */
    fun initialize(context: Context)

    /**
     * Callback with a single no-argument method, passed to both login overloads; it carries no
     * result data, so a listener that needs user details must get them elsewhere.
     */
    interface LoginSuccessListener {
        fun onLoginSuccess()
    }

    /**
     * Getter and setter for a nullable handler that receives a cart-link flag, a url and a market
     * number. The setter accepts null and the getter may return null, so callers must null-check
     * before invoking it, for example with ?.invoke.
     */
    interface Hub {
        fun getMainScreenCallback(): ((isCartLinkClicked: Boolean, url: String, marketNumber: String) -> Unit)?

        fun setMainScreenCallback(callback: ((isCartLinkClicked: Boolean, url: String, marketNumber: String) -> Unit)?)
    }

    /**
     * Takes a full Location rather than an event, so the implementation derives the attribute
     * values from the location itself.
     */
    fun setMpUserAttributeOnPickupAndDelivery(location: Location)
    
    fun setCreditCardUserAttributes(creditCard: CreditCard)

    /**
     * Shorter login overload carrying only the email and the completion listener.
     */
    fun login(emailAddress: String, successListener: LoginSuccessListener)

    /**
     * Fuller login overload: customerId may be null, phoneNumber may not, and isSignUp separates a
     * new account from a returning sign-in.
     */
    fun login(
        emailAddress: String,
        customerId: String?,
        phoneNumber: String,
        isSignUp: Boolean,
        successListener: LoginSuccessListener
    )

    fun logout()

    fun logEvent(event: LogEvent)

    fun logBranchEvents(parameters: JSONObject)

    fun appOpen(appOpenEvent: AppOpenEvent)

    /**
     * Uses mParticle's IdentityType enum, which ties this contract and every caller of this method
     * to the mParticle SDK.
     */
    fun modifyIdentity(identityType: MParticle.IdentityType, identityValue: String)

    /**
     * Returns attributes keyed by plain String with non-null values, while the setters below key
     * by UserAttribute and accept null values.
     */
    fun getUserAttributes(): Map<String, Any>

    fun setUserAttribute(key: UserAttribute, value: Any?)

    /**
     * Overload that also takes an existing attribute map, such as the one from getUserAttributes,
     * so the implementation can consult current values while setting one.
     */
    fun setUserAttribute(key: UserAttribute, value: Any?, userAttributes: Map<String, Any>)

    fun removeUserAttribute(key: UserAttribute)

    fun navigation(navigationEvent: NavigationEvent)

    fun signUpComplete(signUpCompleteEvent: SignUpCompletedEvent)

    fun addUserProfile(addProfileEvent: AddProfileEvent)

    fun updateUserProfile(editProfileEvent: EditProfileEvent)

    /**
     * Cache and log-cached calls are declared separately, so the products held between them exist
     * only in the implementation; calling the log step without a prior cache call depends entirely
     * on that implementation.
     */
    fun cacheAddToCartProducts(updateProductEvent: UpdateProductEvent)

    fun cacheAddProductModifiersProducts(updateProductModifiersEvent: UpdateProductModifiersEvent)

    fun removeProductModifiers(updateProductModifiersEvent: UpdateProductModifiersEvent)

    fun logCachedAddToCartProducts(updateProductEvent: UpdateProductEvent)

    /**
     * Takes the event together with the tray product list, so one call can describe several
     * products.
     */
    fun addToCart(
        addToCartEvent: AddToCartEvent,
        trayAnalyticsProduct: List<TrayAnalyticsProduct>
    )

    fun removeFromCart(updateProductEvent: UpdateProductEvent)

    fun signOutLog(signoutEvent: SignoutEvent)

    fun signInComplete(signInCompletedEvent: SignInCompletedEvent)

    fun optinEmail(optinEmail: OptinEmailEvent)

    fun optinPushNotifications(optinPushNotificationsEvent: OptinPushNotificationsEvent)

    fun optinShackMessages(optinShackMessagesEvent: OptinShackMessagesEvent)

    fun tapContactInformation(tapContactInformationEvent: TapContactInformationEvent)

    fun tapProfile(tapProfileEvent: TapProfileEvent)

    fun pickuplocationEvent(pickupLocation: PickupLocationEvent)

    fun deliverlocationEvent(deliveryLocationSearchEvent: DeliveryLocationEvent)

    fun signInOrSignUpStart(signInOrSignUpInitiatedEvent: SignInOrSignUpInitiatedEvent)

    fun updateContactOrderInformationEvent(updateContactOrderInformationEvent: UpdateContactOrderInformationEvent)

    fun oneTapCustomize(oneTapEvent: OneTapCustomizeEvent)

    fun accessibilityEvent(accessibilityEvent: AccessibilityEvent)

    fun checkout(checkoutEvent: CheckoutEvent)

    fun viewCartEvent(viewCartEvent: ViewCartEvent)

    /**
     * This method and others below with no parameters, such as giftCardPrompt and utensilsOptIn,
     * must build their event from implementation state alone.
     */
    fun logPushPrimerEvent()

    fun giftCardPrompt()

    fun productListImpression(menuImpressionEvent: MenuImpressionEvent)

    /**
     * Carries the item's list position, which productDetailImpression below does not take.
     */
    fun productDetailEvent(
        productImpressionEvent: ProductImpressionEvent,
        itemPosition: Int
    )

    fun productDetailImpression(productImpressionEvent: ProductImpressionEvent)

    fun logCustomizeItem(customizeItemEvent: CustomizeItemEvent)

    fun pickUpTypeSelected(pickUpTypeEvent: PickUpTypeEvent)

    fun pickUpAddCarType(addCarTypeEvent: AddCarTypeEvent)

    fun pickUpAddCarColor(addCarColorEvent: AddCarColorEvent)

    fun pickUpLocationSearch(pickUpLocationSearchEvent: PickUpLocationSearchEvent)

    fun pickUpPlaceOrder(pickUpPlaceOrderEvent: PickUpPlaceOrderEvent)

    fun logInboxCardSelectImpression(inboxCardSelectEvent: InboxCardSelectEvent)

    fun logViewInboxImpression(inboxViewEvent: InboxViewEvent)

    fun logContentCardCtaSelectImpression(contentCardCtaSelectEvent: ContentCardCtaSelectEvent)

    fun logContentCardInboxView(contentCardInboxViewEvent: ContentCardInboxViewEvent)

    fun logContentCardImpression(contentCartImpressionEvent: ContentCardImpressionEvent)

    fun pickUpLocationSelected(pickUpLocationSelectEvent: PickUpLocationSelectEvent)

    fun pickUpLocationNoResults(pickUpLocationNoResultsEvent: PickUpLocationNoResultsEvent)

    fun pickUpStartOrder(pickUpStartOrderEvent: PickUpStartOrderEvent)

    fun pickUpTimeSelectionEvent(pickUpTimeSelectionEvent: PickUpTimeSelectionEvent)

    fun pickUpOrderError(pickUpOrderErrorEvent: PickUpOrderErrorEvent)

    fun locationSearch(locationSearchEvent: LocationSearchEvent)

    fun cancelPickupOrder(cancelPickupOrderEvent: CancelPickupOrderEvent)

    fun deliverySelected(deliverySelectedEvent: DeliverySelectedEvent)

    fun deliveryLocationSearch(deliveryLocationSearchEvent: DeliveryLocationSearchEvent)

    fun deliveryLocationSelected(deliveryLocationSelectEvent: DeliveryLocationSelectEvent)

    fun deliverySetInstructions(deliverySetInstructionsEvent: DeliverySetInstructionsEvent)

    fun deliveryChangeTime(deliveryChangeTimeEvent: DeliveryChangeTimeEvent)

    fun deliveryPlaceOrder(deliveryPlaceOrderEvent: DeliveryPlaceOrderEvent)

    fun cancelDeliveryOrder(cancelDeliveryOrderEvent: CancelDeliveryOrderEvent)

    fun deliveryStartOrder(deliveryStartOrderEvent: DeliveryStartOrderEvent)

    fun deliveryOrderError(deliveryOrderErrorEvent: DeliveryOrderErrorEvent)

    fun switchToPickUp(switchToPickUpEvent: SwitchToPickUpEvent)


    /**
     * Calling with no arguments is the same as passing false, "" and false. Kotlin forbids
     * overriding functions from declaring their own defaults, so these values hold for every
     * implementation.
     */
    fun getSubscribeCampaign(
        isCreatingAccount: Boolean = false,
        socialSignInType: String = "",
        isSocialSignIn: Boolean = false
    ): String
    fun getSubscribeSource(): String


    /**
     * Defaults isCreatingAccount to false; as with getSubscribeCampaign, overrides cannot change
     * that default.
     */
    fun getProfileId(isCreatingAccount: Boolean = false): String

    /**
     * Reuses CheckoutEvent and adds the payment type as a separate string instead of a field on
     * the event.
     */
    fun checkoutOption(checkoutEvent: CheckoutEvent, paymentType: String)

    fun addPaymentInfo(paymentInfoEvent: PaymentInfoEvent)

    /**
     * Takes PurchaseParams instead of an event model, unlike the neighbouring reporting methods.
     */
    fun purchase(params: PurchaseParams)

    fun addAllergens(addAllergensEvent: AddAllergensEvent)

    fun addCoupon(addCouponEvent: AddCouponEvent)
    fun addNewCardEvent(addNewCardEvent: AddNewCardEvent)

    fun logCachedEditCartItemProducts(updateProductEvent: UpdateProductEvent)

    fun reorder(reorderEvent: ReorderEvent)

    /**
     * Accepts a raw JSONObject, so callers decide its keys and this contract does not check them.
     */
    fun logTermsAndConditionsClickEvent(challengeParameters: JSONObject)

    fun redeemedPromoCard(redeemedPromoCardEvent: RedeemedPromoCardEvent)

    fun couponFails(couponFailsEvent: CouponFailsEvent)

    fun callDriver(callDriverEvent: CallDriverEvent)

    fun callSupport(callSupportEvent: CallSupportEvent)

    fun issueSelectType(issueSelectTypeEvent: IssueSelectTypeEvent)

    fun issueSubmit(issueSubmitEvent: IssueSubmitEvent)

    fun utensilsOptIn()

    fun trackPickupTipEvent(tipEvent: TipEvent)
    
    fun locationCloseEvent(locationCloseEvent: LocationCloseEvent)
    
    /**
     * This call and the three below cover the phone verification flow: a failed code, an invalid
     * number, a skipped verification and a shown prompt, each with its own event type.
     */
    fun phoneNoOtpValidationFailedEvent(phoneOtpValidationFailedEvent: PhoneOtpValidationFailedEvent)
    
    fun phoneNoInvalidEvent(phoneNumberInvalidEvent: PhoneNumberInvalidEvent)

    fun phoneNoVerificationSkippedEvent(phoneVerificationskippedEvent: PhoneVerificationskippedEvent)
    
    fun phoneNoVerificationPromptShownEvent(phoneVerificationPromptShownEvent: PhoneVerificationPromptShownEvent)
}
