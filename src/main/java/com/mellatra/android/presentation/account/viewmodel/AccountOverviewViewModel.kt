/*
 * Keeps the account screens' state as StateFlows. Several are the handlers' and repositories' own
 * flows passed through; the rest are written here or by the collector objects that repository
 * flows are collected into. Profile data from the user-data response, the contact-details response
 * and the subscription result is merged into one UserProfile, and each merge helper writes only
 * its own fields and keeps the rest. Form input is stored by the setters and checked only when
 * validateForm publishes per-field and whole-form validity. A profile save sets the name, phone
 * and subscription states to Loading, and a collector started in init sends one result on
 * updateProfile once the combination of the name and phone states stops being Loading.
 */
package com.mellatra.android.presentation.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.analytic.model.AddAllergensEvent
import com.mellatra.android.data.analytic.model.EditProfileEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordBody
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.ProfileData
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.common.SessionHandler
import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.order.TrayValidationHandler
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.payment.PaymentRepository
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.profile.ProfileRepository
import com.mellatra.android.data.profile.ProfileSubscriptionResult
import com.mellatra.android.data.profile.ProfileSubscriptionUpdateBody
import com.mellatra.android.data.refund.RefundRepository
import com.mellatra.android.data.refund.model.SubmitIssueBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.AppWebRemoteConfigsResponse
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.user.UserHandler
import com.mellatra.android.data.user.UserProfile
import com.mellatra.android.data.user.UserRepository
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.ValidationUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Form state of the contact-information phone field: [phoneNumber] holds the error to show, or
 * null when the number is valid.
 */
data class ContactInfoFormState(val phoneNumber: String? = null)

/**
 * The signed-in user's account, shared by the account screens (activity scope): the profile as
 * shown and edited, payment methods, recent orders, allergens, issue reports and the states of the
 * profile updates (name, phone, subscriptions), which the update collectors in this package
 * publish.
 */
