/*
 * Sends the app's analytics to mParticle, with a few triggers sent straight to Braze and some
 * events mirrored to OptimizelyEvents. Plain events go through logMPEvent, which turns a model's
 * name, category and custom attributes into an MPEvent. Commerce actions go through
 * logCommerceEvent, using Product lists that MParticleCheckout builds. Some methods launch work on
 * the injected dispatcher against AnalyticsDataStore: the Branch campaign attribution that
 * logBranchEvents saves is what purchase later reads back for its Branch purchase event.
 * Add-to-cart products are first cached in AnalyticsRepository and sent later as one event by
 * logCachedAddToCartProducts.
 */
package com.mellatra.android.data.analytic

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.mellatra.android.R
import com.mellatra.android.data.analytic.model.AccessibilityEvent
import com.mellatra.android.data.analytic.model.AddAllergensEvent
import com.mellatra.android.data.analytic.model.AddCarColorEvent
import com.mellatra.android.data.analytic.model.AddCarTypeEvent
import com.mellatra.android.data.analytic.model.AddCouponEvent
import com.mellatra.android.data.analytic.model.AddNewCardEvent
import com.mellatra.android.data.analytic.model.AddProfileEvent
import com.mellatra.android.data.analytic.model.AddToCartEvent
import com.mellatra.android.data.analytic.model.AppOpenEvent
import com.mellatra.android.data.analytic.model.BranchInstallEvent
import com.mellatra.android.data.analytic.model.BranchOpenEvent
import com.mellatra.android.data.analytic.model.BranchPurchaseEvent
import com.mellatra.android.data.analytic.model.CallDriverEvent
import com.mellatra.android.data.analytic.model.CallSupportEvent
import com.mellatra.android.data.analytic.model.CancelDeliveryOrderEvent
import com.mellatra.android.data.analytic.model.CancelOrderEvent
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
import com.mellatra.android.data.analytic.model.EditCartItemEvent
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
import com.mellatra.android.data.analytic.model.OptimizelySignUpCompletedEvent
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
import com.mellatra.android.data.analytic.model.RoktGiftPromptEvent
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
import com.mellatra.android.data.analytic.model.UtensilsOptInEvent
import com.mellatra.android.data.analytic.model.ViewCartEvent
import com.mellatra.android.data.analytic.model.ViewItemOptimizelyEvent
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.MParticleOptions
import com.mparticle.commerce.CommerceEvent
import com.mparticle.commerce.Impression
import com.mparticle.commerce.Product
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.MParticleUser
import java.math.BigDecimal
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The Analytics implementation the app is wired with: events and user attributes go to mParticle
 * (whose kits forward them on), the in-app-message triggers to Braze, and the events Optimizely
 * also tracks to OptimizelyEvents. Every mParticle call goes through MParticle.getInstance(), so
 * nothing is sent before initialize() has started the SDK.
 */
