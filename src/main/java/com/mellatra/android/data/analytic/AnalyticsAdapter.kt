/*
 * Forwards analytics calls from app code to an injected Analytics implementation, mostly passing
 * the given event object through unchanged. The screen-tracking methods first update the shared
 * NavigationSupport state, then build a NavigationEvent from the values it holds after that
 * update. Some methods call Analytics on the caller's thread. Others launch on a new
 * CoroutineScope using the injected dispatcher and return at once, so a launched call and a later
 * direct call have no guaranteed order. App-open, sign-in and sign-up also write registration
 * flags as user attributes.
 */
package com.mellatra.android.data.analytic

import com.mparticle.MParticle
import com.mellatra.android.data.analytic.model.AccessibilityEvent
import com.mellatra.android.data.analytic.model.AddCarColorEvent
import com.mellatra.android.data.analytic.model.AddCarTypeEvent
import com.mellatra.android.data.analytic.model.AddNewCardEvent
import com.mellatra.android.data.analytic.model.AppOpenEvent
import com.mellatra.android.data.analytic.model.CallDriverEvent
import com.mellatra.android.data.analytic.model.CallSupportEvent
import com.mellatra.android.data.analytic.model.DeliveryLocationEvent
import com.mellatra.android.data.analytic.model.DeliveryLocationSelectEvent
import com.mellatra.android.data.analytic.model.DeliveryOrderErrorEvent
import com.mellatra.android.data.analytic.model.DeliverySelectedEvent
import com.mellatra.android.data.analytic.model.DeliverySetInstructionsEvent
import com.mellatra.android.data.analytic.model.IssueSelectTypeEvent
import com.mellatra.android.data.analytic.model.IssueSubmitEvent
import com.mellatra.android.data.analytic.model.LocationCloseEvent
import com.mellatra.android.data.analytic.model.LocationSearchEvent
import com.mellatra.android.data.analytic.model.LogEvent
import com.mellatra.android.data.analytic.model.NavigationEvent
import com.mellatra.android.data.analytic.model.OptimizelySignInCompletedEvent
import com.mellatra.android.data.analytic.model.PhoneNumberInvalidEvent
import com.mellatra.android.data.analytic.model.PhoneOtpValidationFailedEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationPromptShownEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationskippedEvent
import com.mellatra.android.data.analytic.model.PickUpLocationNoResultsEvent
import com.mellatra.android.data.analytic.model.PickUpLocationSearchEvent
import com.mellatra.android.data.analytic.model.PickUpLocationSelectEvent
import com.mellatra.android.data.analytic.model.PickUpOrderErrorEvent
import com.mellatra.android.data.analytic.model.PickUpStartOrderEvent
import com.mellatra.android.data.analytic.model.PickUpTypeEvent
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.data.analytic.model.SignInCompletedEvent
import com.mellatra.android.data.analytic.model.SignInOrSignUpInitiatedEvent
import com.mellatra.android.data.analytic.model.SignUpCompletedEvent
import com.mellatra.android.data.analytic.model.SignoutEvent
import com.mellatra.android.data.analytic.model.SwitchToPickUpEvent
import com.mellatra.android.data.analytic.model.TapContactInformationEvent
import com.mellatra.android.data.analytic.model.TapProfileEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.analytic.model.ViewCartEvent
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.location.Location
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.toMellaTraDateFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import javax.inject.Inject

/**
 * The dispatcher only decides where launched work runs. Each launch builds a new scope that
 * nothing here keeps or cancels, so those jobs outlive the call that started them.
 */