class AccountOverviewViewModel @Inject constructor(
    val userRepository: UserRepository,
    private val profileRepository: ProfileRepository,
    val accountPreferencesRepository: AccountPreferencesRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val refundRepository: RefundRepository,
    private val paymentRepository: PaymentRepository,
    private val orderStatusTracker: OrderStatusTracker,
    val authenticationHandler: AuthenticationHandler,
    private val sessionHandler: SessionHandler,
    val analytics: Analytics,
    private val utensilsValidationHandler: UtensilsValidationHandler,
    private val trayValidationHandler: TrayValidationHandler,
    val userHandler: UserHandler,
    val globalSettingsRepository: GlobalSettingsRepository,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    @Inject
    lateinit var analyticsMParticle: AnalyticsAdapter

    /**
     * Internal rather than private so that other classes of the module can write it; readers go
     * through userProfile.
     */
    internal val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    /**
     * This and the flows below, up to deliveryOrderStatus, are the holders' own flows rather than
     * copies, so every screen sees the same values as those handlers and repositories.
     */
    val profileData: StateFlow<UIResult<ProfileData>> = authenticationHandler.profileData

    val profileSubscriptionData: StateFlow<UIResult<ProfileSubscriptionResult?>> =
        authenticationHandler.profileSubscriptionData

    /**
     * The signed-in user's data as the sign-in service returned it (only the loaded values).
     */
    val authenticateUser: Flow<UIResult<UserAuthData>> = authenticationHandler.authenticateUser.map {
        // A Success without data is shown as the idle Loading(false), so collectors never receive
        // Success with null. Loading and Error pass through unchanged, only re-typed by the
        // unchecked cast.
        if (it is UIResult.Success) {
            it.data?.let { data -> UIResult.Success(data) } ?: UIResult.Loading(false)
        } else {
            @Suppress("UNCHECKED_CAST")
            it as UIResult<UserAuthData>
        }
    }

    val authenticateUserProfileUpdate: StateFlow<UIResult<UserAuthData>> =
        userRepository.authenticateUserProfileUpdate

    val authToken: StateFlow<String?> = authenticationHandler.authToken

    val paymentMethods: StateFlow<UIResult<List<CreditCard>>> = paymentRepository.cardList

    val recentOrders: StateFlow<Result<OrderHistoryResponse>> = userRepository.recentOrders

    val deliveryOrderStatus: StateFlow<UIResult<OrderDetailsResponse>> =
        orderStatusTracker.deliveryOrderStatus

    /**
     * The last error message. It is written when the card or subscription requests fail and for
     * every Error of profileData. An exception without a message writes "", the same as the start
     * value, and as a StateFlow it does not re-emit a message equal to the current one.
     */
    private val _serverError = MutableStateFlow("")
    val serverError: StateFlow<String> = _serverError.asStateFlow()

    /**
     * Loading(false) is the idle state, which clearSubmitIssueData restores; internal so that
     * other classes of the module can write it.
     */
    internal val _submitIssue =
        MutableStateFlow<UIResult<Response<Unit>>>(UIResult.Loading(false))
    val submitIssue: StateFlow<UIResult<Response<Unit>>> = _submitIssue.asStateFlow()

    /**
     * Idle at Loading(false); triggerAuth0ChangePasswordEmail sets Loading(true) before its
     * request.
     */
    internal val _auth0ChangePasswordResult =
        MutableStateFlow<UIResult<Auth0ChangePasswordResponse>>(UIResult.Loading(false))
    val auth0ChangePasswordResult: StateFlow<UIResult<Auth0ChangePasswordResponse>> =
        _auth0ChangePasswordResult.asStateFlow()

    /**
     * Loading(false) means idle. updateProfileAuth0 sets all three to Loading(true), and init
     * combines the name and phone states into updateProfile. They are public and mutable, so code
     * outside the view model can write them.
     */
    val updateNameStateFlow = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val updatePhoneNumberStateFlow = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val updateProfileSubscriptionStateFlow =
        MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))

    /**
     * There is no replay, and one slot of extra buffer lets emit return at once even with a slow
     * collector; a result sent while nobody collects is lost.
     */
    private val _updateProfile = MutableSharedFlow<UIResult<Boolean>>(extraBufferCapacity = 1)
    /**
     * Armed by updateProfileAuth0 and cleared by the init collector when it sends, so each save
     * yields at most one updateProfile value and phone-only calls outside a save send none.
     */
    private var profileUpdateAwaited = false

    /**
     * The outcome of a profile update once both its name and its phone parts have answered; sent
     * once, to the screen waiting for it.
     */
    val updateProfile: SharedFlow<UIResult<Boolean>> = _updateProfile

    private val _updateContactInfoPhoneNumberFormState = MutableStateFlow(ContactInfoFormState())
    val updateContactInfoPhoneNumberFormState: StateFlow<ContactInfoFormState> =
        _updateContactInfoPhoneNumberFormState.asStateFlow()

    // Form fields
    private var firstName: String? = null
    private var lastName: String? = null
    private var email: String? = null
    private var phoneNumber: String? = null
    private var birthday: String? = null

    /**
     * The birthday as it will be sent ("1904-MM-DD"), "" for none, null while the entry is not a
     * date.
     */
    var dateOfBirth: String? = null
        private set

    /**
     * The field flags start true, so no field shows an error before the first validateForm; the
     * form flag starts false, so the form counts as invalid until it is checked.
     */
    private val _isValidFirstName = MutableStateFlow(true)
    private val _isValidLastName = MutableStateFlow(true)
    private val _isValidPhoneNumber = MutableStateFlow(true)
    private val _isValidBirthday = MutableStateFlow(true)
    private val _isValidForm = MutableStateFlow(false)

    /**
     * Whether the profile screen offers the change-password link (remote web configuration).
     */
    val showChangePassword: Boolean?
        get() = runCatching { globalSettingsRepository.fetchAppWebRemoteConfigs().showChangePassword }.getOrNull()

    /**
     * The phone number given with the last profile update differs from the one the profile had.
     */
    private var phoneNumberChangedOnUpdate = false

    /**
     * Read from orderStatusTracker on each access and not cached.
     */
    val guestUserInfo: GuestUserBody?
        get() = orderStatusTracker.getGuestUserInfo()

    /**
     * The allergens stored on the device, read once.
     */
    val savedAllergens: Flow<List<SingleViewItem>> = flow {
        // A cold flow: each collector reads the stored value once and receives one list; missing
        // or unreadable JSON yields an empty list.
        emit(parseStoredAllergens(accountPreferencesRepository.userAllergens.first()))
    }

    /**
     * The allergens of the signed-in user the menu screens use.
     */
    val allergens: List<SingleViewItem>
        get() = userHandler.getAllergens()

    /**
     * Both collectors live as long as viewModelScope.
     */
    init {
        viewModelScope.launch {
            // combine emits whenever either state changes, pairing the new value with the other
            // state's current one; both are StateFlows, so the first pair arrives at once.
            combine(updateNameStateFlow, updatePhoneNumberStateFlow) { name, phone ->
                combineContactInformationUpdateResults(name, phone)
            }.collect { result ->
                // A code sent or checked later also answers on the phone part; that is no profile
                // update.
                if (result !is UIResult.Loading && profileUpdateAwaited) {
                    // Cleared before emitting, so later combinations for the same save are not
                    // sent.
                    profileUpdateAwaited = false
                    _updateProfile.emit(result)
                }
            }
        }
        viewModelScope.launch {
            // filterIsInstance lets only errors through, and each error's message becomes
            // serverError.
            profileData.filterIsInstance<UIResult.Error>().collect { _serverError.value = it.error }
        }
    }

    // region Orders, payments, issues

    fun getOloUserRecentOrders() {
        viewModelScope.launch(ioDispatcher) {
            // The orders arrive through recentOrders, not as a return value.
            userRepository.getRecentOrders()
        }
    }

    fun getPaymentMethods(hasAccount: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            try {
                // hasAccount decides whether permanent cards are requested. The list arrives
                // through paymentMethods, and a failure only sets serverError.
                paymentRepository.getCreditCards(includePermanentCards = hasAccount)
            } catch (e: Exception) {
                _serverError.value = e.message.orEmpty()
            }
        }
    }

    fun submitIssue(providerOrderId: String, internalReasonId: String, reason: String) {
        viewModelScope.launch {
            // internalReasonId is sent as the internal reason and reason as the customer's own
            // text; each emitted result goes to a SubmitIssueCollector holding this view model.
            refundRepository.submitIssue(
                providerOrderId,
                SubmitIssueBody(internalReason = internalReasonId, customerReason = reason)
            ).collect(SubmitIssueCollector<Unit>(this@AccountOverviewViewModel))
        }
    }

    fun clearSubmitIssueData() {
        // Back to idle, so the next screen does not see the previous submission's outcome.
        _submitIssue.value = UIResult.Loading(false)
    }

    fun clearCachedCoupon() = trayValidationHandler.clearCachedCoupon()

    fun clearAllOrderState(clearLastOrderId: Boolean = true) {
        viewModelScope.launch {
            // With the default true, the last order id is cleared along with the rest.
            orderStatusTracker.clearAllOrderState(clearLastOrderId)
        }
    }

    fun initUtensilSelectionStatus() {
        utensilsValidationHandler.clearUtensilsOptInChecked()
    }

    // endregion

    // region Profile read

    /**
     * The profile from the sign-in service's user data: names, birthday ("1904-MM-DD") and e-mail;
     * its allergens become the user's allergens.
     */
    fun parseSSMAUserData(userData: UserData) {
        // The profile is set at once, before the launched work, so readers see the names straight
        // away.
        setUserProfileFromUserData(userData)
        viewModelScope.launch {
            parseSSMAUserData(userData, this@AccountOverviewViewModel)
        }
        // Allergens are replaced only when the list is present: null leaves them as they are, and
        // an empty list clears them.
        userData.userprofileAllergens?.let { userHandler.updateUserAllergens(toAllergensList(it)) }
    }

    fun parseOloUserData(oloUserData: OloUserContactDetailsResponse) {
        setUserProfileFromOloUserContactDetails(oloUserData)
    }

    fun parseProfileSubscriptionData(profileSubscriptionResult: ProfileSubscriptionResult?) {
        // A null result changes nothing. Otherwise the two subscription flags are overwritten, on
        // an empty profile if none exists yet.
        profileSubscriptionResult ?: return
        _userProfile.value = updateWithProfileSubscriptionData(userProfile.value, profileSubscriptionResult)
    }

    fun setUserProfileFromUserData(userData: UserData) {
        // With no profile yet, the user data fills an empty one.
        _userProfile.value = updateWithUserData(userProfile.value ?: UserProfile(), userData)
    }

    fun setUserProfileFromOloUserContactDetails(oloUserData: OloUserContactDetailsResponse) {
        _userProfile.value = updateWithOloContactDetails(userProfile.value, oloUserData)
    }

    /**
     * Takes the profile the sign-in service returned, keeping what is already known of the phone
     * number and subscriptions, then asks for the user's messaging subscriptions.
     */
    fun getProfileSubscription(profile: UserProfile) {
        val current = userProfile.value
        // Example: with profile.phoneNumber null and a current phone of "5551234567", the result
        // keeps "5551234567". The subscription flags are always the current ones, because the new
        // profile's values are dropped.
        _userProfile.value = profile.copy(
            phoneNumber = profile.phoneNumber ?: current?.phoneNumber,
            receivePushNotifications = current?.receivePushNotifications,
            receiveMarketingEmails = current?.receiveMarketingEmails
        )
        viewModelScope.launch(ioDispatcher) {
            try {
                // parseProfileSubscriptionData ignores a null result; any failure only sets
                // serverError.
                val response = profileRepository.getProfileSubscription(analytics.getProfileId())
                parseProfileSubscriptionData(response.result)
            } catch (e: Exception) {
                _serverError.value = e.message.orEmpty()
            }
        }
    }

    /**
     * Applies the profile data held on the device: the last user data the profile service
     * returned and the Olo contact details; with [refresh], the profile is asked for again.
     */
    fun fetchUserDataFromLocalDb(refresh: Boolean) {
        val userData = userRepository.userData.value
        // Only Success values are applied; Loading or Error leave the profile as it is. The two
        // merges write different fields, so their order does not change the result.
        if (userData is UIResult.Success) setUserProfileFromUserData(userData.data)
        val contactDetails = userRepository.oloContactDetails.value
        if (contactDetails is UIResult.Success) setUserProfileFromOloUserContactDetails(contactDetails.data)
        // The fresh profile comes back through profileData, not through this call.
        if (refresh) authenticationHandler.getProfileData(reqestType = AuthenticationRepository.REQUEST_TYPE_GET)
    }

    /**
     * Logged in means the refresh token is not empty: null and "" both give false.
     */
    fun fetchUserIsLoggedInValue(): Boolean = !AuthPreferenceUtils.getRefreshToken().isNullOrEmpty()

    /**
     * Null when the configuration fetch throws.
     */
    fun fetchAppWebRemoteConfigs(): AppWebRemoteConfigsResponse? =
        runCatching { globalSettingsRepository.fetchAppWebRemoteConfigs() }.getOrNull()

    fun clearUserProfileData() {
        // Clears the profile, the user's allergens and the stored form input, and marks the form
        // invalid; the per-field validity flags keep their last values.
        _userProfile.value = null
        userHandler.updateUserAllergens(emptyList())
        firstName = null
        lastName = null
        email = null
        phoneNumber = null
        birthday = null
        dateOfBirth = null
        resetIsValidForm()
    }

    /**
     * Fields the user data leaves null keep their old values, and an empty id keeps the old id. A
     * dob that already contains "1904", or is empty, is kept as it is; any other dob gets the
     * prefix, so "05-14" becomes "1904-05-14". With no dob, the old birthday stays, or "" if there
     * was none. Phone and subscriptions are untouched.
     */
    fun updateWithUserData(userProfile: UserProfile, userData: UserData): UserProfile =
        userProfile.copy(
            id = userData.id.ifEmpty { userProfile.id },
            firstName = userData.user?.firstName ?: userProfile.firstName,
            lastName = userData.user?.lastName ?: userProfile.lastName,
            email = userData.user?.email ?: userProfile.email,
            birthday = userData.dob?.let { if (it.isEmpty() || it.contains("1904")) it else "1904-$it" }
                ?: userProfile.birthday ?: ""
        )

    /**
     * Both flags are taken from the result as they are; an absent profile starts empty.
     */
    fun updateWithProfileSubscriptionData(
        userProfile: UserProfile?,
        profileData: ProfileSubscriptionResult
    ): UserProfile = (userProfile ?: UserProfile()).copy(
        receiveMarketingEmails = profileData.emailSubscribe,
        receivePushNotifications = profileData.pushSubscribe
    )

    /**
     * Only the phone changes. A null contactDetails keeps the old number, or null when there was
     * no profile.
     */
    fun updateWithOloContactDetails(
        userProfile: UserProfile?,
        profileData: OloUserContactDetailsResponse
    ): UserProfile = (userProfile ?: UserProfile()).copy(
        phoneNumber = profileData.contactDetails ?: userProfile?.phoneNumber
    )

    /**
     * Entries without an allergen are dropped, and an allergen without an id takes the entry's id.
     */
    fun toAllergensList(userprofileAllergens: List<UserData.UserprofileAllergen>): List<SingleViewItem> =
        userprofileAllergens.mapNotNull { userprofileAllergen ->
            val allergen = userprofileAllergen.allergen ?: return@mapNotNull null
            SingleViewItem(allergen.id ?: userprofileAllergen.id, allergen.name, null, false)
        }

    private fun parseStoredAllergens(json: String?): List<SingleViewItem> {
        // null, "", JSON that Gson cannot read and JSON that parses to null all give an empty
        // list.
        if (json.isNullOrEmpty()) return emptyList()
        return runCatching {
            Gson().fromJson<List<SingleViewItem>>(json, object : TypeToken<List<SingleViewItem>>() {}.type)
        }.getOrNull() ?: emptyList()
    }

    // endregion

    // region Profile form

    fun setFirstName(value: String?) {
        // The setters only store input; nothing is checked until validateForm runs.
        firstName = value
    }

    fun setLastName(value: String?) {
        lastName = value
    }

    fun setEmail(value: String?) {
        email = value
    }

    fun setPhoneNumber(value: String?) {
        phoneNumber = value
    }

    fun setBirthday(value: String?) {
        birthday = value
    }

    /**
     * The birthday to send: "1904-MM-DD", or "" for none.
     */
    fun onBirthdayInput(value: String?) {
        // null or "" means no birthday and becomes "".
        dateOfBirth = if (value.isNullOrEmpty()) "" else {
            // Example: "05/14" becomes "1904-05-14"; input without "/" is parsed as given.
            val isoDate = if (value.contains("/")) "1904-" + value.replace('/', '-') else value
            // Text that is not a possible date or is in another form, such as "13/40" or "05-14",
            // fails to parse and leaves null.
            runCatching { LocalDate.parse(isoDate).toString() }.getOrNull()
        }
    }

    fun isValidFirstName(): StateFlow<Boolean> = _isValidFirstName.asStateFlow()

    fun isValidLastName(): StateFlow<Boolean> = _isValidLastName.asStateFlow()

    fun isValidPhoneNumber(): StateFlow<Boolean> = _isValidPhoneNumber.asStateFlow()

    fun isValidBirthday(): StateFlow<Boolean> = _isValidBirthday.asStateFlow()

    fun isValidForm(): StateFlow<Boolean> = _isValidForm.asStateFlow()

    fun isValidServerDate(date: String): Boolean = ValidationUtils.validateBirthday(date)

    /**
     * Checks every field: names of two letters or more, a ten-digit phone number and a birthday
     * that is a date ("1904-MM-DD"); an empty birthday is allowed.
     */
    fun validateForm() {
        // Null fields are checked as "".
        val firstNameValid = ValidationUtils.validateName(firstName.orEmpty())
        val lastNameValid = ValidationUtils.validateName(lastName.orEmpty())
        val phoneNumberValid = ValidationUtils.validatePhoneNumber(phoneNumber.orEmpty())
        val birthdayValid = ValidationUtils.validateBirthday(birthday.orEmpty())
        _isValidFirstName.value = firstNameValid
        _isValidLastName.value = lastNameValid
        _isValidPhoneNumber.value = phoneNumberValid
        _isValidBirthday.value = birthdayValid
        // The contact-info form gets the INVALID_PHONE_NUMBER text only when the number fails.
        _updateContactInfoPhoneNumberFormState.value = ContactInfoFormState(
            phoneNumber = if (phoneNumberValid) null else INVALID_PHONE_NUMBER
        )
        // An empty birthday keeps the form valid whatever validateBirthday answers for it, though
        // that answer still reaches isValidBirthday.
        _isValidForm.value = firstNameValid && lastNameValid && phoneNumberValid &&
            (birthday.isNullOrEmpty() || birthdayValid)
    }

    fun resetIsValidForm() {
        _isValidForm.value = false
    }

    /**
     * "1904-MM-DD" (or "MM/DD") becomes the server's "MM-DD".
     */
    fun toServerDate(date: String?): String {
        // null or "" gives "".
        if (date.isNullOrEmpty()) return ""
        val isoDate = if (date.contains("/")) "1904-" + date.replace('/', '-') else date
        // Example: "1904-05-14" and "05/14" both give "05-14"; text that does not parse is
        // returned unchanged.
        return try {
            LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("MM-dd"))
        } catch (e: Exception) {
            date
        }
    }

    // endregion

    // region Profile update

    /**
     * Saves the profile: name, birthday and phone through the sign-in service's profile, the phone
     * also as the Olo contact number, and the messaging subscriptions.
     */
    fun updateProfileAuth0(
        userProfileData: ProfileUpdateBody,
        phoneNumber: String,
        receiveMarketingEmails: Boolean?,
        receivePushNotifications: Boolean?,
        trayId: String?,
        isFromContactInfo: Boolean = false
    ) {
        // Only digits are compared, so "(555) 123-4567" against "5551234567" counts as unchanged.
        // With no profile the previous number is "", so any number with digits counts as changed.
        val previousPhone = userProfile.value?.phoneNumber?.filter { it.isDigit() }.orEmpty()
        phoneNumberChangedOnUpdate = previousPhone != phoneNumber.filter { it.isDigit() }
        // Armed before the states change, so the first non-Loading combination after this save is
        // what updateProfile sends.
        profileUpdateAwaited = true
        // Replacing any result left from an earlier save keeps stale values out of this save's
        // combination.
        updateNameStateFlow.value = UIResult.Loading(true)
        updatePhoneNumberStateFlow.value = UIResult.Loading(true)
        updateProfileSubscriptionStateFlow.value = UIResult.Loading(true)
        viewModelScope.launch {
            // A null tray id is passed on as "".
            updateProfileAuth0(
                isFromContactInfo,
                phoneNumber,
                userProfileData,
                trayId.orEmpty(),
                receiveMarketingEmails,
                receivePushNotifications
            )
        }
    }

    /**
     * Sends a verification code to a phone number ([url] "SendOTP") or checks the code entered
     * ("ValidatePhone").
     */
    fun updatePhoneProfileAuth0(
        sendOtp: ProfileUpdateBodySendOtp? = null,
        verifyOtp: ProfileUpdateBodyVerifyOtp? = null,
        url: String
    ) {
        viewModelScope.launch {
            updatePhoneProfileAuth0(url, verifyOtp, sendOtp)
        }
    }

    internal fun handleUpdateProfileAuth0(result: Result<UserData>, isFromContactInfo: Boolean) {
        // Loading is ignored, since updateProfileAuth0 has already set the states to
        // Loading(true). Success merges the returned user data into the profile. Error marks only
        // the name part and leaves the phone state as it was.
        when (result) {
            is Result.Loading -> Unit
            is Result.Success -> {
                _userProfile.value = updateWithUserData(userProfile.value ?: UserProfile(), result.data)
                updateNameStateFlow.value = UIResult.Success(true)
                // On the account path the phone number travels with the profile itself.
                if (!isFromContactInfo) updatePhoneNumberStateFlow.value = UIResult.Success(true)
            }
            is Result.Error -> {
                updateNameStateFlow.value = UIResult.Error("Error updating user data: ${result.exception}")
            }
        }
    }

    internal fun handleUpdatePhoneProfileAuth0(result: Result<UserData>) {
        // Unlike the profile handler, this one forwards Loading with its own flag; Success merges
        // the returned data into the profile.
        when (result) {
            is Result.Loading -> updatePhoneNumberStateFlow.value = UIResult.Loading(result.loading)
            is Result.Success -> {
                _userProfile.value = updateWithUserData(userProfile.value ?: UserProfile(), result.data)
                updatePhoneNumberStateFlow.value = UIResult.Success(true)
            }
            is Result.Error -> updatePhoneNumberStateFlow.value =
                UIResult.Error("Error updating phone number: ${result.exception}")
        }
    }

    /**
     * Stores the phone number as the user's Olo contact number.
     */
    internal suspend fun updateUserPhoneNumber(
        phoneNumber: String,
        firstName: String,
        lastName: String,
        basketId: String,
        isFromContactInfo: Boolean
    ) {
        // The number is sent as digits only, an empty basket id as null and a missing user id as
        // ""; the collector still receives the number as entered.
        userRepository.updateOloUserContactDetail(
            authenticationHandler.getOloTokenAsString(),
            phoneNumber.filter { it.isDigit() },
            firstName,
            lastName,
            basketId.ifEmpty { null },
            authenticationHandler.getCurrentUserId().orEmpty()
        ).collect(UpdateUserPhoneNumberCollector(isFromContactInfo, this, phoneNumber))
    }

    internal suspend fun updateProfileSubscription(emailSubscribe: Boolean?, pushSubscribe: Boolean?) {
        // The profile's current e-mail, or null without a profile, is sent with the flags, and the
        // request updates an existing profile (isCreateProfile = false).
        profileRepository.createOrUpdateProfileSubscription(
            ProfileSubscriptionUpdateBody(
                profileId = analytics.getProfileId(),
                emailSubscribe = emailSubscribe,
                pushSubscribe = pushSubscribe,
                email = userProfile.value?.email
            ),
            isCreateProfile = false
        ).collect(UpdateProfileSubscriptionCollector(this, emailSubscribe))
    }

    internal fun publishProfileAnalytics(isFromContactInfo: Boolean) {
        // The contact-info path sends no profile analytics, and nothing is sent without a profile;
        // null names and number go out as "".
        if (isFromContactInfo) return
        userProfile.value?.let { profile ->
            analytics.updateUserProfile(
                EditProfileEvent(
                    firstNameUpdated = profile.firstName.orEmpty(),
                    lastNameUpdated = profile.lastName.orEmpty(),
                    phoneNumberUpdated = profile.phoneNumber.orEmpty()
                )
            )
            AccountSupport.trackUserProfileUpdate(profile)
        }
    }

    /**
     * Whether phone numbers are verified with a code (remote web configuration).
     */
    fun isOtpVerificationFlow(): Boolean? =
        runCatching { globalSettingsRepository.fetchAppWebRemoteConfigs().otpVerificationFlow }.getOrNull()

    /**
     * The last profile update gave a new phone number, which is then to be verified.
     */
    fun isShowPhoneNumberVerificationUIWhenProfileUpdate(): Boolean = phoneNumberChangedOnUpdate

    fun setPhoneNumberVerifiedAnalytics(isVerified: Boolean) {
        // Records the verification result as a user attribute for analytics.
        analytics.setUserAttribute(UserAttribute.ACCOUNT_VERIFIED, isVerified)
    }

    fun triggerAuth0ChangePasswordEmail(clientId: String) {
        viewModelScope.launch {
            // Set inside the coroutine, before the request; the e-mail comes from the current
            // profile and is null without one.
            _auth0ChangePasswordResult.value = UIResult.Loading(true)
            userRepository.triggerAuth0ChangePasswordEmail(
                Auth0ChangePasswordBody(email = userProfile.value?.email, clientId = clientId)
            ).collect(Auth0ChangePasswordCollector<Unit>(this@AccountOverviewViewModel))
        }
    }

    /**
     * Saves the user's allergens with the profile; the menu then flags products holding them.
     */
    fun updateUserAllergens(allergens: List<SingleViewItem>) {
        // Shares updateNameStateFlow with profile saves. The init collector sends to updateProfile
        // only while a save is awaited, so an allergen update on its own sends nothing there.
        updateNameStateFlow.value = UIResult.Loading(true)
        viewModelScope.launch {
            // Items without an id are left out of the request.
            userRepository.updateUserProfileAuth0(
                ProfileUpdateBody(allergens = allergens.mapNotNull { it.id }),
                isAllergenUpdate = true
            ).collect(UpdateAllergensAuth0CallCollector<Unit>(this@AccountOverviewViewModel, allergens))
            // Runs only after the update flow completes, whatever it emitted. Items without a name
            // are skipped and the rest are joined, so "Milk" and "Eggs" become "Milk, Eggs".
            analytics.addAllergens(
                AddAllergensEvent(
                    userId = authenticationHandler.getCurrentUserId(),
                    allergens = allergens.mapNotNull { it.itemName }.joinToString(", ")
                )
            )
        }
    }

    // endregion

    companion object {
        /**
         * Put into ContactInfoFormState.phoneNumber when validateForm rejects the number.
         */
        private const val INVALID_PHONE_NUMBER = "Please enter a valid phone number."
    }
}
