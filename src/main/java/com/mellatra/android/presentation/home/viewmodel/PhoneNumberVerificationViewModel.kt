/*
 * Drives a phone-number verification screen that sends a one-time code and checks it. The UI
 * passes PhoneVerificationEvent values to onEvent. Handlers change one immutable
 * PhoneVerificationState in _uiState, emit commands and navigation through _events, and send
 * focus-and-announce requests through _a11y. The host reports send and verify outcomes back
 * through the public onSendCode*, onVerifyOtp*, onDuplicatePhoneNumber and onPhoneNumberError
 * methods. Resend and submit counters and block dates are kept per phone digit string in an
 * attemptsStore map, read by fetchEntry and saved back whole. OnCreateModal should arrive first,
 * because it loads the limits that every later check compares against.
 */
package com.mellatra.android.presentation.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.R
import com.mellatra.android.data.analytic.model.PhoneVerificationskippedEvent
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import com.mellatra.android.presentation.home.stringsProvider.ResourceProvider
import com.mellatra.android.presentation.home.utils.AttemptsStore
import com.mellatra.android.presentation.home.utils.PhoneVerificationAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import com.mellatra.android.presentation.home.PhoneVerificationAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the store, the string provider and the analytics sink. attemptsStore and
 * resourceProvider are internal, so any code in the same module can reach them.
 */