class AnalyticsAdapter @Inject constructor(
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * String labels plus one integer id, exposed for callers; none of them are read by the methods
     * of this class.
     */
    companion object {
        const val EVENT_ID = 50
        const val PLP = "PLP"
        const val PDP = "PDP"
        const val ADDED_TO_BAG = "ADDED_TO_BAG"
        const val CART_REVIEW = "CART_REVIEW"
        const val CHECKOUT_INITIATED = "CHECKOUT_INITIATED"
        const val PLACE_ORDER = "PLACE_ORDER"
        const val ORDER_SUCCESS = "ORDER_SUCCESS"
        const val ORDER_FAILED = "ORDER_FAILED"
        const val LOGIN_FAILURE = "LOGIN_FAILURE"
        const val LOGIN_START = "LOGIN_START"
        const val LOGIN_SUCCESS = "LOGIN_SUCCESS"
        const val CROSS_SELL = "CROSS_SELL"
        const val OFFER_VIEW = "OFFER_VIEW"
        const val LOCATION = "LOCATION"
        const val CORPORATE = "CORPORATE"
        const val MENU_VIEW = "MENU_VIEW"
        const val SESSION_START = "SESSION_START"
    }

    /**
     * Side-menu views always record the type SIDE_MENU, with the identifier as the current screen.
     * The event's first field is the raw identifier. The previous-name, current-name and
     * previous-type fields are read only after setCurrentScreen has run, so they hold whatever
     * NavigationSupport keeps once this update is applied.
     */
    fun currentScreenForViewCategory(identifier: String) {
        NavigationSupport.setCurrentScreen(
            AnalyticsNavigationScreen.SIDE_MENU,
            identifier
        )
        analytics.navigation(
            NavigationEvent(
                identifier,
                NavigationSupport.previousScreenName,
                NavigationSupport.getCurrentScreenName(),
                NavigationSupport.previousScreenType
            )
        )
    }

    /**
     * The field order differs from currentScreenForViewCategory. The first field is
     * NavigationSupport's current name after the update, and the third is the enum constant's
     * name. Identifier defaults to null when a screen has no extra label.
     */
    fun currentScreen(screen: AnalyticsNavigationScreen, identifier: String? = null) {
        NavigationSupport.setCurrentScreen(
            screen,
            identifier
        )
        analytics.navigation(
            NavigationEvent(
                NavigationSupport.getCurrentScreenName(),
                NavigationSupport.previousScreenName,
                screen.name,
                NavigationSupport.previousScreenType
            )
        )
    }

    /**
     * Returns the previous screen type, not its name, and is null whenever NavigationSupport holds
     * no previous type.
     */
    val previousScreen: String?
        get() = NavigationSupport.previousScreenType

    val currentScreen: String
        get() = NavigationSupport.getCurrentScreenName()


    /**
     * Guarded by NavigationSupport.shouldSetAppOpen, and setAppOpened is called before logging, so
     * repeat calls log nothing while the guard stays false. Only logged-in opens also set
     * IS_REGISTERED and FORWARD_TO_BRAZE to true; logged-out opens leave attributes untouched.
     */
    fun appOpen(isLoggedIn: Boolean, isVoiceAccessibilityEnabled: Boolean) {
        if (NavigationSupport.shouldSetAppOpen()) {
            NavigationSupport.setAppOpened()
            analytics.appOpen(AppOpenEvent(isLoggedIn, isVoiceAccessibilityEnabled))
            if (isLoggedIn) {
                analytics.setUserAttribute(UserAttribute.IS_REGISTERED, true)
                analytics.setUserAttribute(UserAttribute.FORWARD_TO_BRAZE, true)
            }
        }
    }

    /**
     * Short form with no customer id, an empty phone number and isSignUp false. Neither overload
     * passes isVoiceAccessibilityEnabled on to analytics.login.
     */
    fun login(
        name: String,
        isVoiceAccessibilityEnabled: Boolean,
        successListener: Analytics.LoginSuccessListener
    ) {
        login(name, null, "", false, isVoiceAccessibilityEnabled, successListener)
    }

    fun login(
        name: String,
        customerId: String?,
        phoneNumber: String,
        isSignUp: Boolean,
        isVoiceAccessibilityEnabled: Boolean,
        successListener: Analytics.LoginSuccessListener,
    ) {
        // Runs synchronously, and the phone number goes through AccountSupport.appendCountryCode
        // before delegation; the success listener is handed over as-is.
        analytics.login(
            name,
            customerId,
            AccountSupport.appendCountryCode(phoneNumber),
            isSignUp,
            successListener
        )
    }

    fun logout() {
        analytics.logout()
    }

    fun voiceAccessibility() {
        analytics.accessibilityEvent(
            AccessibilityEvent()
        )
    }

    fun signInOrSignUpStart() {
        analytics.signInOrSignUpStart(SignInOrSignUpInitiatedEvent(null))
    }

    fun signOutLog(signOutEvent: SignoutEvent) {
        analytics.signOutLog(signOutEvent)
    }

    /**
     * Chooses the id on the calling thread before launching. A non-empty userData.id wins.
     * Otherwise, if pets is a UserAuthResult with a non-empty guestId, that id is used. Otherwise
     * userId stays empty and the event is still logged.
     */
    fun signInComplete(loginMethod: String, userData: UserData) {
        var userId = ""
        if (userData.id != null && userData.id.isNotEmpty()) {
            userId = userData.id!!
        } else if(userData.pets is UserAuthData.UserAuthResult) {
            val id = userData.pets.guestId
            if (!id.isNullOrEmpty()) {
                userId = id
            }
        }
        // Inside the coroutine the steps run in order: the sign-in event, then the
        // OptimizelyEvents tracker with a success flag of true, then the two registration
        // attributes. The caller does not wait for any of them.
        CoroutineScope(dispatcher).launch {
            analytics.signInComplete(SignInCompletedEvent(loginMethod, userId))
            val event = OptimizelySignInCompletedEvent(loginMethod, true)
            OptimizelyEvents.trackSignInCompleted(event)


            analytics.setUserAttribute(UserAttribute.IS_REGISTERED, true)
            analytics.setUserAttribute(UserAttribute.FORWARD_TO_BRAZE, true)
        }
    }

    /**
     * Fetches the attribute map once and passes that same snapshot to every write in this block.
     * Each field below is written even when the profile lacks it, apart from allergens and the
     * creation date.
     */
    fun setAllUserAttributes(userData: UserData) {
        CoroutineScope(dispatcher).launch {
            val attributes = analytics.getUserAttributes()
            // A null allergen list skips this attribute entirely. A list whose entries or names
            // are all null writes an empty string. Otherwise names are joined, so entries A, null,
            // B give "A, B".
            userData.userprofileAllergens?.let {
                val allergensList = it.mapNotNull { allergenData ->
                    allergenData?.allergen?.name
                }
                val allergens = if (allergensList.isEmpty()) "" else allergensList.joinToString(", ")

                analytics.setUserAttribute(UserAttribute.USER_ALLERGENS, allergens, attributes)
            }
            analytics.setUserAttribute(
                UserAttribute.USER_BIRTH_DATE,
                userData.dob.toString(),
                attributes
            )
            // A missing user or name writes an empty string rather than skipping the write, so a
            // previously stored value is replaced.
            analytics.setUserAttribute(
                UserAttribute.USER_FIRST_NAME,
                userData.user?.firstName ?: "",
                attributes
            )
            analytics.setUserAttribute(
                UserAttribute.USER_LAST_NAME,
                userData.user?.lastName ?: "",
                attributes
            )
            analytics.setUserAttribute(
                UserAttribute.EMAIL_ADDRESS,
                userData.user?.email?.lowercase() ?: "",
                attributes
            )
            analytics.setUserAttribute(
                UserAttribute.FORWARD_TO_BRAZE,
                true,
                attributes
            )
            // A null zip is written as an empty string.
            analytics.setUserAttribute(
                UserAttribute.USER_POSTAL_CODE,
                if (userData.zip != null) {
                    userData.zip!!
                } else {
                    ""
                },
                attributes
            )
            // Written only when both the user and its parsed join date are non-null, formatted
            // with toMellaTraDateFormat.
            val accountCreationDate = userData.user?.dateJoinedAsLocalDate()
            accountCreationDate?.let {
                analytics.setUserAttribute(
                    UserAttribute.ACCOUNT_CREATION_DATE,
                    it.toMellaTraDateFormat(),
                    attributes
                )
            }
        }
    }

    fun setUserPhoneNumber(phoneNumber: String?) {
        // The writes happen in a launched coroutine, so this returns before either of them runs.
        CoroutineScope(dispatcher).launch {
            // A null or blank number changes nothing. Otherwise the same country-coded number is
            // written both as a user attribute and as the mParticle identity of type Other (the
            // mParticle SDK on the class path has no MobileNumber identity type).
            if (!phoneNumber.isNullOrBlank()) {
                analytics.setUserAttribute(UserAttribute.USER_PHONE_NUMBER, AccountSupport.appendCountryCode(phoneNumber))
                analytics.modifyIdentity(MParticle.IdentityType.Other, AccountSupport.appendCountryCode(phoneNumber))
            }
        }
    }

    /**
     * Logged asynchronously, so a direct Analytics call made right after this one may reach
     * Analytics first.
     */
    fun setLogEvent(event: LogEvent) {
        CoroutineScope(dispatcher).launch {
            analytics.logEvent(event)
        }
    }

    /**
     * Runs synchronously with the sign-up method fixed to "Email". The creation-date attribute is
     * read back from the event object, so the event and the attribute carry the same value.
     */
    fun signUpComplete(userId: String) {
        val signUpCompletedEvent = SignUpCompletedEvent("Email", userId)
        analytics.signUpComplete(signUpCompletedEvent)
        analytics.setUserAttribute(UserAttribute.IS_REGISTERED, true)
        analytics.setUserAttribute(UserAttribute.FORWARD_TO_BRAZE, true)
        analytics.setUserAttribute(
            UserAttribute.ACCOUNT_CREATION_DATE,
            signUpCompletedEvent.accountCreationDate
        )
    }

    /**
     * This and the following event methods pass the event straight through on the caller's thread,
     * up to callDriver.
     */
    fun pickUpTypeSelected(pickUpTypeEvent: PickUpTypeEvent) {
        analytics.pickUpTypeSelected(pickUpTypeEvent)
    }

    fun pickUpLocationSelected(pickUpLocationSelectEvent: PickUpLocationSelectEvent) {
        analytics.pickUpLocationSelected(pickUpLocationSelectEvent)
    }

    fun pickUpLocationSearch(pickUpLocationSearchEvent: PickUpLocationSearchEvent) {
        analytics.pickUpLocationSearch(pickUpLocationSearchEvent)
    }

    fun pickUpLocationNoResults(pickUpLocationNoResultsEvent: PickUpLocationNoResultsEvent){
        analytics.pickUpLocationNoResults(pickUpLocationNoResultsEvent)
    }

    fun pickUpAddCarColor(addCarColorEvent: AddCarColorEvent) {
        analytics.pickUpAddCarColor(addCarColorEvent)
    }

    fun pickUpAddCarType(addCarTypeEvent: AddCarTypeEvent) {
        analytics.pickUpAddCarType(addCarTypeEvent)
    }

    fun pickUpStartOrder(pickUpStartOrderEvent: PickUpStartOrderEvent) {
        analytics.pickUpStartOrder(pickUpStartOrderEvent)
    }

    fun pickUpOrderError(pickUpOrderErrorEvent: PickUpOrderErrorEvent) {
        analytics.pickUpOrderError(pickUpOrderErrorEvent)
    }

    fun deliverySelected(deliverySelectedEvent: DeliverySelectedEvent) {
        analytics.deliverySelected(deliverySelectedEvent)
    }

    fun deliveryLocationSelected(deliveryLocationSelectEvent: DeliveryLocationSelectEvent) {
        analytics.deliveryLocationSelected(deliveryLocationSelectEvent)
    }

    fun deliverySetInstructions(deliverySetInstructionsEvent: DeliverySetInstructionsEvent) {
        analytics.deliverySetInstructions(deliverySetInstructionsEvent)
    }

    fun deliveryOrderError(deliveryOrderErrorEvent: DeliveryOrderErrorEvent){
        analytics.deliveryOrderError(deliveryOrderErrorEvent)
    }

    fun viewCartEvent(viewCart: ViewCartEvent) {
        analytics.viewCartEvent(viewCart)

    }

    fun locationSearch(locationSearchEvent: LocationSearchEvent){
        analytics.locationSearch(locationSearchEvent)
    }

    fun switchToPickUp(switchToPickUpEvent: SwitchToPickUpEvent) {
        analytics.switchToPickUp(switchToPickUpEvent)

    }

    /**
     * Delegates to analytics.deliverlocationEvent, whose name differs from this method's.
     */
    fun deliverylocationSelect(deliverlocation: DeliveryLocationEvent) {
        analytics.deliverlocationEvent(deliverlocation)
    }

    fun phoneNoVerificationPromptShown(phoneVerificationPromptShownEvent: PhoneVerificationPromptShownEvent){
        analytics.phoneNoVerificationPromptShownEvent(phoneVerificationPromptShownEvent)
    }

    fun phoneNoVerificationSkipped(phoneVerificationskippedEvent: PhoneVerificationskippedEvent) {
        analytics.phoneNoVerificationSkippedEvent(phoneVerificationskippedEvent)
    }

    fun phoneNoInvalId(phoneNoInvalIdEvent: PhoneNumberInvalidEvent) {
        analytics.phoneNoInvalidEvent(phoneNoInvalIdEvent)
    }

    fun phoneNoOtpValidationFailed(phoneNoOtpValidationFailedEvent: PhoneOtpValidationFailedEvent) {
        analytics.phoneNoOtpValidationFailedEvent(phoneNoOtpValidationFailedEvent)
    }

    /**
     * Delegates to analytics.pickuplocationEvent, separate from pickUpLocationSelected above,
     * which takes a different event type.
     */
    fun pickupLocationSelect( pickupLocation: PickupLocationEvent) {
        analytics.pickuplocationEvent(pickupLocation)
    }

    fun locationCloseEvent(locationCloseEvent: LocationCloseEvent) {
        analytics.locationCloseEvent(locationCloseEvent)
    }

    /**
     * Unlike the pass-through methods above, the driver and support call events are built and
     * logged inside a launched coroutine.
     */
    fun callDriver() {
        CoroutineScope(dispatcher).launch {
            analytics.callDriver(CallDriverEvent())
        }
    }

    fun callSupport() {
        CoroutineScope(dispatcher).launch {
            analytics.callSupport(CallSupportEvent())
        }
    }

    /**
     * Issue events are also logged asynchronously, so selecting a type and submitting have no
     * ordering guarantee between them.
     */
    fun issueSelectType(issueSelectTypeEvent: IssueSelectTypeEvent) {
        CoroutineScope(dispatcher).launch {
            analytics.issueSelectType(issueSelectTypeEvent)
        }
    }

    fun issueSubmit(issueSubmitEvent: IssueSubmitEvent) {
        CoroutineScope(dispatcher).launch {
            analytics.issueSubmit(issueSubmitEvent)
        }
    }

    /**
     * The JSON parameters are handed over unchanged and synchronously.
     */
    fun logBranchEvents(parameters: JSONObject) {
        analytics.logBranchEvents(parameters)
    }

    fun logPushPrimerEvent() {
        analytics.logPushPrimerEvent()
    }

    /**
     * Passes the whole Location on, leaving the choice of attributes to the Analytics
     * implementation.
     */
    fun setMpUserAttributeOnPickupAndDelivery(location: Location) {
        analytics.setMpUserAttributeOnPickupAndDelivery(location)
    }

    fun giftCardPrompt() {
        analytics.giftCardPrompt()
    }

    fun addNewCardEvent(addNewCard: AddNewCardEvent) {
        analytics.addNewCardEvent(addNewCard)
    }

    /**
     * Synchronous pass-through, delegating to analytics.tapContactInformation.
     */
    fun tapContactInformationEvent(tapContactInformationEvent: TapContactInformationEvent) {
        analytics.tapContactInformation(tapContactInformationEvent)

    }

    /**
     * Synchronous pass-through, delegating to analytics.tapProfile.
     */
    fun tapProfileEvent(tapProfileEvent: TapProfileEvent) {
        analytics.tapProfile(tapProfileEvent)
    }

}