class MParticleAnalytics(
    private val context: Context,
    private val analyticsDataStore: AnalyticsDataStore,
    private val dispatcher: CoroutineDispatcher,
    private val experienceQMMonitor: ExperienceQMMonitor,
    private val analyticsRepository: AnalyticsRepository
) : Analytics {

    /**
     * A getter, not a stored field: each access asks the SDK again, so a null seen before
     * MParticle.start is never kept, and later calls reach the started instance.
     */
    private val mParticle: MParticle?
        get() = MParticle.getInstance()

    /**
     * Null when mParticle has no instance or no current user; every use goes through ?. so such
     * calls do nothing.
     */
    private val currentUser: MParticleUser?
        get() = mParticle?.Identity()?.currentUser

    /**
     * Uses the context passed in here, not the constructor's, both for the key and secret
     * resources and for the options builder.
     */
    override fun initialize(context: Context) {
        // The API key and secret come from string resources; the environment is auto-detected, the
        // Android ID is disabled and mParticle does not log uncaught exceptions.
        val options = MParticleOptions.builder(context)
            .credentials(
                context.getString(R.string.mparticle_api_key),
                context.getString(R.string.mparticle_api_secret)
            )
            .environment(MParticle.Environment.AutoDetect)
            .androidIdDisabled(true)
            .enableUncaughtExceptionLogging(false)
            .build()
        // Until this has run, the mParticle getter yields null, so logMPEvent, logCommerceEvent
        // and the identity calls in this class do nothing.
        MParticle.start(options)
    }

    // region identity and user attributes

    override fun login(emailAddress: String, successListener: Analytics.LoginSuccessListener) {
        val request = IdentityApiRequest.withEmptyUser()
            .email(emailAddress.lowercase())
            .build()
        // identityLogin calls back on success, on failure and when mParticle is not started, so
        // the listener fires in all three cases.
        identityLogin(request) { successListener.onLoginSuccess() }
    }

    override fun login(
        emailAddress: String,
        customerId: String?,
        phoneNumber: String,
        isSignUp: Boolean,
        successListener: Analytics.LoginSuccessListener
    ) {
        val builder = IdentityApiRequest.withEmptyUser().email(emailAddress.lowercase())
        // The customer id is added only when it is neither null nor empty; otherwise the request
        // carries just the email and perhaps the phone number.
        if (!customerId.isNullOrEmpty()) {
            builder.customerId(customerId)
        }
        // The mParticle SDK on the class path has no MobileNumber identity type: the number goes
        // under Other, as AnalyticsAdapter.setUserPhoneNumber sends it.
        if (phoneNumber.isNotBlank()) {
            builder.userIdentity(MParticle.IdentityType.Other, phoneNumber)
        }
        // The follow-up user id work runs only when mParticle returned a result; a failed or
        // skipped login reaches the listener without it.
        identityLogin(builder.build()) { result ->
            if (result != null) {
                // A new scope is made on the dispatcher for each call and is not kept, so nothing
                // here cancels this job or waits for it.
                CoroutineScope(dispatcher).launch {
                    mParticleLoginUserId(isSignUp, customerId, result, this@MParticleAnalytics)
                }
            }
            // Called right after the launch, without waiting for mParticleLoginUserId to finish.
            successListener.onLoginSuccess()
        }
    }

    /**
     * The listener runs once the identity call ends, whether mParticle accepted it or not (then
     * with a null result), so a failing analytics call never holds up the app's own sign-in.
     */
    private fun identityLogin(
        request: IdentityApiRequest,
        onComplete: (com.mparticle.identity.IdentityApiResult?) -> Unit
    ) {
        // With no started SDK the callback still runs, with null, so a caller waiting on it is not
        // left hanging.
        val identity = mParticle?.Identity()
        if (identity == null) {
            onComplete(null)
            return
        }
        // A failure reaches onComplete as null, which login treats just like a missing SDK: no
        // user id follow-up, but the success listener still runs.
        identity.login(request)
            .addSuccessListener { result -> onComplete(result) }
            .addFailureListener { onComplete(null) }
    }

    /**
     * The attributes the account's sign-in sets are removed from the signed-in user before
     * mParticle switches to an anonymous one.
     */
    override fun logout() {
        // Taken before logout is requested, so the removals go to the signed-in user rather than
        // to whichever user mParticle makes current afterwards.
        val user = currentUser
        // Only the attributes in ACCOUNT_USER_ATTRIBUTES are removed; others, such as the location
        // and credit card attributes set in this class, stay on the user.
        ACCOUNT_USER_ATTRIBUTES.forEach { user?.removeUserAttribute(it.externalKey) }
        mParticle?.Identity()?.logout()
    }

    override fun modifyIdentity(identityType: MParticle.IdentityType, identityValue: String) {
        // Returns quietly when mParticle is not started; otherwise it sends a modify request that
        // sets one identity type on the current user.
        val identity = mParticle?.Identity() ?: return
        val request = IdentityApiRequest.withUser(identity.currentUser)
            .userIdentity(identityType, identityValue)
            .build()
        identity.modify(request)
    }

    /**
     * An empty map, never null, when there is no current user, so callers can pass it straight to
     * the three-argument setUserAttribute.
     */
    override fun getUserAttributes(): Map<String, Any> = currentUser?.userAttributes ?: emptyMap()

    /**
     * A null value clears the attribute.
     */
    override fun setUserAttribute(key: UserAttribute, value: Any?) {
        if (value == null) {
            removeUserAttribute(key)
        } else {
            // Written under the attribute's externalKey, the name mParticle stores it by; nothing
            // is written when there is no current user.
            currentUser?.setUserAttribute(key.externalKey, value)
        }
    }

    /**
     * Writes only when the value differs from the one in the given snapshot of the attributes.
     */
    override fun setUserAttribute(key: UserAttribute, value: Any?, userAttributes: Map<String, Any>) {
        // Compared as strings, so a stored 5 and a new "5" count as equal and are not rewritten. A
        // null value against a missing key also matches and is skipped, while a null value against
        // a present key goes on to remove it.
        if (userAttributes[key.externalKey]?.toString() != value?.toString()) {
            setUserAttribute(key, value)
        }
    }

    override fun removeUserAttribute(key: UserAttribute) {
        currentUser?.removeUserAttribute(key.externalKey)
    }

    override fun setMpUserAttributeOnPickupAndDelivery(location: Location) {
        // Location id and name are set one after the other; if either is null, setUserAttribute
        // removes that attribute instead of writing it.
        setUserAttribute(UserAttribute.USER_SHAKE_LOCATION_ID, location.locationId)
        setUserAttribute(UserAttribute.USER_SHAKE_LOCATION_NAME, location.name)
    }

    override fun setCreditCardUserAttributes(creditCard: CreditCard) {
        // The card type and billing postal code become user attributes; either one, if null,
        // clears its attribute.
        setUserAttribute(UserAttribute.USER_CREDIT_CARD_TYPE, creditCard.cardType.type)
        setUserAttribute(UserAttribute.USER_BILLING_ZIP_CODE, creditCard.billingAddress.postalCode)
    }

    override fun getSubscribeCampaign(
        isCreatingAccount: Boolean,
        socialSignInType: String,
        isSocialSignIn: Boolean
    ): String = when {
        // A new social account gets the first SubscribeCampaignSocialSignIn entry whose type ends
        // with the sign-in type, case ignored, so "google" would match a type ending in "Google".
        // An empty sign-in type matches the first entry, since every string ends with "". With no
        // match it falls back to the account-creation campaign.
        isCreatingAccount && isSocialSignIn ->
            SubscribeCampaignSocialSignIn.entries
                .firstOrNull { it.type.endsWith(socialSignInType, ignoreCase = true) }?.type
                ?: SubscribeCampaign.ACCOUNT_CREATION.type
        // A new account without social sign-in uses the account-creation campaign; any existing
        // account, social or not, gets the profile campaign.
        isCreatingAccount -> SubscribeCampaign.ACCOUNT_CREATION.type
        else -> SubscribeCampaign.PROFILE.type
    }

    /**
     * A constant: the source is the same whatever the sign-in path.
     */
    override fun getSubscribeSource(): String = AccountSupport.ANDROID

    /**
     * The mParticle id of the current user, the same for a new account as for a returning one;
     * empty before mParticle knows a user.
     */
    override fun getProfileId(isCreatingAccount: Boolean): String =
        currentUser?.id?.toString() ?: ""

    // endregion

    // region account events

    override fun logEvent(event: LogEvent) = logMPEvent(event)

    /**
     * These one-line overrides pass the model unchanged to logMPEvent; its own eventName,
     * eventCategory and customAttributes decide what mParticle receives.
     */
    override fun appOpen(appOpenEvent: AppOpenEvent) = logMPEvent(appOpenEvent)

    override fun navigation(navigationEvent: NavigationEvent) = logMPEvent(navigationEvent)

    override fun signUpComplete(signUpCompleteEvent: SignUpCompletedEvent) {
        logMPEvent(signUpCompleteEvent)
        // Optimizely gets its own event built from the creation date and sign-up method, with the
        // middle argument fixed at true.
        OptimizelyEvents.trackSignUpCompleted(
            OptimizelySignUpCompletedEvent(
                signUpCompleteEvent.accountCreationDate,
                true,
                signUpCompleteEvent.signUpMethod
            )
        )
    }

    override fun signInComplete(signInCompletedEvent: SignInCompletedEvent) = logMPEvent(signInCompletedEvent)

    override fun signOutLog(signoutEvent: SignoutEvent) = logMPEvent(signoutEvent)

    override fun signInOrSignUpStart(signInOrSignUpInitiatedEvent: SignInOrSignUpInitiatedEvent) =
        logMPEvent(signInOrSignUpInitiatedEvent)

    override fun addUserProfile(addProfileEvent: AddProfileEvent) = logMPEvent(addProfileEvent)

    override fun updateUserProfile(editProfileEvent: EditProfileEvent) = logMPEvent(editProfileEvent)

    override fun optinEmail(optinEmail: OptinEmailEvent) {
        logMPEvent(optinEmail)
        // The Optimizely call takes no argument, so only the fact of the opt-in reaches it.
        OptimizelyEvents.trackOptinEmail()
    }

    override fun optinPushNotifications(optinPushNotificationsEvent: OptinPushNotificationsEvent) =
        logMPEvent(optinPushNotificationsEvent)

    override fun optinShackMessages(optinShackMessagesEvent: OptinShackMessagesEvent) =
        logMPEvent(optinShackMessagesEvent)

    override fun tapContactInformation(tapContactInformationEvent: TapContactInformationEvent) =
        logMPEvent(tapContactInformationEvent)

    override fun tapProfile(tapProfileEvent: TapProfileEvent) = logMPEvent(tapProfileEvent)

    override fun updateContactOrderInformationEvent(updateContactOrderInformationEvent: UpdateContactOrderInformationEvent) =
        logMPEvent(updateContactOrderInformationEvent)

    override fun accessibilityEvent(accessibilityEvent: AccessibilityEvent) = logMPEvent(accessibilityEvent)

    override fun addAllergens(addAllergensEvent: AddAllergensEvent) = logMPEvent(addAllergensEvent)

    override fun addNewCardEvent(addNewCardEvent: AddNewCardEvent) = logMPEvent(addNewCardEvent)

    override fun addPaymentInfo(paymentInfoEvent: PaymentInfoEvent) {
        logMPEvent(paymentInfoEvent)
        // Optimizely receives the same payment info model that mParticle just logged.
        OptimizelyEvents.addPaymentInfo(paymentInfoEvent)
    }

    override fun phoneNoOtpValidationFailedEvent(phoneOtpValidationFailedEvent: PhoneOtpValidationFailedEvent) =
        logMPEvent(phoneOtpValidationFailedEvent)

    override fun phoneNoInvalidEvent(phoneNumberInvalidEvent: PhoneNumberInvalidEvent) =
        logMPEvent(phoneNumberInvalidEvent)

    override fun phoneNoVerificationSkippedEvent(phoneVerificationskippedEvent: PhoneVerificationskippedEvent) =
        logMPEvent(phoneVerificationskippedEvent)

    override fun phoneNoVerificationPromptShownEvent(phoneVerificationPromptShownEvent: PhoneVerificationPromptShownEvent) =
        logMPEvent(phoneVerificationPromptShownEvent)

    // endregion

    // region Braze-triggered messages and Branch attribution

    /**
     * The push primer is a Braze in-app message; this custom event is its trigger.
     */
    override fun logPushPrimerEvent() {
        // Uses Braze.getInstance with the constructor context; this call does not depend on
        // mParticle being started.
        Braze.getInstance(context).logCustomEvent(BRAZE_PUSH_PRIMER_EVENT)
    }

    /**
     * Braze shows the challenge's terms as an in-app message triggered by this event, with the
     * challenge parameters as its properties.
     */
    override fun logTermsAndConditionsClickEvent(challengeParameters: JSONObject) {
        Braze.getInstance(context)
            .logCustomEvent(BRAZE_TERMS_AND_CONDITIONS_EVENT, BrazeProperties(challengeParameters))
    }

    /**
     * A new event object is built on each call; nothing comes from the caller.
     */
    override fun giftCardPrompt() = logMPEvent(RoktGiftPromptEvent.GiftCardEvent())

    /**
     * Only sessions opened from a Branch link are reported: the first session as an install,
     * later ones as an open. The link's campaign, channel and feature are kept as the campaign
     * attribution that a purchase reports later.
     */
    override fun logBranchEvents(parameters: JSONObject) {
        // optBoolean reads a missing flag as false, so a session not opened from a link returns
        // here without logging anything or touching the saved attribution.
        if (!parameters.optBoolean(BRANCH_CLICKED_LINK)) return
        // optString gives an empty string for an absent key, so an event may carry an empty
        // campaign, source or medium.
        val campaign = parameters.optString(BRANCH_CAMPAIGN)
        val source = parameters.optString(BRANCH_CHANNEL)
        val medium = parameters.optString(BRANCH_FEATURE)
        // A missing first-session flag also reads false, so such a session is logged as an open.
        if (parameters.optBoolean(BRANCH_FIRST_SESSION)) {
            logMPEvent(BranchInstallEvent(campaign, source, medium))
        } else {
            logMPEvent(BranchOpenEvent(campaign, source, medium))
        }
        // Saved asynchronously after the event is logged, so a purchase made before this job
        // finishes can still read the attribution saved earlier.
        CoroutineScope(dispatcher).launch {
            // One Instant serves both writes, so the last-open time and the attribution's time are
            // the same.
            val now = Instant.now()
            analyticsDataStore.saveBranchLastOpenInstant(now)
            // The attribution is stored as a BranchOpenEvent even for a first session that was
            // just logged as an install.
            analyticsDataStore.saveBranchCampaignAttribution(BranchOpenEvent(campaign, source, medium), now)
        }
    }

    // endregion

    // region commerce

    override fun cacheAddToCartProducts(updateProductEvent: UpdateProductEvent) {
        // Only cached here; nothing goes to mParticle until logCachedAddToCartProducts. A missing
        // tray product adds an empty list.
        analyticsRepository.addMParticleAnalyticsProducts(updateProductProducts(updateProductEvent))
    }

    override fun cacheAddProductModifiersProducts(updateProductModifiersEvent: UpdateProductModifiersEvent) {
        // Modifier products join the same cache as main products, so the later add-to-cart event
        // carries both.
        analyticsRepository.addMParticleAnalyticsProducts(updateProductModifiersProducts(updateProductModifiersEvent))
    }

    override fun removeProductModifiers(updateProductModifiersEvent: UpdateProductModifiersEvent) {
        // Unlike the cache methods, a modifier removal is sent at once as a remove-from-cart
        // event; with no tray product nothing is sent.
        logCommerceEvent(Product.REMOVE_FROM_CART, updateProductModifiersProducts(updateProductModifiersEvent)) {
            customAttributes(
                MParticleCheckout.removeFromCartCustomAttribute(
                    updateProductModifiersEvent,
                    updateProductModifiersEvent.trayActionSource
                )
            )
        }
    }

    override fun logCachedAddToCartProducts(updateProductEvent: UpdateProductEvent) {
        // The whole cache goes out as one event; toList copies it, so later changes to the cache
        // do not reach this event. The cache is not cleared here, and an empty cache sends
        // nothing.
        logCommerceEvent(Product.ADD_TO_CART, analyticsRepository.mParticleAnalyticsProducts.toList()) {
            customAttributes(
                MParticleCheckout.singleItemCustomAttribute(updateProductEvent, updateProductEvent.trayActionSource)
            )
        }
    }

    override fun logCachedEditCartItemProducts(updateProductEvent: UpdateProductEvent) {
        // The add-to-cart event for the cache is sent first; the edit event follows only when the
        // update carries tray products.
        logCachedAddToCartProducts(updateProductEvent)
        if (updateProductEvent.trayAnalyticsProducts.isNotEmpty()) {
            logMPEvent(EditCartItemEvent(updateProductEvent))
        }
    }

    /**
     * One add-to-cart event per product, each carrying that product's own source.
     */
    override fun addToCart(addToCartEvent: AddToCartEvent, trayAnalyticsProduct: List<TrayAnalyticsProduct>) {
        // Three tray products give three separate commerce events, each with its own quantity; an
        // empty list sends none.
        trayAnalyticsProduct.forEach { product ->
            logCommerceEvent(
                Product.ADD_TO_CART,
                MParticleCheckout.toMParticleProductsCombinedVariant(product, product.quantity)
            ) {
                customAttributes(MParticleCheckout.singleItemCustomAttribute(addToCartEvent, product.trayActionSource))
            }
        }
    }

    override fun removeFromCart(updateProductEvent: UpdateProductEvent) {
        // With no tray product, no remove-from-cart event is sent.
        logCommerceEvent(Product.REMOVE_FROM_CART, updateProductProducts(updateProductEvent)) {
            customAttributes(
                MParticleCheckout.removeFromCartCustomAttribute(updateProductEvent, updateProductEvent.trayActionSource)
            )
        }
        // Optimizely hears of the removal even when nothing went to mParticle above.
        OptimizelyEvents.removeFromCart()
    }

    override fun checkout(checkoutEvent: CheckoutEvent) {
        logCommerceEvent(Product.CHECKOUT, MParticleCheckout.toMParticleProducts(checkoutEvent)) {
            currency(checkoutEvent.currency)
            customAttributes(MParticleCheckout.checkoutCustomAttributes(checkoutEvent, true))
        }
    }

    override fun checkoutOption(checkoutEvent: CheckoutEvent, paymentType: String) {
        logCommerceEvent(Product.CHECKOUT_OPTION, MParticleCheckout.toMParticleProducts(checkoutEvent)) {
            // The payment type is sent twice: as the checkout option and as a custom attribute.
            checkoutOptions(paymentType)
            transactionAttributes(MParticleCheckout.checkoutOptionTransactionAttributes(checkoutEvent.couponCode))
            // The + adds PAYMENT_TYPE to a new map, replacing any value that
            // checkoutOptionCustomAttributes already returned under that key.
            customAttributes(
                MParticleCheckout.checkoutOptionCustomAttributes(checkoutEvent) +
                    (MParticleCheckout.PAYMENT_TYPE to paymentType)
            )
        }
    }

    /**
     * The order goes to mParticle as a purchase commerce event with its items and totals; the
     * Branch purchase, which carries the campaign the app was last opened from, follows on the
     * dispatcher.
     */
    override fun purchase(params: PurchaseParams) {
        val purchaseEvent = params.purchaseEvent
        logCommerceEvent(
            Product.PURCHASE,
            MParticleCheckout.toMParticleProductsIndexed(purchaseEvent.trayAnalyticsProducts, true)
        ) {
            currency(purchaseEvent.currency)
            transactionAttributes(MParticleCheckout.purchaseTransactionAttributes(purchaseEvent))
            customAttributes(MParticleCheckout.purchaseCustomAttributes(purchaseEvent))
        }
        // Set on every purchase, after the commerce event; a null category value would clear the
        // attribute instead.
        setUserAttribute(UserAttribute.PRODUCT_CATEGORIES, params.productCategories)
        // The QM monitor is told at once, before the Branch work on the dispatcher starts.
        experienceQMMonitor.trackPurchaseEventInQM()
        CoroutineScope(dispatcher).launch {
            // Reads whatever logBranchEvents last saved; only the campaign, source and medium come
            // from there, everything else from the purchase and its params.
            val attribution = analyticsDataStore.getBranchCampaignAttribution()
            val branchPurchaseEvent = BranchPurchaseEvent(
                campaign = attribution.campaign,
                source = attribution.source,
                medium = attribution.medium,
                transactionId = purchaseEvent.id,
                value = BigDecimal.valueOf(purchaseEvent.revenue),
                productsCategories = params.productCategories,
                productIds = params.productIds,
                productName = purchaseEvent.productName,
                subTotal = purchaseEvent.subTotal,
                multiJumpEligibleProductsQuantity = params.multiJumpEligibleQuantity,
                identified = purchaseEvent.identified,
                shackId = params.shackId,
                shackName = purchaseEvent.locationName.orEmpty(),
                sourcePage = MParticleCheckout.CHECKOUT_SOURCE,
                coupon = purchaseEvent.couponCode.toString(),
                deliveryMode = params.deliveryMode,
                discountAmount = purchaseEvent.discountAmount.toString(),
                discountType = purchaseEvent.discountType,
                gcRedemptionAmount = purchaseEvent.gcRedemptionAmount.toString(),
                orderTime = params.orderTime,
                orderDate = params.orderDate,
                paymentType = purchaseEvent.paymentType,
                previousOrder = purchaseEvent.previousOrder.toString(),
                tip = purchaseEvent.tip,
                tipOption = params.tipOption,
                eventCategory = params.eventCategory
            )
            // Sent from the dispatcher after the commerce purchase has been logged, so other
            // events logged in the meantime may reach mParticle before it.
            logMPEvent(branchPurchaseEvent)
            // Optimizely receives a view of the Branch event together with its BigDecimal value as
            // the revenue.
            OptimizelyEvents.trackPurchase(
                BranchPurchaseEvent.BranchPurchaseEventOptimizely(branchPurchaseEvent),
                branchPurchaseEvent.value
            )
        }
    }

    override fun cancelPickupOrder(cancelPickupOrderEvent: CancelPickupOrderEvent) = logRefund(cancelPickupOrderEvent)

    override fun cancelDeliveryOrder(cancelDeliveryOrderEvent: CancelDeliveryOrderEvent) = logRefund(cancelDeliveryOrderEvent)

    /**
     * Pickup and delivery cancellations share this refund event; only their line items and
     * attributes differ.
     */
    private fun logRefund(cancelOrderEvent: CancelOrderEvent) {
        logCommerceEvent(
            Product.REFUND,
            MParticleCheckout.orderDetailToMParticleProducts(cancelOrderEvent.lineItems, true)
        ) {
            transactionAttributes(MParticleCheckout.cancelTransactionAttributes(cancelOrderEvent))
            customAttributes(MParticleCheckout.cancelCustomAttributes(cancelOrderEvent))
        }
    }

    override fun productListImpression(menuImpressionEvent: MenuImpressionEvent) {
        val products = MParticleCheckout.toMParticleProductsIndexed(menuImpressionEvent.impressionProducts)
        // An empty list returns here, before first() below would throw on it.
        if (products.isEmpty()) return
        // The impression list is named after the first product's category, or empty when it has
        // none.
        val listName = menuImpressionEvent.impressionProducts.first().category.orEmpty()
        // All products join one Impression: three products give one impression holding three, the
        // first from the constructor and the rest from addProduct.
        val impression = Impression(listName, products.first())
        products.drop(1).forEach { impression.addProduct(it) }
        mParticle?.logEvent(
            CommerceEvent.Builder(impression)
                .customAttributes(MParticleCheckout.impressionCustomAttributes(menuImpressionEvent))
                .build()
        )
    }

    /**
     * A click on a product of a list; its position is the one it had in that list, counted from 1.
     */
    override fun productDetailEvent(productImpressionEvent: ProductImpressionEvent, itemPosition: Int) {
        val product = productImpressionEvent.trayAnalyticsProduct
        // Each product is copied through Product.Builder to set its position; itemPosition 4, for
        // example, is sent as 5.
        val products = MParticleCheckout.toMParticleProductsCombinedVariant(product, product.quantity)
            .map { Product.Builder(it).position(itemPosition + 1).build() }
        logProductListEvent(Product.CLICK, productImpressionEvent, products)
    }

    override fun productDetailImpression(productImpressionEvent: ProductImpressionEvent) {
        val product = productImpressionEvent.trayAnalyticsProduct
        // An absent list name becomes empty, both for the Optimizely event below and inside
        // logProductListEvent.
        val itemListName = product.productListName.orEmpty()
        logProductListEvent(
            Product.DETAIL,
            productImpressionEvent,
            MParticleCheckout.toMParticleProductsCombinedVariant(product, product.quantity)
        )
        // Optimizely gets price and quantity as strings, and an empty category when the product
        // has none.
        OptimizelyEvents.trackViewItem(
            ViewItemOptimizelyEvent(
                name = product.name,
                id = product.productId,
                price = product.unitPrice.toString(),
                quantity = product.quantity.toString(),
                category = product.category.orEmpty(),
                itemListName = itemListName
            )
        )
    }

    override fun logCustomizeItem(customizeItemEvent: CustomizeItemEvent) = logMPEvent(customizeItemEvent)

    override fun oneTapCustomize(oneTapEvent: OneTapCustomizeEvent) = logMPEvent(oneTapEvent)

    override fun viewCartEvent(viewCartEvent: ViewCartEvent) {
        logMPEvent(viewCartEvent)
        // Optimizely receives the same view-cart model that mParticle just logged.
        OptimizelyEvents.viewCart(viewCartEvent)
    }

    override fun reorder(reorderEvent: ReorderEvent) {
        logMPEvent(reorderEvent)
        // Optimizely receives the same reorder model that mParticle just logged.
        OptimizelyEvents.trackReorderEvent(reorderEvent)
    }

    override fun addCoupon(addCouponEvent: AddCouponEvent) {
        logMPEvent(addCouponEvent)
        OptimizelyEvents.addCoupon(addCouponEvent)
    }

    override fun couponFails(couponFailsEvent: CouponFailsEvent) = logMPEvent(couponFailsEvent)

    override fun redeemedPromoCard(redeemedPromoCardEvent: RedeemedPromoCardEvent) = logMPEvent(redeemedPromoCardEvent)

    override fun utensilsOptIn() = logMPEvent(UtensilsOptInEvent())

    override fun trackPickupTipEvent(tipEvent: TipEvent) {
        logMPEvent(tipEvent)
        OptimizelyEvents.trackPickupTipEvent(tipEvent)
    }

    // endregion

    // region pickup, delivery and location events

    override fun pickuplocationEvent(pickupLocation: PickupLocationEvent) = logMPEvent(pickupLocation)

    override fun deliverlocationEvent(deliveryLocationSearchEvent: DeliveryLocationEvent) =
        logMPEvent(deliveryLocationSearchEvent)

    override fun pickUpTypeSelected(pickUpTypeEvent: PickUpTypeEvent) {
        logMPEvent(pickUpTypeEvent)
        // Optimizely receives the same pickup type model that mParticle just logged.
        OptimizelyEvents.trackPickUpTypeSelect(pickUpTypeEvent)
    }

    override fun pickUpAddCarType(addCarTypeEvent: AddCarTypeEvent) = logMPEvent(addCarTypeEvent)

    override fun pickUpAddCarColor(addCarColorEvent: AddCarColorEvent) = logMPEvent(addCarColorEvent)

    override fun pickUpLocationSearch(pickUpLocationSearchEvent: PickUpLocationSearchEvent) =
        logMPEvent(pickUpLocationSearchEvent)

    override fun pickUpPlaceOrder(pickUpPlaceOrderEvent: PickUpPlaceOrderEvent) {
        logMPEvent(pickUpPlaceOrderEvent)
        // The Optimizely call takes no argument, unlike the mParticle event logged before it.
        OptimizelyEvents.trackPickupPlaceOrder()
    }

    override fun pickUpLocationSelected(pickUpLocationSelectEvent: PickUpLocationSelectEvent) =
        logMPEvent(pickUpLocationSelectEvent)

    override fun pickUpLocationNoResults(pickUpLocationNoResultsEvent: PickUpLocationNoResultsEvent) =
        logMPEvent(pickUpLocationNoResultsEvent)

    override fun pickUpStartOrder(pickUpStartOrderEvent: PickUpStartOrderEvent) = logMPEvent(pickUpStartOrderEvent)

    override fun pickUpTimeSelectionEvent(pickUpTimeSelectionEvent: PickUpTimeSelectionEvent) =
        logMPEvent(pickUpTimeSelectionEvent)

    override fun pickUpOrderError(pickUpOrderErrorEvent: PickUpOrderErrorEvent) = logMPEvent(pickUpOrderErrorEvent)

    override fun locationSearch(locationSearchEvent: LocationSearchEvent) = logMPEvent(locationSearchEvent)

    override fun locationCloseEvent(locationCloseEvent: LocationCloseEvent) = logMPEvent(locationCloseEvent)

    override fun deliverySelected(deliverySelectedEvent: DeliverySelectedEvent) = logMPEvent(deliverySelectedEvent)

    override fun deliveryLocationSearch(deliveryLocationSearchEvent: DeliveryLocationSearchEvent) =
        logMPEvent(deliveryLocationSearchEvent)

    override fun deliveryLocationSelected(deliveryLocationSelectEvent: DeliveryLocationSelectEvent) {
        logMPEvent(deliveryLocationSelectEvent)
        // Optimizely is only told that a delivery location was selected; the selection's details
        // go to mParticle alone.
        OptimizelyEvents.deliveryLocationSelected()
    }

    override fun deliverySetInstructions(deliverySetInstructionsEvent: DeliverySetInstructionsEvent) =
        logMPEvent(deliverySetInstructionsEvent)

    override fun deliveryChangeTime(deliveryChangeTimeEvent: DeliveryChangeTimeEvent) =
        logMPEvent(deliveryChangeTimeEvent)

    override fun deliveryPlaceOrder(deliveryPlaceOrderEvent: DeliveryPlaceOrderEvent) =
        logMPEvent(deliveryPlaceOrderEvent)

    override fun deliveryStartOrder(deliveryStartOrderEvent: DeliveryStartOrderEvent) =
        logMPEvent(deliveryStartOrderEvent)

    override fun deliveryOrderError(deliveryOrderErrorEvent: DeliveryOrderErrorEvent) =
        logMPEvent(deliveryOrderErrorEvent)

    override fun switchToPickUp(switchToPickUpEvent: SwitchToPickUpEvent) = logMPEvent(switchToPickUpEvent)

    override fun callDriver(callDriverEvent: CallDriverEvent) = logMPEvent(callDriverEvent)

    override fun callSupport(callSupportEvent: CallSupportEvent) = logMPEvent(callSupportEvent)

    override fun issueSelectType(issueSelectTypeEvent: IssueSelectTypeEvent) = logMPEvent(issueSelectTypeEvent)

    override fun issueSubmit(issueSubmitEvent: IssueSubmitEvent) = logMPEvent(issueSubmitEvent)

    // endregion

    // region inbox and content cards

    override fun logInboxCardSelectImpression(inboxCardSelectEvent: InboxCardSelectEvent) =
        logMPEvent(inboxCardSelectEvent)

    /**
     * The inbox and content card methods pass their models unchanged to logMPEvent.
     */
    override fun logViewInboxImpression(inboxViewEvent: InboxViewEvent) = logMPEvent(inboxViewEvent)

    override fun logContentCardCtaSelectImpression(contentCardCtaSelectEvent: ContentCardCtaSelectEvent) =
        logMPEvent(contentCardCtaSelectEvent)

    override fun logContentCardInboxView(contentCardInboxViewEvent: ContentCardInboxViewEvent) =
        logMPEvent(contentCardInboxViewEvent)

    override fun logContentCardImpression(contentCartImpressionEvent: ContentCardImpressionEvent) =
        logMPEvent(contentCartImpressionEvent)

    // endregion

    private fun updateProductProducts(updateProductEvent: UpdateProductEvent): List<Product> {
        // A missing tray product yields an empty list, which makes every caller cache or send
        // nothing.
        val product = updateProductEvent.trayAnalyticsProduct ?: return emptyList()
        // Quantity comes from the update event, not from the tray product, and
        // includeProductOptions decides whether options are built in.
        return MParticleCheckout.toMParticleProductsCombinedVariant(
            product,
            updateProductEvent.quantity,
            updateProductEvent.includeProductOptions
        )
    }

    private fun updateProductModifiersProducts(updateProductModifiersEvent: UpdateProductModifiersEvent): List<Product> {
        // A missing tray product yields an empty list; otherwise the product is built together
        // with the event's option products.
        val product = updateProductModifiersEvent.trayAnalyticsProduct ?: return emptyList()
        return MParticleCheckout.toMParticleProducts(product, updateProductModifiersEvent.trayAnalyticsProductOptions)
    }

    /** A product event with the name of the list the product was shown in. */
    private fun logProductListEvent(action: String, productImpressionEvent: ProductImpressionEvent, products: List<Product>) {
        // An absent list name becomes empty and is used both as the event's list name and in its
        // custom attributes.
        val itemListName = productImpressionEvent.trayAnalyticsProduct.productListName.orEmpty()
        logCommerceEvent(action, products) {
            productListName(itemListName)
            customAttributes(MParticleCheckout.productClickCustomAttributes(productImpressionEvent, itemListName))
        }
    }

    private fun logMPEvent(event: AnalyticsObject) {
        // The mParticle event type is mapped from the model's category by eventType; the custom
        // attributes are passed as they stand.
        mParticle?.logEvent(
            MPEvent.Builder(event.eventName, eventType(event.eventCategory))
                .customAttributes(event.customAttributes)
                .build()
        )
    }

    /**
     * Nothing is sent for an action without products: mParticle builds no commerce event from an
     * empty list.
     */
    private fun logCommerceEvent(
        action: String,
        products: List<Product>,
        build: CommerceEvent.Builder.() -> Unit = {}
    ) {
        if (products.isEmpty()) return
        // The caller's block runs after products are set, so it can add currency, transaction,
        // checkout or custom attributes to the same builder before build.
        mParticle?.logEvent(
            CommerceEvent.Builder(action, products.first()).products(products).apply(build).build()
        )
    }

    /**
     * Categories not listed below fall under Other; PICKUP and DELIVERY share Location.
     */
    private fun eventType(category: AnalyticCategory): MParticle.EventType = when (category) {
        AnalyticCategory.NAVIGATION -> MParticle.EventType.Navigation
        AnalyticCategory.MY_ACCOUNT -> MParticle.EventType.UserPreference
        AnalyticCategory.ENHANCED_ECOMMERCE -> MParticle.EventType.Transaction
        AnalyticCategory.PICKUP, AnalyticCategory.DELIVERY -> MParticle.EventType.Location
        else -> MParticle.EventType.Other
    }

    companion object {
        /** What the account's sign-in writes: removed again on logout. */
        private val ACCOUNT_USER_ATTRIBUTES = listOf(
            UserAttribute.USER_ID,
            UserAttribute.IS_REGISTERED,
            UserAttribute.FORWARD_TO_BRAZE,
            UserAttribute.EMAIL_ADDRESS,
            UserAttribute.USER_FIRST_NAME,
            UserAttribute.USER_LAST_NAME,
            UserAttribute.USER_PHONE_NUMBER,
            UserAttribute.USER_BIRTH_DATE,
            UserAttribute.USER_POSTAL_CODE,
            UserAttribute.USER_ALLERGENS,
            UserAttribute.ACCOUNT_CREATION_DATE
        )

        /**
         * The exact custom event names Braze receives from logPushPrimerEvent and
         * logTermsAndConditionsClickEvent.
         */
        private const val BRAZE_PUSH_PRIMER_EVENT = "push_primer"
        private const val BRAZE_TERMS_AND_CONDITIONS_EVENT = "challenge_terms_and_conditions"

        /**
         * Keys read from Branch's session parameters: the two flags with optBoolean, the three
         * link fields with optString.
         */
        private const val BRANCH_CLICKED_LINK = "+clicked_branch_link"
        private const val BRANCH_FIRST_SESSION = "+is_first_session"
        private const val BRANCH_CAMPAIGN = "~campaign"
        private const val BRANCH_CHANNEL = "~channel"
        private const val BRANCH_FEATURE = "~feature"
    }
}