@HiltViewModel
class PhoneNumberVerificationViewModel @Inject constructor(
    internal val attemptsStore: AttemptsStore,
    internal val resourceProvider: ResourceProvider,
    private val analytics: PhoneVerificationAnalytics
) : ViewModel() {

    /** UI state for the phone verification screen. */
    data class PhoneVerificationState(
        val phone: String = "",
        val otp: String = "",
        val isVerified: Boolean = false,

        // Buttons / layout flags (no I/O)
        val showResend: Boolean = true,
        val resendText: String? = null,
        val canSendCode: Boolean = true,
        val canResend: Boolean = true,
        val canSubmitOtp: Boolean = false,
        val showSubmitButton: Boolean = true,
        val showSendCodeButton: Boolean = false,
        val showEditPhoneButton: Boolean = true,
        val phoneTextInputLayout: Boolean = true,
        val showPhoneNumberText: Boolean = true,
        val showOtpInputLayoutError: Boolean = false,
        val showResendLimitExceedTextLayout: Boolean = false,
        val didnotReceiveText: Boolean = true,
        val showOtpInputText: Boolean = false,
        val enableShowOtpInputText: Boolean = false,
        val isOTPTimerExpired: Boolean = false,

        // Text refs
        val errorMessage: String? = null,
        val infoMessage: String? = null,
        val phoneEditErrorMessage: String? = null,
        val showOtpInputLayoutErrorText: String? = null,
        val resendMessageTimerText: String? = null,
        val showResendIn: Boolean = false,
        val isResendMessageTimerTextVisible: Boolean = true,
        val resendSecondsLeft: String? = null,
        val resendMessageTimerTextStyle: Int? = null,

        // OTP expiry UI
        val showOtpExpiry: Boolean = false,
        val otpExpiryMinutesLeft: String = "00",
        val otpSecondsLeft: String = "00",

        val isBlocked24h: Boolean = false,

        val isEditPhoneEnabled: Boolean = false
    )

    // -----------------------------
    // Events: UI -> ViewModel
    // -----------------------------
    sealed class PhoneVerificationEvent {
        // UI intents
        data class PhoneChanged(val phone: String) : PhoneVerificationEvent()
        // Only stores the raw text. Trimming and the length check happen later, in submitOtp.
        data class OtpChanged(val otp: String) : PhoneVerificationEvent()
        // The next four intents map to sendCode, submitOtp, handleResend and handleBackPressed in
        // onEvent.
        object SendCodeClicked : PhoneVerificationEvent()
        object SubmitCodeClicked : PhoneVerificationEvent()
        object ResendClicked : PhoneVerificationEvent()
        object BackPressed : PhoneVerificationEvent()
        // Switches the screen back to phone entry and stops the expiry countdown. The stored
        // attempt counters are not touched.
        object EditPhoneClicked : PhoneVerificationEvent()

        /** Emitted by the UI with its arguments and config when the modal is created. */
        data class OnCreateModal(
            val phoneNumberArg: String?,
            val maxResendAttempts: Int?,
            val maxSubmitPerOtp: Int,
            val blockedTimeInHrs: Int,
            val maxOtpDigits: Int?,
            val resendCoolDownInSeconds: Int?,
            val otpExpiryInSeconds: Int?,
            val otpAlreadySent: Boolean,
            val comingFromSignUp: Boolean,
        ) : PhoneVerificationEvent()

        // Commands handled by the host
        sealed class Command : PhoneVerificationEvent() {
            /**
             * emailSubscribe and pushSubscribe are typed Void?, so null is the only value they can
             * hold. sendCode fills every name field with an empty string.
             */
            data class SendCode(
                val firstName: String,
                val lastName: String,
                val birthday: String,
                val phoneDigits: String,
                val emailSubscribe: Void?,
                val pushSubscribe: Void?
            ) : Command()

            /**
             * Emitted by submitOtp only while the stored submit count is below maxSubmitPerOtp.
             * The counter is not raised at that point. onVerifyOtpFailure raises it.
             */
            data class VerifyOtp(val phoneDigits: String, val otp: String) : Command()
            /**
             * Emitted by handleResend after the resend counter has been raised and saved.
             */
            data class ResendOtp(
                val firstName: String,
                val lastName: String,
                val phoneDigits: String
            ) : Command()
        }

        // Handled by onSkipped, which logs analytics and then emits NavigateBack.
        object skipped : PhoneVerificationEvent()

        // One-off UI events
        data class ShowErrorMessage(val message: String) : PhoneVerificationEvent()
        // Emitted by handleBackPressed and by onSkipped.
        object NavigateBack : PhoneVerificationEvent()
        // Emitted by onVerifyOtpSuccess after the state has been marked verified.
        object NavigateToAccountOverview : PhoneVerificationEvent()
        // onVerifyOtpSuccess emits true. The full-lockout branch of onVerifyOtpFailure emits
        // false.
        data class SetAccountVerified(val isVerified: Boolean) : PhoneVerificationEvent()
        object ResendBlocked : PhoneVerificationEvent()
        object CodeSent : PhoneVerificationEvent()
        object CodeSubmitted : PhoneVerificationEvent()
        // When onEvent receives this event, it runs invalidNumberError, which resets the layout to
        // phone entry with an error.
        object InvalidPhoneErrorOnStart : PhoneVerificationEvent()
        data class ShowToast(val message: String) : PhoneVerificationEvent()
    }

    // -----------------------------
    // State
    // -----------------------------
    internal val _uiState = MutableStateFlow(PhoneVerificationState())
    /**
     * A read-only view for the UI. All writes go through _uiState.update, so each change is an
     * atomic copy of the whole state.
     */
    val uiState: StateFlow<PhoneVerificationState> = _uiState.asStateFlow()

    // Fragment events
    private val _events = kotlinx.coroutines.flow.MutableSharedFlow<PhoneVerificationEvent>(
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * emit on this flow does not suspend for a full buffer. With DROP_OLDEST, the 33rd pending
     * event pushes out the oldest one. A SharedFlow with no replay keeps nothing for a collector
     * that subscribes later.
     */
    val events = _events.asSharedFlow()

    /**
     * What the screen does next (error, code entry, number already linked, go on to payment).
     * Like [events] it has no replay: an action emitted while the screen is not collecting is
     * dropped.
     */
    private val _phoneVerificationAction = MutableSharedFlow<PhoneVerificationAction>(extraBufferCapacity = 8)
    val phoneVerificationAction = _phoneVerificationAction.asSharedFlow()

    /**
     * Set only by onPhoneChanged. It is true when the new value differs from the phone held in
     * state.
     */
    private val _isPhoneChanged = MutableStateFlow<Boolean>(false)
    val isPhoneChanged: StateFlow<Boolean> = _isPhoneChanged

    /**
     * Requests for the UI to move focus to a field or banner and announce a message. currentValue
     * carries the text the field holds at that moment.
     */
    sealed class A11yEffect {
        data class FocusPhoneAndAnnounce(val message: String, val currentValue: String) : A11yEffect()
        data class FocusOtpAndAnnounce(val message: String, val currentValue: String) : A11yEffect()
        data class FocusBannerAndAnnounce(val message: String) : A11yEffect()
    }

    /**
     * Emitted with tryEmit from non-suspending code. The default overflow policy applies, so once
     * 32 effects are pending, tryEmit returns false and that effect is lost.
     */
    internal val _a11y = MutableSharedFlow<A11yEffect>(extraBufferCapacity = 32)
    val a11y = _a11y.asSharedFlow()

    /**
     * handleResend resets this to false. While it is true, submitOtp stops at the expiry check,
     * and onVerifyOtpFailure picks the expired message.
     */
    var isOTPTimerExpired = false

    // Config defaults (bridged from UI)
    internal var maxResendAttempts = 3 // default 3
    /**
     * onCreateModal overwrites this with no fallback. A value of 0 makes the submit check in
     * submitOtp (count < 0) fail every time, so VerifyOtp is never emitted.
     */
    private var maxSubmitPerOtp = 5 // default 5
    /**
     * Used by isBlocked to set the block length, and as the hour count in the limit message.
     */
    internal var blockedTimeInHrs = 24 // default 24 hours
    /**
     * submitOtp needs the trimmed code to have exactly this length. For example, with 6, "12345"
     * fails as incorrect_otp.
     */
    private var maxOtpDigits = 6 // default 6 digits
    /**
     * A value of zero or less makes startResendCooldown skip the countdown and offer Resend at
     * once.
     */
    private var resendCoolDownInSeconds = 30 // default 30 sec
    /**
     * 300 seconds is a five-minute code lifetime. A value of zero or less makes
     * startOtpExpiryTimer hide the expiry UI instead of counting.
     */
    private var otpExpiryInSeconds = 300 // default 5 mins

    /**
     * Makes sure promptShown is logged at most once per ViewModel instance, even if OnCreateModal
     * arrives again after a configuration change.
     */
    private var userLoggedPrompt = false

    // Timers
    private var coolDownJob: kotlinx.coroutines.Job? = null
    /**
     * Besides holding the countdown, its isActive flag is read as "the code is still valid" when
     * choosing between the submit-limit and expired messages.
     */
    private var otpExpiryJob: kotlinx.coroutines.Job? = null

    // -----------------------------
    // Public API
    // -----------------------------
    fun onEvent(event: PhoneVerificationEvent) {
        // The when covers every subclass of the sealed event class, so adding a new event forces a
        // branch here.
        when (event) {
            is PhoneVerificationEvent.PhoneChanged -> {
                // Filters and checks the typed number, and may drop a leading 0 or 1.
                handlePhoneChanged(event)
            }

            is PhoneVerificationEvent.OtpChanged -> handleOtpChanged(event)
            is PhoneVerificationEvent.SendCodeClicked -> sendCode()
            is PhoneVerificationEvent.SubmitCodeClicked -> submitOtp()
            is PhoneVerificationEvent.ResendClicked -> handleResend()
            is PhoneVerificationEvent.BackPressed -> handleBackPressed()
            is PhoneVerificationEvent.OnCreateModal -> onCreateModal(event)
            is PhoneVerificationEvent.EditPhoneClicked -> {
                // Cancels the expiry job and zeroes the minutes and seconds before the layout
                // switches back to editing the number.
                hideExpiryTimer()
                // Clears the OTP and every error and info text, hides the resend and submit
                // controls, and shows Send code. isEditPhoneEnabled becomes true. canSendCode
                // keeps its previous value.
                _uiState.update {
                    it.copy(
                        otp = "",
                        showResend = false,
                        canResend = false,
                        canSubmitOtp = false,
                        showSubmitButton = false,
                        showSendCodeButton = true,
                        showEditPhoneButton = false,
                        showPhoneNumberText = true,
                        showOtpInputLayoutError = false,
                        didnotReceiveText = false,
                        showOtpInputText = false,
                        enableShowOtpInputText = false,
                        errorMessage = null,
                        infoMessage = null,
                        phoneEditErrorMessage = null,
                        showOtpInputLayoutErrorText = null,
                        showResendIn = false,
                        isResendMessageTimerTextVisible = false,
                        showOtpExpiry = false,
                        isEditPhoneEnabled = true
                    )
                }
            }

            is PhoneVerificationEvent.Command.SendCode -> TODO()
            is PhoneVerificationEvent.Command.VerifyOtp -> TODO()
            is PhoneVerificationEvent.Command.ResendOtp -> TODO()

            is PhoneVerificationEvent.skipped -> {
                // The skip reason is read from showOtpInputText before any state changes.
                onSkipped()
            }

            is PhoneVerificationEvent.CodeSent -> TODO()
            is PhoneVerificationEvent.CodeSubmitted -> TODO()
            is PhoneVerificationEvent.InvalidPhoneErrorOnStart -> {
                // Resets the layout to phone entry and announces the invalid-number message.
                invalidNumberError()
            }

            is PhoneVerificationEvent.NavigateBack -> TODO()
            is PhoneVerificationEvent.NavigateToAccountOverview -> TODO()
            is PhoneVerificationEvent.ResendBlocked -> TODO()
            is PhoneVerificationEvent.SetAccountVerified -> TODO()
            is PhoneVerificationEvent.ShowErrorMessage -> {
                // Stores the given message as the general error. No other field is changed.
                _uiState.update { s -> s.copy(errorMessage = event.message) }
            }

            is PhoneVerificationEvent.ShowToast -> TODO()
        }
    }

    /**
     * The analytics call is synchronous, so it completes before the coroutine that emits
     * NavigateBack is launched.
     */
    private fun onSkipped() {
        // "otp_sent" when the OTP entry is showing, "prompt" otherwise. The analytics call
        // runs before NavigateBack is emitted.
        val state = if (_uiState.value.showOtpInputText) "otp_sent" else "prompt"

        // The analytics sink receives the data class's toString form, not the object itself.
        val payload = PhoneVerificationskippedEvent(state)
        analytics.skipped(payload.toString())

        // emit is a suspend function, so it runs in viewModelScope. The coroutine ends with the
        // ViewModel.
        viewModelScope.launch {
            _events.emit(PhoneVerificationEvent.NavigateBack)
        }
    }

    // -----------------------------
    // Internal handlers
    // -----------------------------

    private fun hideExpiryTimer() {
        // The countdown job is cancelled before the displayed time is reset to "00":"00".
        otpExpiryJob?.cancel()
        _uiState.update {
            it.copy(
                showOtpExpiry = false,
                otpExpiryMinutesLeft = "00",
                otpSecondsLeft = "00"
            )
        }
    }

    /**
     * Puts the screen in phone-entry mode with Send code shown but disabled, because canSendCode
     * is false. The same invalid-number text is both announced and placed under the phone field.
     */
    private fun invalidNumberError() {
        hideExpiryTimer()
        // The announcement uses the phone value as it is before the state update below. That
        // update does not change the phone.
        _a11y.tryEmit(
            A11yEffect.FocusPhoneAndAnnounce(
                resourceProvider.getString(R.string.verification_invalid_phone_number),
                _uiState.value.phone
            )
        )
        _uiState.update { state ->
            state.copy(
                otp = "",
                showResend = false,
                canSendCode = false,
                canResend = false,
                canSubmitOtp = false,
                showSubmitButton = false,
                showSendCodeButton = true,
                showEditPhoneButton = false,
                phoneTextInputLayout = true,
                showPhoneNumberText = true,
                showOtpInputLayoutError = false,
                showOtpInputText = false,
                enableShowOtpInputText = false,
                errorMessage = null,
                infoMessage = null,
                phoneEditErrorMessage = resourceProvider.getString(R.string.verification_invalid_phone_number),
                showResendIn = false,
                showOtpExpiry = false,
                isEditPhoneEnabled = true
            )
        }
    }

    private fun onCreateModal(event: PhoneVerificationEvent.OnCreateModal) {
        // Nullable limits fall back to the defaults 3, 6, 30 and 300. maxSubmitPerOtp and
        // blockedTimeInHrs are not nullable and are taken as given.
        maxResendAttempts = event.maxResendAttempts ?: 3
        maxSubmitPerOtp = event.maxSubmitPerOtp
        blockedTimeInHrs = event.blockedTimeInHrs
        maxOtpDigits = event.maxOtpDigits ?: 6
        resendCoolDownInSeconds = event.resendCoolDownInSeconds ?: 30
        otpExpiryInSeconds = event.otpExpiryInSeconds ?: 300

        // Prefill phone from args (digits only)
        val phoneDigits = event.phoneNumberArg.orEmpty().filter { it.isDigit() }
        // Keeps only the digits of the argument. For example, "(555) 010-2000" becomes
        // "5550102000". No check for a leading 0 or 1 is applied here.
        _uiState.update { it.copy(phone = phoneDigits, otp = "") }

        // The source is "new_account" when the modal comes from sign-up, else
        // "delayed_verification". The second value is "T" when a prefilled number exists.
        if (!userLoggedPrompt) {
            val source =
                if (event.comingFromSignUp) "new_account" else "delayed_verification"
            val added = if (phoneDigits.isNotBlank()) "T" else "F"
            analytics.promptShown(source, added)
            userLoggedPrompt = true
        }

        _uiState.update {
            it.copy(
                phone = phoneDigits,
                otp = ""
            )
        }

        // seed behavior if phone already has a prior OTP attempt
        deriveUiFromAttempts(event)
    }

    /**
     * Resend policy: an active block wins. Then an exhausted resend count either leaves submit
     * open or writes a resend block. Otherwise the counter is raised, ResendOtp is emitted and a
     * fresh expiry countdown starts.
     */
    private fun handleResend() {
        val phone = _uiState.value.phone
        // Without a phone, no store key exists, so the click does nothing.
        if (phone.isBlank()) return

        // map is the whole stored map, and rec is this phone's record or a fresh default. Changes
        // are written as map[phone] followed by saveMap.
        val (map, rec) = fetchEntry(phone)
        var attempts = rec.noOfResendOTPAttempts
        // A resend is treated as bringing a new code, so the expired flag is cleared before any
        // branch runs. This includes the blocked and exhausted branches.
        isOTPTimerExpired = false

        // A block of either kind stops resending. The screen shows the limit banner with submit
        // disabled.
        if (isBlocked(rec.resendOTPAttemptBlockedDate) || isBlocked(rec.submitOTPAttemptBlockedDate)) {
            _uiState.update {
                it.copy(
                    showResend = false,
                    canResend = false,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    errorMessage = null,
                    infoMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    showOtpExpiry = false,
                    isBlocked24h = true
                )
            }
            return
        }

        // Copies the analytics field into a local of the same name. The calls below use this
        // local.
        val analytics = this@PhoneNumberVerificationViewModel.analytics

        // Logged before the limit check, so exhausted and capped clicks are counted too.
        analytics.otpResend()

        // Compares the count saved before this click. For example, with a limit of 3, a stored 3
        // lands here and a stored 2 goes on to send.
        if (attempts >= maxResendAttempts) {
            // Stop any cooldown that might be running
            hideCooldown()

            // Keep UI in collapsed resend-exhausted state
            blockResendNow()

            // Check if submit attempts are also exceeded → full block
            val remainingSubmit = maxSubmitPerOtp - rec.noOfSubmitOTPAttempts

            // For example, with maxSubmitPerOtp 5 and 3 stored submits, 2 remain. Submit stays
            // enabled for the code already received, and the limit text appears as the error.
            if (remainingSubmit > 0) {
                // Resend is used up, but the user can still submit the OTP already received
                _uiState.update { state ->
                    state.copy(
                        showResend = false,
                        canResend = false,
                        canSubmitOtp = true,
                        showSubmitButton = true,
                        errorMessage = resourceProvider.getString(
                            R.string.limit_has_been_exceeded,
                            blockedTimeInHrs
                        )
                    )
                }
            } else {
                // User has exhausted BOTH resend and submit → block
                val blockedRec = rec.copy(
                    resendOTPAttemptBlockedDate = currentDate()
                )
                // Both limits are spent. Stamping the resend block date makes isBlocked true for
                // blockedTimeInHrs hours on this and later screens.
                map[phone] = blockedRec
                // Persists the whole map, not just this entry.
                attemptsStore.saveMap(map)
                _uiState.update { state ->
                    state.copy(
                        showResend = false,
                        canResend = false,
                        showSubmitButton = true,
                        infoMessage = resourceProvider.getString(
                            R.string.limit_has_been_exceeded,
                            blockedTimeInHrs
                        )
                    )
                }
            }
            return
        }

        // Increment & save a counter that includes *this* click
        attempts += 1
        // A new code gets a fresh submit budget, so the submit count goes to 0 while the resend
        // count grows. For example, {resend 1, submit 4} is saved as {resend 2, submit 0}.
        map[phone] = rec.copy(noOfSubmitOTPAttempts = 0, noOfResendOTPAttempts = attempts)
        attemptsStore.saveMap(map)

        // The names are left empty. Only phoneDigits carries data.
        viewModelScope.launch {
            _events.emit(
                PhoneVerificationEvent.Command.ResendOtp(
                    firstName = "",  // Not available in ViewModel
                    lastName = "",   // Not available in ViewModel
                    phoneDigits = phone
                )
            )
        }

        // Update UI for the fresh OTP
        _uiState.update {
            // Opens submit for the new code and clears every message, ahead of the expiry timer
            // restart.
            it.copy(
                showResend = false,
                resendText = null,
                canResend = false,
                canSubmitOtp = true,         // allow submit for the fresh OTP
                showSubmitButton = true,
                errorMessage = null,
                infoMessage = null,
                showOtpInputLayoutErrorText = null,
            )
        }

        // Cancels any previous expiry countdown and starts a full one for the new code.
        startOtpExpiryTimer()

        // This click used up the last resend
        if (attempts >= maxResendAttempts) {
            hideCooldown()
            blockResendNow()

            _uiState.update {
                it.copy(
                    showResend = false,
                    canResend = false,
                    canSubmitOtp = true,
                    showSubmitButton = true,
                    showResendLimitExceedTextLayout = true,
                    didnotReceiveText = false,
                    errorMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    )
                )
            }
        }
    }

    /**
     * Validates the number and checks for blocks before asking the host to send. The attempt
     * counters are not changed here.
     */
    private fun sendCode() {
        // Logged on every call, including calls with an empty number.
        analytics.numberUpdated()
        val digits = _uiState.value.phone
        // Only emptiness is checked here. Length and the leading digit are handled by
        // handlePhoneChanged and onPhoneNumberError.
        if (digits.isBlank()) {
            analytics.numberInvalid("empty")
            _a11y.tryEmit(
                A11yEffect.FocusPhoneAndAnnounce(
                    resourceProvider.getString(R.string.verification_invalid_phone_number),
                    _uiState.value.phone
                )
            )
            _uiState.update {
                it.copy(
                    phoneEditErrorMessage = resourceProvider.getString(R.string.verification_invalid_phone_number)
                )
            }
            return
        } else {
            analytics.numberSubmissionAttempted()
        }

        // Clears the earlier phone error before the block check, which may set a new one.
        _uiState.update { it.copy(phoneEditErrorMessage = null) }

        val (_, rec) = fetchEntry(digits)
        // Either block date stops a send. The limit text goes both to the info banner and under
        // the phone field.
        if (isBlocked(rec.resendOTPAttemptBlockedDate) || isBlocked(rec.submitOTPAttemptBlockedDate)) {
            _a11y.tryEmit(
                A11yEffect.FocusPhoneAndAnnounce(
                    resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs),
                    _uiState.value.phone
                )
            )
            _uiState.update {
                it.copy(
                    infoMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    phoneEditErrorMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    )
                )
            }
            return
        }
        // Ask the host to send the code
        viewModelScope.launch {
            _events.emit(
                PhoneVerificationEvent.Command.SendCode(
                    firstName = "",
                    lastName = "",
                    birthday = "",
                    phoneDigits = digits,
                    emailSubscribe = null,
                    pushSubscribe = null
                )
            )
        }
    }

    /**
     * The checks run in a fixed order: expired code, empty code, wrong length, an active submit
     * block, the submit budget, then the remaining resend budget. The first check that fails sets
     * the UI and returns.
     */
    fun submitOtp() {
        // Clears any earlier field error first, so only the error from this pass can remain.
        clearOTPFieldError()

        // 1) Gather current inputs & state
        val st = _uiState.value
        val digits = st.phone
        // Only surrounding spaces are removed. Inner spaces count toward the length check.
        val otp = st.otp.trim()

        // 2) Local validations first
        if (isOTPTimerExpired) {
            _a11y.tryEmit(
                A11yEffect.FocusOtpAndAnnounce(
                    resourceProvider.getString(R.string.otp_message_code_expired),
                    _uiState.value.otp
                )
            )
            _uiState.update {
                it.copy(
                    showOtpInputLayoutError = true,
                    showOtpInputLayoutErrorText =
                        resourceProvider.getString(R.string.otp_message_code_expired)
                )
            }
            return
        }

        // A blank entry is logged as "empty" and gets the same invalid-code message as a wrong
        // length.
        if (otp.isEmpty()) {
            analytics.otpValidationFailed("empty")
            _a11y.tryEmit(
                A11yEffect.FocusOtpAndAnnounce(
                    resourceProvider.getString(R.string.invalid_otp_message_code),
                    _uiState.value.otp
                )
            )
            _uiState.update {
                it.copy(
                    showOtpInputLayoutError = true,
                    showOtpInputLayoutErrorText =
                        resourceProvider.getString(R.string.invalid_otp_message_code)
                )
            }
            return
        }

        // By this point otp is not empty. For example, with maxOtpDigits 6, "1234567" has length 7
        // and is rejected.
        if (otp.isNotEmpty() && otp.length != maxOtpDigits) {
            analytics.otpValidationFailed("incorrect_otp")
            _a11y.tryEmit(
                A11yEffect.FocusOtpAndAnnounce(
                    resourceProvider.getString(R.string.invalid_otp_message_code),
                    _uiState.value.otp
                )
            )
            _uiState.update {
                it.copy(
                    showOtpInputLayoutError = true,
                    showOtpInputLayoutErrorText =
                        resourceProvider.getString(R.string.invalid_otp_message_code)
                )
            }
            return
        } else if (otp.length == maxOtpDigits) {
            analytics.otpEntered() // fire when user has completed code entry
        }

        // 3) Load OTP attempt entry
        val (map, rec) = fetchEntry(digits)

        // 4) Blocks -> block verify button
        if (isBlocked(rec.submitOTPAttemptBlockedDate)) {
            // Only the submit block is checked here. It stops both countdowns and hides their UI
            // before the banner is shown.
            cancelTimers()
            hideCooldown()
            hideExpiryTimer()
            analytics.verificationRateLimited()
            _a11y.tryEmit(
                A11yEffect.FocusBannerAndAnnounce(
                    resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs)
                )
            )
            _uiState.update {
                it.copy(
                    showResend = false,
                    canResend = false,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    errorMessage = null,
                    infoMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    showOtpExpiry = false,
                    isBlocked24h = true
                )
            }
            return
        }

        // 5) Under the submit limit -> verify
        if (rec.noOfSubmitOTPAttempts < maxSubmitPerOtp) {
            // The attempt is not counted here. For example, with a limit of 5, stored counts 0 to
            // 4 reach VerifyOtp. The state update and emit run together in one coroutine.
            viewModelScope.launch {
                _uiState.update {
                    it.copy(
                        showOtpInputLayoutError = true,
                        showOtpInputLayoutErrorText = null,
                        infoMessage = null
                    )
                }
                _events.emit(
                    PhoneVerificationEvent.Command.VerifyOtp(
                        phoneDigits = digits,
                        otp = otp
                    )
                )
            }
            // Leaves the layout for the host's verify result. The result arrives through
            // onVerifyOtpSuccess or onVerifyOtpFailure.
            return
        }

        // The submit budget is spent but resends remain. For example, with a limit of 3 and 1
        // used, 2 remain, so Resend is offered and submit is disabled.
        if (maxResendAttempts - rec.noOfResendOTPAttempts > 0) {
            // The submit-limit text appears under the field only while a live, unexpired countdown
            // exists. Otherwise the field error is cleared.
            val expiryActive = (otpExpiryJob?.isActive == true) && !isOTPTimerExpired

            _uiState.update {
                it.copy(
                    showResend = true,
                    canResend = true,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    showOtpInputLayoutError = expiryActive,
                    didnotReceiveText = true,
                    infoMessage = null,
                    showOtpInputLayoutErrorText = if (expiryActive)
                        resourceProvider.getString(R.string.otp_submit_limit_exceeded)
                    else
                        null
                )
            }

            return
        } else {
            // Both submit and resend are used up: start the submit block
            map[digits] = rec.copy(
                submitOTPAttemptBlockedDate = now()
            )
            // Both budgets are spent. Stamping submitOTPAttemptBlockedDate with now() starts a
            // block of blockedTimeInHrs.
            attemptsStore.saveMap(map)

            // Stops both jobs. hideCooldown also disables Resend. The expiry UI is hidden through
            // showOtpExpiry in the update below.
            cancelTimers()
            hideCooldown()

            _uiState.update {
                it.copy(
                    showResend = false,
                    canResend = false,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    showResendLimitExceedTextLayout = true,
                    errorMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    showOtpExpiry = false,
                    isBlocked24h = true
                )
            }
            return
        }
    }


    /**
     * Hides the OTP field error and its text. Other messages stay.
     */
    private fun clearOTPFieldError() {
        _uiState.update {
            it.copy(
                showOtpInputLayoutError = false,
                showOtpInputLayoutErrorText = null
            )
        }
    }

    /**
     * Back does not change state or counters. It only emits NavigateBack.
     */
    private fun handleBackPressed() {
        viewModelScope.launch {
            _events.emit(PhoneVerificationEvent.NavigateBack)
        }
    }

    /**
     * Examples: "5551234567" has 10 digits, so Send code is enabled with no error. "555123" is
     * shorter, so Send code is disabled. "15551234567" starts with 1, so it is stored as
     * "5551234567" with the leading-digit error.
     */
    private fun handlePhoneChanged(event: PhoneVerificationEvent.PhoneChanged) {
        val digitsOnly = event.phone.filter { it.isDigit() }
        var phoneNumber = digitsOnly
        var errorMessage = ""

        // Enable the send code button once 10 digits are entered
        if (digitsOnly.length == 10) {
            // This check runs on the unfiltered digit string, before any leading 0 or 1 is dropped
            // below.
            _uiState.update { it.copy(canSendCode = true, showSendCodeButton = true) }
        }
        if (digitsOnly.isNotEmpty()) {
            val first = digitsOnly.first()
            // Numbers can't start with 0 or 1: drop the leading digit and show an error
            if (first =='0' || first =='1') {
                // The input is already all digits. removeRange then drops exactly one leading
                // character, so "0012" becomes "012" and the next change drops the next 0.
                phoneNumber = PhoneNumberUtil.normalizeDigitsOnly(digitsOnly)
                phoneNumber = phoneNumber.removeRange(0, 1)
                errorMessage =
                    resourceProvider.getString(R.string.verification_invalid_starting_phone_number_digit)
            } else if (digitsOnly.length < 10) {
                // Short numbers disable Send code but set no message, so the field shows no error
                // while typing.
                _uiState.update { it.copy(canSendCode = false, showSendCodeButton = true) }
            } else if (digitsOnly.length > 10) {
                // Long numbers that do not start with 0 or 1 disable Send code and get the
                // invalid-number message.
                _uiState.update { it.copy(canSendCode = false, showSendCodeButton = true) }
                errorMessage =
                    resourceProvider.getString(R.string.verification_invalid_phone_number)
            }
        }

        // The announcement happens only when there is an error. It carries the number after any
        // leading digit was dropped.
        if (errorMessage.isNotBlank()) {
            _a11y.tryEmit(A11yEffect.FocusPhoneAndAnnounce(errorMessage, phoneNumber))
        }

        // The message is written even when it is empty, which replaces any earlier phone error.
        _uiState.update {
            it.copy(phone = phoneNumber, phoneEditErrorMessage = errorMessage)
        }
    }

    /**
     * Stores the code as typed. submitOtp trims it and checks its length.
     */
    private fun handleOtpChanged(event: PhoneVerificationEvent.OtpChanged) {
        _uiState.update { it.copy(otp = event.otp) }
    }

    // -----------------------------
    // Attempts persistence & policy
    // -----------------------------
    internal fun fetchEntry(digits: String): Pair<HashMap<String, PhoneVerificationOTPAttemptData>, PhoneVerificationOTPAttemptData> {
        // Each call loads a fresh map, and callers write back the whole map. Two calls that
        // interleave would each save their own copy.
        val map = attemptsStore.fetchMap()
        // An unknown phone gets a default record. It is not stored until a caller assigns
        // map[digits] and saves.
        val entry = map[digits] ?: PhoneVerificationOTPAttemptData()
        // Returns the map together with the entry, so callers can change the entry and save the
        // map in one step.
        return map to entry
    }

    /**
     * Measures the block from the stored date. For example, a date of 10:00 with blockedTimeInHrs
     * 24 stays blocked until 10:00 the next day. A null date means not blocked. A value of 0 ends
     * the block at the stored moment.
     */
    internal fun isBlocked(d: Date?): Boolean {
        if (d == null) return false
        val cal = Calendar.getInstance()
        cal.time = d
        cal.add(Calendar.HOUR, blockedTimeInHrs)
        return now().before(cal.time)
    }

    /**
     * Returns the same kind of value as currentDate. Submit blocks are stamped with now(), and
     * resend blocks in handleResend with currentDate().
     */
    private fun now(): Date = Calendar.getInstance().time

    /**
     * Restores the screen when it reopens for a known number. A blocked number gets the locked
     * layout and returns early. Otherwise the OTP layout may be shown, and the counters always set
     * whether Resend and Submit are enabled.
     */
    private fun deriveUiFromAttempts(event: PhoneVerificationEvent.OnCreateModal) {
        val phone = _uiState.value.phone
        if (phone.isBlank()) return
        // A blank phone has already returned, so the lookup always uses a real digit string.
        val (_, rec) = fetchEntry(phone)

        // Either kind of block locks the screen. The OTP field is shown but disabled, and the
        // limit text appears both in the banner and under the field.
        if (isBlocked(rec.resendOTPAttemptBlockedDate) || isBlocked(rec.submitOTPAttemptBlockedDate)) {
            cancelTimers()
            hideCooldown()

            _uiState.update {
                it.copy(
                    otp = "",
                    showResend = false,
                    canResend = false,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    showEditPhoneButton = false,
                    showOtpInputLayoutError = true,
                    showResendLimitExceedTextLayout = true,
                    showOtpInputText = true,
                    enableShowOtpInputText = false,
                    errorMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    showOtpInputLayoutErrorText = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    showOtpExpiry = false,
                    isBlocked24h = true
                )
            }
            return
        }

        // The host reports that a code is already pending, so the expiry countdown restarts at its
        // full length and the OTP entry opens.
        if (event.otpAlreadySent) {
            startOtpExpiryTimer()
            _uiState.update {
                it.copy(
                    otp = "",
                    // Resend UI
                    showResend = true,
                    resendText = resourceProvider.getString(R.string.resend),
                    canResend = true,
                    // Always show submit button/OTP entry after send
                    canSubmitOtp = true,
                    showSubmitButton = true,
                    showSendCodeButton = false,
                    showEditPhoneButton = true,
                    showOtpInputLayoutError = true,
                    showResendLimitExceedTextLayout = false,
                    showOtpInputText = true,
                    enableShowOtpInputText = true,
                    errorMessage = null,
                    showOtpInputLayoutErrorText = null,
                    showResendIn = false,
                    showOtpExpiry = true,
                    isBlocked24h = false,
                    isEditPhoneEnabled = true
                )
            }
        }

        // For example, with limits 3 and 5 and a record of {resend 3, submit 2}, resendLeft is 0,
        // so Resend is shown but disabled, and submitLeft is 3, so Submit is enabled.
        val resendLeft = maxResendAttempts - rec.noOfResendOTPAttempts
        val submitLeft = maxSubmitPerOtp - rec.noOfSubmitOTPAttempts
        // UI preview from counters

        _uiState.update {
            // Runs after the otpAlreadySent layout as well, so its enable flags override the ones
            // set there.
            it.copy(
                showResend = true,
                canResend = resendLeft > 0,
                canSubmitOtp = submitLeft > 0,
                showSubmitButton = true,
                errorMessage = null,
                infoMessage = null,
                isBlocked24h = false
            )
        }
    }

    // OTP Timers & Cooldowns
    private fun startResendCooldown(forceRestart: Boolean = false) {
        // An active cooldown is kept unless forceRestart is set. Repeated calls do not reset the
        // countdown.
        if (coolDownJob?.isActive != true || forceRestart) {
            coolDownJob?.cancel()
            val totalSeconds = resendCoolDownInSeconds
            // With no cooldown configured, Resend is enabled at once, and no countdown text is
            // shown.
            if (totalSeconds <= 0) {
                _uiState.update {
                    it.copy(
                        showResend = true,
                        resendText = resourceProvider.getString(R.string.resend),
                        canResend = true,
                        showResendIn = false
                    )
                }
                return
            }
            // The countdown runs in viewModelScope, so clearing the ViewModel cancels it along
            // with the scope.
            coolDownJob = viewModelScope.launch {
                runResendCooldown(totalSeconds)
            }
        }
    }

    /**
     * Only one expiry countdown exists at a time. The old job is cancelled before a new one starts
     * from the full otpExpiryInSeconds.
     */
    private fun startOtpExpiryTimer() {
        otpExpiryJob?.cancel()
        val totalSeconds = otpExpiryInSeconds
        // With no expiry configured, the expiry UI is hidden and reads "00":"00".
        if (totalSeconds <= 0) {
            _uiState.update {
                it.copy(
                    showOtpExpiry = false,
                    otpExpiryMinutesLeft = "00",
                    otpSecondsLeft = "00"
                )
            }
            return
        }
        otpExpiryJob = viewModelScope.launch {
            runOtpExpiryTimer(totalSeconds)
        }
    }

    /**
     * Cancels both jobs but leaves the UI as it is. hideCooldown and hideExpiryTimer cancel a job
     * and also hide its UI.
     */
    internal fun cancelTimers() {
        coolDownJob?.cancel()
        otpExpiryJob?.cancel()
    }

    /**
     * Both jobs are children of viewModelScope. They are also cancelled explicitly here.
     */
    override fun onCleared() {
        super.onCleared()
        cancelTimers()
    }

    internal fun currentDate(): Date = Calendar.getInstance().time

    // --- Success path
    fun onVerifyOtpSuccess(phone: String) {
        // A correct code clears the submit count and the submit block for this phone. The resend
        // count and resend block are kept.
        val (map, rec) = fetchEntry(phone)
        map[phone] = rec.copy(
            noOfSubmitOTPAttempts = 0,
            submitOTPAttemptBlockedDate = null
            // leave resend counters & blocks as-is
        )
        attemptsStore.saveMap(map)
        analytics.otpValidationSuccess()
        analytics.numberVerified()
        // SetAccountVerified and NavigateToAccountOverview are emitted from separate coroutines,
        // before and after the verified state is written.
        viewModelScope.launch {
            _events.emit(PhoneVerificationEvent.SetAccountVerified(true))
        }

        _uiState.update {
            it.copy(
                isVerified = true,
                canSubmitOtp = true,
                showSubmitButton = true,
                errorMessage = null,
                infoMessage = null
            )
        }
        // Tell the host to navigate to the account overview
        viewModelScope.launch {
            _events.emit(PhoneVerificationEvent.NavigateToAccountOverview)
        }
    }

    /**
     * Counts the failed submit and picks one of four outcomes. With limits 5 submits and 3
     * resends: {submit 4, resend 1} offers Resend; {submit 4, resend 3} locks out; {submit 2,
     * resend 1} allows a retry; {submit 2, resend 3} allows a retry with the limit banner.
     */
    fun onVerifyOtpFailure(phone: String, error: String?, showOtpTimer: Boolean) {
        // When the host asks for no timer, the expiry countdown is stopped before any branch runs.
        if (!showOtpTimer) hideExpiryTimer()
        val (map, rec) = fetchEntry(phone)

        val increaseRec = rec.copy(
            noOfSubmitOTPAttempts = rec.noOfSubmitOTPAttempts + 1
        )

        // Counts this failure. For example, 4 stored submits plus this one makes 5, which reaches
        // a limit of 5.
        val submitExceeded = increaseRec.noOfSubmitOTPAttempts >= maxSubmitPerOtp
        val resendLeft = maxResendAttempts - increaseRec.noOfResendOTPAttempts

        // Submit is spent but a resend remains. The new count is saved with no block date.
        if (submitExceeded && resendLeft > 0) {
            // Submit exhausted but Resend still available: hide the OTP timer
            map[phone] = increaseRec
            attemptsStore.saveMap(map)

            // The message is chosen before hideExpiryTimer below cancels the job. Doing it
            // afterwards would make isActive false and always give the expired message.
            val cooldownOrExpired = if (otpExpiryJob?.isActive == true && !isOTPTimerExpired)
                resourceProvider.getString(R.string.otp_submit_limit_exceeded)
            else
                resourceProvider.getString(R.string.otp_message_code_expired)

            // Puts the message under the OTP field. The banner error is kept only if the limit
            // layout is already showing.
            setOtpFieldError(cooldownOrExpired)
            hideExpiryTimer()
            // This branch is logged as "timed-out", whichever message was chosen.
            analytics.otpValidationFailed("timed-out")
            _a11y.tryEmit(A11yEffect.FocusOtpAndAnnounce(cooldownOrExpired, _uiState.value.otp))

            _uiState.update {
                it.copy(
                    showResend = true,
                    canResend = true,
                    canSubmitOtp = false,
                    showSubmitButton = true,
                    infoMessage = null,
                    showOtpExpiry = false
                )
            }
        } else if (submitExceeded) {
            // Exhausted both -> full lockout. Also make sure no cooldown/expiry visible.
            map[phone] = increaseRec.copy(
                submitOTPAttemptBlockedDate = now()
            )
            // Saves the new count together with a submit block stamped now. deriveUiFromAttempts
            // and sendCode both honour that block.
            attemptsStore.saveMap(map)

            // Stops and hides both countdowns, so no timer text stays beside the lockout banner.
            cancelTimers() // stop counters
            hideCooldown() // ensure resend timer is gone
            hideExpiryTimer()

            analytics.verificationRateLimited()
            // Tells the host the account is not verified. The lockout banner is announced through
            // the banner focus effect.
            viewModelScope.launch {
                _events.emit(PhoneVerificationEvent.SetAccountVerified(false))
            }
            _a11y.tryEmit(
                A11yEffect.FocusBannerAndAnnounce(
                    resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs)
                )
            )

            _uiState.update {
                it.copy(
                    otp = "",
                    showResend = false, canResend = false,
                    canSubmitOtp = false, showSubmitButton = true,
                    showResendLimitExceedTextLayout = true,
                    errorMessage = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    infoMessage = null,
                    showOtpInputLayoutErrorText = resourceProvider.getString(
                        R.string.limit_has_been_exceeded,
                        blockedTimeInHrs
                    ),
                    resendMessageTimerText = null,
                    showResendIn = false,
                    resendMessageTimerTextStyle = null,
                    showOtpExpiry = false,
                    isBlocked24h = true
                )
            }
        } else if (resendLeft > 0) {
            // Normal invalid OTP path -> allow another submit try
            map[phone] = increaseRec
            // A failure with budget left on both counts: the new count is saved, and the user can
            // retry submit right away.
            attemptsStore.saveMap(map)

            // The host's error text wins. The generic invalid-code string is used when it is null.
            _a11y.tryEmit(
                A11yEffect.FocusOtpAndAnnounce(
                    error ?: resourceProvider.getString(R.string.invalid_otp_message_code),
                    _uiState.value.otp
                )
            )
            analytics.otpValidationFailed("incorrect_otp")
            setOtpFieldError(
                error ?: resourceProvider.getString(R.string.invalid_otp_message_code)
            )
        } else {
            // Resend used up, submit still allowed: show the error with the limit banner
            map[phone] = increaseRec
            // Resends are spent but submits remain. The count is saved, and the field error is
            // shown with the limit layout turned on.
            attemptsStore.saveMap(map)

            // Read before the update, so an existing limit banner message survives and any other
            // banner error is cleared.
            val keepGeneric = _uiState.value.showResendLimitExceedTextLayout
            _uiState.update {
                it.copy(
                    showOtpInputLayoutError = true,
                    showResendLimitExceedTextLayout = true,
                    errorMessage = if (keepGeneric) it.errorMessage else null,
                    showOtpInputLayoutErrorText =
                        error ?: resourceProvider.getString(R.string.invalid_otp_message_code),
                    resendMessageTimerText = null,
                    isResendMessageTimerTextVisible = false,
                    resendMessageTimerTextStyle = null
                )
            }
        }
    }


    /**
     * Stops the cooldown and disables Resend but leaves showResend unchanged. blockResendNow also
     * hides the button.
     */
    internal fun hideCooldown() {
        coolDownJob?.cancel()
        _uiState.update { it.copy(canResend = false, showResendIn = false) }
    }

    /**
     * Public, and also used by handleResend. It cancels the cooldown and hides Resend entirely.
     */
    fun blockResendNow() {
        coolDownJob?.cancel()
        _uiState.update {
            it.copy(showResend = false, canResend = false, showResendIn = false)
        }
    }

    /**
     * Stores newPhone as given, without the digit filtering or leading-digit check of
     * handlePhoneChanged. It also records whether the value changed.
     */
    fun onPhoneChanged(newPhone: String) {
        val changed = newPhone != _uiState.value.phone
        _isPhoneChanged.value = changed
        _uiState.update { it.copy(phone = newPhone) }
    }

    // --- Send Path
    fun onSendCodeSuccess(startCooldown: Boolean) {
        // The phone comes from the current state, so the phone must not change between the send
        // request and this callback.
        val phone = _uiState.value.phone
        val (map, rec) = fetchEntry(phone)
        // A freshly sent code resets the submit count. The resend count stays as stored.
        val updated = rec.copy(noOfSubmitOTPAttempts = 0)
        map[phone] = updated
        attemptsStore.saveMap(map)
        analytics.otpSent()

        // Comes from the stored resend count. For example, 3 of 3 used makes it false.
        val canResend = updated.noOfResendOTPAttempts < maxResendAttempts
        // Opens the OTP entry layout only when no cooldown was requested. The resend fields it
        // sets are replaced by the else branch below, which then runs as well.
        if (!startCooldown) {
            _uiState.update {
                it.copy(
                    otp = "",
                    showResend = true,
                    resendText = resourceProvider.getString(R.string.resend),
                    canResend = true,
                    canSubmitOtp = true,
                    showSubmitButton = true,
                    showSendCodeButton = false,
                    showEditPhoneButton = true,
                    showOtpInputLayoutError = true,
                    didnotReceiveText = true,
                    showOtpInputText = true,
                    enableShowOtpInputText = true,
                    showResendIn = false,
                    showOtpExpiry = true,
                    isEditPhoneEnabled = false,
                    errorMessage = null,
                    infoMessage = null,
                    phoneEditErrorMessage = null
                )
            }
        }
        // A cooldown starts only if resends remain. Otherwise Resend is shown or hidden from the
        // counters, with no countdown.
        if (startCooldown && canResend) {
            startResendCooldown(false)
        } else {
            _uiState.update {
                it.copy(
                    showResend = canResend,
                    resendText = if (canResend) resourceProvider.getString(R.string.resend) else null,
                    canResend = canResend,
                    showResendIn = false
                )
            }
        }

        // Every successful send restarts the full expiry countdown, whichever branch ran above.
        startOtpExpiryTimer()
    }

    /**
     * Turns the host's send failure into one message for the phone field. The error codes are
     * checked before the message text, and the first matching case wins.
     */
    fun onSendCodeFailure(code: String, message: String) {
        val msg = when {
            // These two codes show the host's message, or the generic text when it is blank. No
            // analytics is logged for them.
            code == "OTP_SEND_FAILED" ||
                    code == "OTP_RATE_LIMIT_TOO_QUICK" ->
                message.ifBlank { resourceProvider.getString(R.string.generic_request_error_message) }

            // A case-insensitive substring match. For example, "Error: invalid NUMBER." matches
            // and is logged as invalid_number_type.
            message.contains("Invalid number.", ignoreCase = true) -> {
                analytics.numberInvalid("invalid_number_type")
                resourceProvider.getString(R.string.verification_invalid_phone_number)
            }

            // A denial shows the lockout text with blockedTimeInHrs, but no block date is stored.
            message.contains("Denied.", ignoreCase = true) -> {
                analytics.otpSendFailed()
                resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs)
            }

            else -> {
                analytics.otpSendFailed()
                message.ifBlank { resourceProvider.getString(R.string.generic_request_error_message) }
            }
        }

        // The message is announced on the phone field and kept as its error. The send layout is
        // otherwise left as it is.
        _a11y.tryEmit(A11yEffect.FocusPhoneAndAnnounce(msg, _uiState.value.phone))
        _uiState.update { it.copy(phoneEditErrorMessage = msg) }
    }

    /**
     * Cancels both countdowns and blanks every resend and expiry timer field.
     */
    private fun stopAllTimersAndClearExpiryUi() {
        coolDownJob?.cancel()
        otpExpiryJob?.cancel()

        // Hide resend/expiry UI so it never shows on invalid states
        _uiState.update {
            it.copy(
                resendMessageTimerText = null,
                showResendIn = false,
                resendSecondsLeft = null,
                resendMessageTimerTextStyle = null,
                showOtpExpiry = false,
                otpExpiryMinutesLeft = "00",
                otpSecondsLeft = "00"
            )
        }
    }

    /**
     * true selects the bad-leading-digit message, and false the not-ten-digits message. Both reset
     * the screen to phone entry with Send code disabled.
     */
    fun onPhoneNumberError(error: Boolean = false) {
        val msg = if (error)
            resourceProvider.getString(R.string.verification_invalid_starting_phone_number_digit)
        else
            resourceProvider.getString(R.string.verification_non_10_digit_phone_number)

        _uiState.update {
            it.copy(
                otp = "",
                showResend = false, canSendCode = false, canResend = false, canSubmitOtp = false,
                showSubmitButton = false, showSendCodeButton = true, showEditPhoneButton = false,
                phoneTextInputLayout = true, showPhoneNumberText = true,
                showOtpInputLayoutError = false, showOtpInputText = false, enableShowOtpInputText = false,
                errorMessage = null, infoMessage = null,
                phoneEditErrorMessage = msg,
                showResendIn = false, showOtpExpiry = false,
                isEditPhoneEnabled = true
            )
        }
    }

    /**
     * Resets the screen to phone entry with a message chosen from the flags.
     */
    fun onDuplicatePhoneNumber(
        isPhoneNullOrBlank: Boolean = false,
        comingFromSignUp: Boolean = false,
        isCommRespDataNull: Boolean = false,
        isSocialSignUp: Boolean = false
    ) {
        // Timers are stopped and their text is cleared before the message is chosen.
        stopAllTimersAndClearExpiryUi()

        // The first true case wins. For example, sign-up with a non-blank phone matches no case
        // and falls to else, which gives the invalid-number message. A non-sign-up flow with a
        // phone and response data gives "already linked".
        val msg = when {
            isPhoneNullOrBlank && isSocialSignUp ->
                resourceProvider.getString(R.string.verification_invalid_phone_number)

            comingFromSignUp && isPhoneNullOrBlank ->
                resourceProvider.getString(R.string.verification_phone_number_already_linked)

            !comingFromSignUp && isPhoneNullOrBlank && !isCommRespDataNull ->
                resourceProvider.getString(R.string.verification_phone_number_already_linked)

            !comingFromSignUp && !isPhoneNullOrBlank && !isCommRespDataNull ->
                resourceProvider.getString(R.string.verification_phone_number_already_linked)

            !comingFromSignUp && isPhoneNullOrBlank && isCommRespDataNull ->
                resourceProvider.getString(R.string.verification_invalid_phone_number)

            else ->
                resourceProvider.getString(R.string.verification_invalid_phone_number)
        }

        // Logged as number_already_linked for every flag combination, including the ones that show
        // the invalid-number text.
        analytics.numberInvalid("number_already_linked")
        _a11y.tryEmit(A11yEffect.FocusPhoneAndAnnounce(msg, _uiState.value.phone))

        // Unlike onPhoneNumberError, this reset also clears the OTP field error text and hides the
        // resend timer text.
        _uiState.update {
            it.copy(
                otp = "",
                showResend = false, canSendCode = false, canResend = false, canSubmitOtp = false,
                showSubmitButton = false, showSendCodeButton = true, showEditPhoneButton = false,
                showPhoneNumberText = true,
                showOtpInputLayoutError = false, didnotReceiveText = false,
                showOtpInputText = false, enableShowOtpInputText = false,
                errorMessage = null, infoMessage = null,
                phoneEditErrorMessage = msg,
                showOtpInputLayoutErrorText = null,
                showResendIn = false, isResendMessageTimerTextVisible = false, showOtpExpiry = false,
                isEditPhoneEnabled = true
            )
        }
    }

    /**
     * Shows msg under the OTP field and hides the resend timer text. errorMessage is kept only
     * while the limit-exceeded layout is visible, so the lockout banner is not wiped.
     */
    internal fun setOtpFieldError(msg: String) {
        val keepGeneric = _uiState.value.showResendLimitExceedTextLayout
        _uiState.update {
            it.copy(
                showOtpInputLayoutError = true,
                errorMessage = if (keepGeneric) it.errorMessage else null,
                showOtpInputLayoutErrorText = msg,
                resendMessageTimerText = null,
                isResendMessageTimerTextVisible = false,
                resendMessageTimerTextStyle = null
            )
        }
    }
}
