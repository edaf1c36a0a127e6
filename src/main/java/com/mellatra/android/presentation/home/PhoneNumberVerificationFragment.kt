/*
 * Runs the screen where a user confirms a phone number with a one-time code. It shows the number,
 * sends, resends and verifies the code, and leaves by back rules that depend on how the screen was
 * opened. The send, resend and submit clicks set `pending` and then send an event to
 * PhoneNumberVerificationViewModel. Results arriving on
 * accountOverviewViewModel.authenticateUserProfileUpdate are sorted by `pending` plus the response
 * code or message, handed back to that view model, and `pending` then drops to NONE. The view
 * model's uiState is drawn by render, and its phoneVerificationAction stream drives dialogs, OTP
 * focus and navigation. Much of the code speaks to screen readers through transparent live-region
 * views, with the lastAnnounced fields and bucketed timers cutting repeated speech.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.AppWebRemoteConfigsResponse
import com.mellatra.android.databinding.FragmentPhoneNumberVerificationBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.home.viewmodel.MainSharedViewModel
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel
import com.mellatra.android.util.disable
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.PhoneNumberFormattingTextWatcher
import com.mellatra.android.util.ui.PhoneNumberVerificationUtil
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * This fragment shows Phone Number Verification Fragment.
 */
@AndroidEntryPoint
class PhoneNumberVerificationFragment : Hilt_PhoneNumberVerificationFragment() {

    /**
     * Activity-scoped, so its state outlives this fragment. It supplies the remote configs, the
     * phone form state, the profile update results and the login check used on back.
     */
    internal val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()
    internal val checkoutViewModel: CheckoutViewModel by activityViewModels()
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()
    /**
     * Digits-only copy of the "phoneNumber" argument, e.g. "(555) 123-4567" becomes "5551234567".
     * It stays null when the fragment has no arguments and is "" when the argument is absent. A
     * blank value picks the add-and-verify title and makes setUpObservers report a missing phone.
     */
    internal var phoneNumber: String? = null
    /**
     * Set true around the programmatic setText in setPhoneNumber, and set true by the formatting
     * watcher around its own account-model update. While it is true, the watcher skips pushing the
     * field into accountOverviewViewModel.
     */
    private var ignorePhoneNumberEditTextChange: Boolean = false
    /**
     * Kept as a field so the watcher can detach and reattach itself while it rewrites the phone
     * text.
     */
    internal var phoneNumberFormattingTextWatcher: PhoneNumberFormattingTextWatcher? = null
    /**
     * True only while render copies state.otp into the field, so the OTP TextWatcher does not echo
     * that write back to the view model as an OtpChanged event.
     */
    private var ignoreOtpEdit = false

    internal val viewModel: PhoneNumberVerificationViewModel by viewModels()
    private var _binding: FragmentPhoneNumberVerificationBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    internal val binding get() = _binding!!
    /**
     * Navigation flags read from the arguments. They choose the title text and where
     * handleBackPress goes.
     */
    private var comingFromSignUp = false
    private var isSocialSignUp = false
    private var isCommRespDataNull = false
    private var zigZagAnimation: AnimationDrawable? = null
    /**
     * Set by the formatting watcher to whether the field's digits differ from the text the field
     * held when the watcher was installed.
     */
    private var profileUpdated = false
    private var phoneNumberUtil: PhoneNumberUtil? = null
    private var appWebRemoteConfigsResponse: AppWebRemoteConfigsResponse? = null
    private var comingFromContactInfo: Boolean = false
    private var comingFromProfileUpdate: Boolean = false

    /**
     * Last phone error sent to the phone announcer. It is cleared whenever the error becomes
     * blank, so the same error can be spoken again after it has gone away.
     */
    private var lastAnnouncedPhoneError: String? = null
    /**
     * Last resend-limit or blocked banner message spoken by a11yErrorAnnouncer.announceIfChanged.
     * It is cleared when neither banner condition holds.
     */
    private var lastAnnouncedBanner: String? = null
    /**
     * Set to 5 at the 4:50 expiry mark and cleared when the expiry timer hides.
     */
    private var lastAnnouncedTimerMinute: Int? = null
    /**
     * Whole-minute bucket of the OTP expiry last announced. It is null until the timer first
     * shows, and again after the timer hides.
     */
    private var lastAnnouncedTimerBucket: Int? = null
    /**
     * Fifteen-second bucket of the resend countdown last announced. It is null when the countdown
     * is not shown.
     */
    private var lastAnnouncedResendBucket: Int? = null
    /**
     * Lets render clear the timer dedupe fields once, on the change from visible to hidden, rather
     * than on every hidden render.
     */
    private var timerWasVisible = false
    /**
     * Edge detector: render focuses and announces the OTP field only when it goes from hidden to
     * shown.
     */
    private var otpFieldVisible = false

    /**
     * Assigned in onViewCreated. render reads it, and render only runs once the view lifecycle
     * reaches STARTED, after the assignment.
     */
    private lateinit var otpEditTextDelegate: OtpAccessibilityDelegate
    private var errorSpeaker: ErrorSpeaker? = null


    /**
     * Marks which request the next authenticateUserProfileUpdate result answers. DEFAULT covers a
     * result that arrives before any send, resend or submit click. NONE means the last result was
     * already handled, so a further emission changes nothing but the spinner.
     */
    private enum class Pending {
        NONE,
        DEFAULT,
        SEND_CODE,
        RESEND,
        VERIFY
    }

    /**
     * Starts as DEFAULT, so the first result that arrives after the screen opens goes through the
     * DEFAULT rules in setUpObservers.
     */
    private var pending: Pending = Pending.DEFAULT


    override val analyticsScreen = AnalyticsNavigationScreen.PHONE_NUMBER_VERIFICATION_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Gets the PhoneNumberUtil singleton and inflates the layout without attaching it; the
     * container only supplies layout params. It also loads the spinner animation. binding is
     * usable from here on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        phoneNumberUtil = PhoneNumberUtil.getInstance()
        _binding = FragmentPhoneNumberVerificationBinding.inflate(inflater, container, false)
        val constraintLayout = binding.root
        val progressBar = binding.spinnerLayout.spinner
        zigZagAnimation = ViewUtils.loadZigZagAnimation(progressBar)
        return constraintLayout
    }

    /**
     * The order of steps matters. The arguments must be read before resetVerificationTitle and
     * OnCreateModal use them, and setPhoneNumber fills the field before setUpListeners attaches
     * the formatting watcher. The back callback is tied to the view lifecycle, so it is removed
     * with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each time the view lifecycle reaches STARTED, this collects uiState again and renders
        // every state it emits. Collection stops when the view drops below STARTED.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    render(state)
                }
            }
        }
        // The view model's requests (send, resend and verify the code), its one-off events and
        // its announcements, and the phone field's format errors.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectEvents() }
                launch { collectA11yEffects() }
                launch { observePhoneNumberErrors() }
            }
        }
        // May return null. Each setting below then falls back to its default.
        appWebRemoteConfigsResponse = accountOverviewViewModel.fetchAppWebRemoteConfigs()
        arguments?.let {
            comingFromSignUp =
                it.getBoolean("comingFromSignUp", false)
            isSocialSignUp =
                it.getBoolean("isSocialSignUp", false)
            isCommRespDataNull =
                it.getBoolean("isCommRespDataNull", false)
            comingFromProfileUpdate =
                it.getBoolean("comingFromProfileUpdate", false)
            comingFromContactInfo =
                it.getBoolean("comingFromContactInfo", false)
            phoneNumber =
                it.getString("phoneNumber", "").filter { char -> char.isDigit() }
        }
        otpEditTextDelegate = OtpAccessibilityDelegate(binding.otpInputLayout)
        binding.otpInputText.accessibilityDelegate = otpEditTextDelegate

        resetVerificationTitle()
        // Passes the raw argument, not the digit-filtered copy. Missing configs fall back to 0
        // resend attempts, 0 submit attempts, 24 hours blocked, 6 digits, a 30 s cooldown and a
        // 300 s expiry.
        viewModel.onEvent(
            PhoneNumberVerificationViewModel.PhoneVerificationEvent.OnCreateModal(
                phoneNumberArg = arguments?.getString("phoneNumber"),
                maxResendAttempts = appWebRemoteConfigsResponse?.maxResendAttempts ?: 0,
                maxSubmitPerOtp = appWebRemoteConfigsResponse?.maxSubmitCodeFailureAttempts
                    ?: 0,
                blockedTimeInHrs = appWebRemoteConfigsResponse?.blockedTime ?: 24,
                maxOtpDigits = appWebRemoteConfigsResponse?.noOfDigits ?: 6,
                resendCoolDownInSeconds = appWebRemoteConfigsResponse?.resendCooldownInSeconds ?: 30,
                otpExpiryInSeconds = appWebRemoteConfigsResponse?.otpExpiryInSeconds ?: 300,
                otpAlreadySent = true,
                comingFromSignUp = comingFromSignUp
            )
        )

        binding.apply {
            // Runs before setUpListeners, so no formatting watcher is attached yet when the field
            // is first filled.
            setPhoneNumber(phoneNumber)
            resetViews()

            closeOverlay.clearFocus()
            // The phone field is made reachable by screen readers and by touch, whatever its
            // enabled state. render later narrows focusability to state.isEditPhoneEnabled.
            phoneEditText.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            phoneEditText.isFocusable = true
            phoneEditText.isFocusableInTouchMode = true
            // Gives the phone field its spoken hint and reports the layout's current error in its
            // accessibility node.
            bindErrorOnFocus(
                phoneTextInputLayout,
                phoneEditText,
                getString(R.string.phone_number_lbl_accessibility)
            )
            // The delegate set here on the OTP field is replaced by otpEditTextDelegate further
            // down.
            bindErrorOnFocus(
                otpInputLayout,
                otpInputText,
                getString(R.string.accessibility_OTP_6_digit_code)
            )
            // Same fallback of 6 digits that OnCreateModal receives, so the filter and the view
            // model agree on the code length.
            val noOfDigits = appWebRemoteConfigsResponse?.noOfDigits ?: 6
            // Filters run in array order, and each one receives the previous filter's output, so
            // the announcing filter sees the edit before the length cap is applied.
            otpInputText.filters = arrayOf<InputFilter>(
                createAnnounceMaxLenFilter(noOfDigits),
                InputFilter.LengthFilter(noOfDigits)
            )
            // Reinstalls OtpAccessibilityDelegate after bindErrorOnFocus replaced it, so the OTP
            // field ends with this delegate. Moving this line above bindErrorOnFocus would leave
            // the compat delegate in effect.
            otpInputText.accessibilityDelegate = otpEditTextDelegate
            // Losing focus clears the delegate's once-per-focus flag, so the next focus speaks the
            // OTP prompt again.
            otpInputText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    otpEditTextDelegate.otpAnnouncedOnThisFocus = false
                }
            }
            // The announcer stays VISIBLE, so accessibility services can read it, but it is drawn
            // fully transparent. Being neither clickable nor focusable, it speaks only through its
            // assertive live region when its text changes.
            a11yErrorAnnouncer.apply {
                visibility = View.VISIBLE
                alpha = 0f
                isClickable = false
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
            }
            a11yPhoneErrorAnnouncer.apply {
                visibility = View.VISIBLE
                alpha = 0f
                isClickable = false
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
            }

            // Every back press goes through handleBackPress instead of the default pop.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
            // Listeners come first; setUpObservers may immediately report a missing phone and
            // disable the send button.
            setUpListeners()
            setUpObservers()

            // Mirrors the account model's validation of the phone field into the layout. A
            // non-empty message is shown without the error icon, and an empty one clears and
            // disables the error so the layout frees its error space.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Observe updateContactInfoFormState from AccountOverviewViewModel
                    accountOverviewViewModel.updateContactInfoPhoneNumberFormState.collect { formState ->

                        // Update phoneEditText error in UI based on state
                        val phoneNumberError = formState.phoneNumber
                        if (!phoneNumberError.isNullOrEmpty()) {
                            binding.phoneTextInputLayout.error = phoneNumberError
                            binding.phoneTextInputLayout.errorIconDrawable = null
                        } else {
                            binding.phoneTextInputLayout.error = ""
                            binding.phoneTextInputLayout.isErrorEnabled = false
                        }
                    }
                }
            }

            // Announces each new phone error once. distinctUntilChanged drops repeats of the same
            // message in a row, and lastAnnouncedPhoneError blocks a repeat until render clears
            // it. The field takes input focus so the error sits next to the cursor.
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiState
                        .map { it.phoneEditErrorMessage }
                        .distinctUntilChanged()
                        .collect { msg ->
                            val trimmed = msg.orEmpty().trim()
                            if (trimmed.isEmpty()) {
                                lastAnnouncedPhoneError = null
                                return@collect
                            }
                            if (trimmed != lastAnnouncedPhoneError) {
                                val til = binding.phoneTextInputLayout
                                til.error = trimmed              // keep visual error in layout
                                binding.phoneEditText.isFocusable = true
                                til.editText?.setFocusableInTouchMode(true)
                                til.editText?.requestFocus()

                                binding.a11yPhoneErrorAnnouncer.apply {

                                    text = trimmed
                                    contentDescription = trimmed
                                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                                    accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE

                                    post {
                                        // The event is posted, so it runs after the text change
                                        // lands. It is sent only when the AccessibilityManager is
                                        // enabled, because sendAccessibilityEventUnchecked does
                                        // not check that itself.
                                        val evt = AccessibilityEvent.obtain(
                                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                                        )
                                        evt.contentChangeTypes = AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT
                                        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                                            ?.takeIf { it.isEnabled }
                                            ?.let { sendAccessibilityEventUnchecked(evt) }
                                    }
                                }

                                lastAnnouncedPhoneError = trimmed
                            }
                        }
                }
            }

            // These repeat settings from above; alpha stays 0 from the earlier block.
            binding.a11yErrorAnnouncer.apply {
                visibility = View.VISIBLE
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
            }

            binding.a11yPhoneErrorAnnouncer.apply {
                visibility = View.VISIBLE
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
            }

            // Resend-limit text changes interrupt current speech.
            binding.resendLimitExceedText.accessibilityLiveRegion =
                View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE

            // Timer: no live region so it doesn't interrupt
            binding.resendMessageTimerText.accessibilityLiveRegion =
                View.ACCESSIBILITY_LIVE_REGION_NONE


            // One instance per view, because it keeps the hash of the last message it spoke.
            errorSpeaker = ErrorSpeaker(binding.root)


        }


    }

    /**
     * Works out the length the edit would produce and rejects the whole edit if it overflows.
     * Example with maxLen 6: dest "12345", paste "78" at the end, removed 0, inserted 2, newLen 7
     * > 6. The filter announces the limit and returns "", so neither digit is kept even though one
     * would fit, and any selected text in dest is still removed. Returning null keeps the edit
     * unchanged.
     */
    private fun createAnnounceMaxLenFilter(maxLen: Int): InputFilter =
        InputFilter { source, start, end, dest, dstart, dend ->
            val removed = (dend - dstart)
            val inserted = (end - start)
            val newLen = dest.length - removed + inserted
            if (newLen > maxLen) {
                binding.a11yErrorAnnouncer.speakLiveRegion(
                    getString(R.string.accessibility_edit_otp, maxLen)
                )
                ""
            } else null
        }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the instruction visible first, so each call starts from the same base. A user not from
     * sign-up with a phone gets the verify title. One without a phone gets add-and-verify with no
     * instruction. A sign-up user gets the account-created title with no instruction. Each title
     * gets its own spoken description.
     */
    private fun resetVerificationTitle() {
        binding.verificationInstruction.visibility = View.VISIBLE
        if (!comingFromSignUp && !phoneNumber.isNullOrBlank()) {
            binding.verificationTitle.contentDescription =
                getText(R.string.accessibility_verify_phone_number)
            binding.verificationTitle.text = getText(R.string.verify_phone_number)
        } else if (!comingFromSignUp && phoneNumber.isNullOrBlank()) {
            binding.verificationInstruction.visibility = View.GONE
            binding.verificationTitle.contentDescription =
                getText(R.string.accessibility_add_and_verify_phone_number)
            binding.verificationTitle.setText(R.string.add_and_verify_phone_number)
        } else {
            if (comingFromSignUp) {
                binding.verificationTitle.contentDescription =
                    getText(R.string.accessibility_account_created_verify_phone_number)
                binding.verificationTitle.text =
                    getText(R.string.account_created_verify_phone_number)
                binding.verificationInstruction.visibility = View.GONE
            } else {
                binding.verificationTitle.contentDescription =
                    getText(R.string.accessibility_verify_phone_number)
                binding.verificationTitle.setText(R.string.verify_phone_number)
            }

        }
    }

    /**
     * Start state of the resend area before the first render overrides it.
     */
    private fun resetViews() {
        binding.didntReceiveText.show()
        binding.resendMessageTimerText.hide()
        binding.resendInText.hide()
        binding.resendLimitExceedText.hide()
    }

    private fun setUpListeners() {
        binding.apply {
            // Runs on every layout pass. If the layout has a second child, it reapplies a top
            // padding of 12 and a bottom padding of 5, which setPadding takes as raw pixels.
            phoneTextInputLayout.viewTreeObserver.addOnGlobalLayoutListener {
                if (phoneTextInputLayout.childCount > 1) {
                    phoneTextInputLayout.getChildAt(1)?.setPadding(
                        0, 12, 0,
                        5
                    )
                }
            }

            otpInputLayout.viewTreeObserver.addOnGlobalLayoutListener {
                if (otpInputLayout.childCount > 1) {
                    otpInputLayout.getChildAt(1)?.setPadding(
                        0, 12, 0,
                        5
                    )
                }
            }
            setPhoneNumberFieldTextWatcher()

            closeOverlay.contentDescription = getText(R.string.accessibility_close_button)
            editText.contentDescription = getText(R.string.accessibility_edit_phone_number_button)

            // Tells the view model first, so the field can become editable, then moves focus into
            // it.
            editText.setSafeOnClickListener {
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.EditPhoneClicked)
                phoneEditText.requestFocus()
            }
            // Closing and verifying later send the same skipped event.
            closeOverlay.setSafeOnClickListener {
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.skipped)
            }
            verifyLaterButton.setSafeOnClickListener {
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.skipped)
            }
            // An empty code is announced as invalid, but the submit still goes ahead; the view
            // model decides what happens. pending is set before the event, so the result that
            // follows is read as a verify.
            submitCodeButton.setSafeOnClickListener {
                if (binding.otpInputText.text?.toString()?.trim().isNullOrEmpty()) {
                    binding.a11yErrorAnnouncer.speakLiveRegion(getString(R.string.invalid_otp_message_code))
                }
                pending = Pending.VERIFY
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.SubmitCodeClicked)
            }
            // pending is set before the event, so the result that follows is read by the SEND_CODE
            // rules.
            sendCodeButton.setSafeOnClickListener {
                resetVerificationTitle()
                pending = Pending.SEND_CODE
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.SendCodeClicked)
            }
            // Clears the old OTP error and text. Because ignoreOtpEdit is false here, setText("")
            // also sends OtpChanged("") to the view model.
            resendText.setSafeOnClickListener {
                otpInputLayout.error = null
                otpInputLayout.isErrorEnabled = false
                binding.otpInputText.setText("")
                pending = Pending.RESEND
                viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.ResendClicked)
            }
            otpInputText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Forwards every user edit of the code. render's own writes are skipped through
                // ignoreOtpEdit.
                override fun afterTextChanged(s: Editable?) {
                    if (ignoreOtpEdit) return
                    viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.OtpChanged(s?.toString().orEmpty()))
                }
            })


            phoneEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Empty text sends nothing; the formatting watcher handles the empty case by
                // disabling the send button.
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty()) {
                        viewModel.onEvent(
                            PhoneNumberVerificationViewModel.PhoneVerificationEvent.PhoneChanged(
                                s.toString()
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Installs the formatting watcher and the collector of view-model actions. `current` is
     * captured once, when this runs, and every later profileUpdated check compares against it.
     */
    private fun setPhoneNumberFieldTextWatcher() {
        binding.apply {
            var current = phoneEditText.text.toString()
            phoneNumberFormattingTextWatcher =
                object : PhoneNumberFormattingTextWatcher() {
                    // The watcher detaches itself around each of its own edits, so those edits do
                    // not re-enter this method. The edits happen in order: empty handling,
                    // leading-digit rejection, reformatting, the base class's processing, then the
                    // push to the account model.
                    override fun afterTextChanged(s: Editable) {
                        // Empty input disables send and clears the error, then carries on through
                        // the remaining steps.
                        if (s.isEmpty()) {
                            sendCodeButton.setEnabled(false)
                            phoneTextInputLayout.error = ""
                            phoneTextInputLayout.isErrorEnabled = false
                        }
                        // A first character of 0 or 1 is sent to the view model as typed, then the
                        // field is emptied while detached. The method returns before formatting
                        // and the account-model push. Typing "1" leaves the field empty.
                        if (s.isNotEmpty() && (s.first() == '0' || s.first() == '1')) {
                            viewModel.onEvent(
                                PhoneNumberVerificationViewModel.PhoneVerificationEvent.PhoneChanged(
                                    s.toString()
                                )
                            )
                            phoneEditText.removeTextChangedListener(this)
                            s.replace(0, s.length, "")
                            phoneEditText.addTextChangedListener(this)
                            return
                        }
                        // Reformats only inputs of 1 to 10 digits; longer input is left as typed.
                        // The caret moves to the end, clamped to the field length.
                        if (s.isNotEmpty() && s.filter { it.isDigit() }.length <= 10) {
                            val formatted = this.format(s.toString())
                            if (s.toString() != formatted) {
                                phoneEditText.removeTextChangedListener(this)
                                phoneEditText.setText(formatted)
                                phoneEditText.setSelection(
                                    formatted.length.coerceAtMost(
                                        phoneEditText.text?.length ?: 0
                                    )
                                )
                                phoneEditText.addTextChangedListener(this)
                            }
                        }

                        // The base class's processing runs while detached, so any change it makes
                        // to `s` does not trigger this override again.
                        phoneEditText.removeTextChangedListener(this)
                        super.afterTextChanged(s)
                        phoneEditText.addTextChangedListener(this)

                        // Sends the shown text to the account model and validates it. The
                        // form-state collector in onViewCreated then shows or clears the phone
                        // error. Example: initial "(555) 123-4567" edited to "(555) 123-4568"
                        // makes profileUpdated true.
                        if (!ignorePhoneNumberEditTextChange) {
                            ignorePhoneNumberEditTextChange = true
                            profileUpdated = current.filter { it.isDigit() } !=
                                phoneEditText.text.toString().filter { it.isDigit() }
                            accountOverviewViewModel.setPhoneNumber(phoneEditText.text.toString())
                            accountOverviewViewModel.validateForm()
                            ignorePhoneNumberEditTextChange = false
                        }
                    }
                }
            phoneEditText.addTextChangedListener(phoneNumberFormattingTextWatcher)


            // One-off actions from the view model, collected while the view is STARTED.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.phoneVerificationAction.collect { action ->
                        when (action) {
                            is PhoneVerificationAction.ShowError -> showGenericErrorDialog(action.shouldFinish)
                            // resendText loses focus and stays unfocusable for one frame, so it
                            // cannot take focus back. Focus and the spoken prompt then move to the
                            // OTP field before the profile refresh is requested.
                            PhoneVerificationAction.OpenNormalFlow -> {
                                binding.resendText.clearFocus()
                                binding.resendText.isFocusable = false
                                binding.resendText.post { binding.resendText.isFocusable = true }

                                binding.a11yPhoneErrorAnnouncer.apply {
                                    isFocusable = false
                                }

                                focusOtpField(getString(R.string.accessibility_OTP_6_digit_code))
                                navigationListener?.refreshProfileData()
                            }

                            // A duplicate number resets the title, disables send and tells the
                            // view model.
                            PhoneVerificationAction.ShowDuplicateFlow -> {
                                resetVerificationTitle()
                                sendCodeButton.disable()
                                viewModel.onDuplicatePhoneNumber()
                            }

                            // Hides the spinner and reports success with the field's digits. It
                            // then goes to checkout when opened from contact info; otherwise it
                            // pops this screen.
                            PhoneVerificationAction.NavigatePayment -> {
                                showLoadingSpinner(false)
                                viewModel.onVerifyOtpSuccess(
                                    phone = binding.phoneEditText.text.toString().filter { it.isDigit() }
                                )
                                if (comingFromContactInfo) {
                                    findNavController().navigateSafely(
                                        R.id.action_phone_number_verification_fragment_to_checkout_fragment
                                    )
                                } else {
                                    findNavController().popBackStack()
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a missing phone at once and sorts every profile-update result by `pending`. A blank
     * number is reported with all the opening flags so the view model can pick the matching state.
     */
    private fun setUpObservers() {
        binding.apply {
            if (phoneNumber.isNullOrBlank()) {
                resetVerificationTitle()
                sendCodeButton.disable()
                viewModel.onDuplicatePhoneNumber(
                    isPhoneNullOrBlank = true,
                    comingFromSignUp = comingFromSignUp,
                    isCommRespDataNull = isCommRespDataNull,
                    isSocialSignUp = isSocialSignUp
                )
            }
            // The callback runs for each result while the view is started.
            ObserverWhileStartedImpl(
                viewLifecycleOwner,
                accountOverviewViewModel.authenticateUserProfileUpdate
            ) { result ->
                when (result) {
                    is UIResult.Success -> {
                        showLoadingSpinner(false)

                        // The code and message come from the communication response. The message
                        // prefers data.message, then the util's message, then "". A null response
                        // gives an empty code and an empty message, which leads to the fallback
                        // branches.
                        val comm = result.data.communicationResponse
                        val codeFromResp    = comm?.let { PhoneNumberVerificationUtil.getPhoneNumberVerificationErrorCode(it) }.orEmpty()
                        val messageFromResp = comm?.data?.message
                            ?: comm?.let { PhoneNumberVerificationUtil.getPhoneNumberVerificationErrorMessage(it) }.orEmpty()

                        val msg = messageFromResp.trim()
                        // The response flags count as set only when they equal 1.
                        val isPhoneVerified = comm?.data?.isPhoneVerified == 1
                        val isPhoneNoDuplictate = comm?.data?.isPhoneNoDuplicate == 1

                        val phoneDigits = binding.phoneEditText.text.toString().filter { it.isDigit() }

                        // Inside each branch the first matching case wins, and message matches
                        // ignore case. A message holding both "otp sent" and "Denied." is treated
                        // as sent.
                        when (pending) {
                            Pending.DEFAULT -> {
                                when {
                                    codeFromResp == "otp_sent"
                                            || msg.contains("otp sent", true) -> {
                                        // On the DEFAULT path a sent code does not start the
                                        // resend cooldown.
                                        viewModel.onSendCodeSuccess(startCooldown = false)
                                    }

                                    codeFromResp == PhoneNumberVerificationUtil.DUPLICATE_PHONE_NUMBER
                                            || msg.contains("Phone number is already linked to an existing account", true)
                                            || isPhoneNoDuplictate == true -> {
                                        binding.sendCodeButton.disable()
                                        viewModel.onDuplicatePhoneNumber()
                                    }

                                    // On the DEFAULT path an invalid or unfound number becomes
                                    // InvalidPhoneErrorOnStart, not a send failure.
                                    codeFromResp in listOf(PhoneNumberVerificationUtil.INVALID_PHONE_FORMAT, PhoneNumberVerificationUtil.PHONE_LOOKUP_FAILED) ||
                                            msg.contains("Invalid number.", true) ||
                                            msg.contains("Forbidden", true) ||
                                            msg.contains("Not Found", true) ->
                                        viewModel.onEvent(PhoneNumberVerificationViewModel.PhoneVerificationEvent.InvalidPhoneErrorOnStart)

                                    // Only the DEFAULT path sends the too-quick code here with the
                                    // server message.
                                    codeFromResp in listOf(PhoneNumberVerificationUtil.OTP_SEND_FAILED, PhoneNumberVerificationUtil.OTP_RATE_LIMIT_TOO_QUICK) ->
                                        viewModel.onSendCodeFailure(codeFromResp, msg)

                                    // A rate limit is reported with the fixed text "Denied.",
                                    // whatever the server said.
                                    codeFromResp == PhoneNumberVerificationUtil.OTP_RATE_LIMIT_EXCEEDED
                                            || msg.contains("Denied.", true) ->
                                        viewModel.onSendCodeFailure(codeFromResp, "Denied.")

                                    isPhoneNoDuplictate == true -> {
                                        binding.sendCodeButton.disable()
                                        viewModel.onDuplicatePhoneNumber()
                                    }

                                    // With a phone present, any other outcome is a send failure; a
                                    // blank message falls back to the generic text. This format
                                    // check is case-sensitive, unlike the others.
                                    !phoneNumber.isNullOrBlank() &&
                                            !msg.contains("'Number' is not in the correct format.") -> {
                                        viewModel.onSendCodeFailure(
                                            codeFromResp,
                                            msg.ifBlank { getString(R.string.generic_request_error_message) }
                                        )
                                    }

                                    else -> {
                                        // With no phone, or the format message, the screen is
                                        // treated like a missing number. Example: phoneNumber ""
                                        // and an empty message land here.
                                        resetVerificationTitle()

                                        binding.sendCodeButton.disable()
                                        viewModel.onDuplicatePhoneNumber(isPhoneNullOrBlank = true, comingFromSignUp = comingFromSignUp, isSocialSignUp = isSocialSignUp)
                                    }
                                }
                            }
                            // Requests a profile refresh for every send result, before the result
                            // is read.
                            Pending.SEND_CODE -> {
                                navigationListener?.refreshProfileData()
                                when {
                                    codeFromResp == "otp_sent"
                                            || msg.contains("otp sent", true) -> {
                                        // A sent code then moves focus and the spoken prompt from
                                        // resendText to the OTP field.
                                        viewModel.onSendCodeSuccess(startCooldown = false)
                                        binding.resendText.clearFocus()
                                        binding.resendText.isFocusable = false
                                        binding.resendText.post { binding.resendText.isFocusable = true }

                                        focusOtpField(getString(R.string.accessibility_OTP_6_digit_code))
                                    }

                                    codeFromResp == PhoneNumberVerificationUtil.DUPLICATE_PHONE_NUMBER
                                            || msg.contains("Phone number is already linked to an existing account", true)
                                            || isPhoneNoDuplictate == true -> {
                                        binding.sendCodeButton.disable()
                                        viewModel.onDuplicatePhoneNumber()
                                    }

                                    // On SEND_CODE and RESEND an invalid number is reported with
                                    // the fixed text "Invalid number.".
                                    codeFromResp in listOf(PhoneNumberVerificationUtil.INVALID_PHONE_FORMAT, PhoneNumberVerificationUtil.PHONE_LOOKUP_FAILED) ||
                                            msg.contains("Invalid number.", true) ||
                                            msg.contains("Forbidden", true) ||
                                            msg.contains("Not Found", true) ->
                                        viewModel.onSendCodeFailure(codeFromResp, "Invalid number.")

                                    codeFromResp == PhoneNumberVerificationUtil.OTP_SEND_FAILED ->
                                        viewModel.onSendCodeFailure(codeFromResp, msg)

                                    codeFromResp == PhoneNumberVerificationUtil.OTP_RATE_LIMIT_EXCEEDED
                                            || msg.contains("Denied.", true) ->
                                        viewModel.onSendCodeFailure(codeFromResp, "Denied.")

                                    else -> {
                                        viewModel.onSendCodeFailure(codeFromResp,
                                            msg.ifBlank { getString(R.string.generic_request_error_message) }
                                        )
                                    }
                                }
                            }

                            // Same rules as SEND_CODE, except that a sent code starts the cooldown
                            // and no profile refresh is requested.
                            Pending.RESEND -> {
                                when {
                                    codeFromResp == "otp_sent"
                                            || msg.contains("otp sent", true) -> {
                                        viewModel.onSendCodeSuccess(startCooldown = true)
                                        binding.resendText.clearFocus()
                                        binding.resendText.isFocusable = false
                                        binding.resendText.post { binding.resendText.isFocusable = true }

                                        focusOtpField(getString(R.string.accessibility_OTP_6_digit_code))
                                    }

                                    codeFromResp == PhoneNumberVerificationUtil.DUPLICATE_PHONE_NUMBER
                                            || msg.contains("Phone number is already linked to an existing account", true)
                                            || isPhoneNoDuplictate == true -> {
                                        binding.sendCodeButton.disable()
                                        viewModel.onDuplicatePhoneNumber()
                                    }

                                    codeFromResp in listOf(PhoneNumberVerificationUtil.INVALID_PHONE_FORMAT, PhoneNumberVerificationUtil.PHONE_LOOKUP_FAILED) ||
                                            msg.contains("Invalid number.", true) ||
                                            msg.contains("Forbidden", true) ||
                                            msg.contains("Not Found", true) ->
                                        viewModel.onSendCodeFailure(codeFromResp, "Invalid number.")

                                    codeFromResp == PhoneNumberVerificationUtil.OTP_SEND_FAILED ->
                                        viewModel.onSendCodeFailure(codeFromResp, msg)

                                    codeFromResp == PhoneNumberVerificationUtil.OTP_RATE_LIMIT_EXCEEDED
                                            || msg.contains("Denied.", true) ->
                                        viewModel.onSendCodeFailure(codeFromResp, "Denied.")

                                    else -> {
                                        viewModel.onSendCodeFailure(codeFromResp,
                                            msg.ifBlank { getString(R.string.generic_request_error_message) }
                                        )
                                    }
                                }
                            }

                            // Success is decided by isPhoneVerified alone, whatever the code or
                            // message says.
                            Pending.VERIFY -> {
                                if (isPhoneVerified) {
                                    // OTP accepted
                                    viewModel.onVerifyOtpSuccess(phone = phoneDigits)
                                    if (comingFromContactInfo) {
                                        findNavController().navigateSafely(
                                            R.id.action_phone_number_verification_fragment_to_checkout_fragment
                                        )
                                    } else {
                                        findNavController().popBackStack()
                                    }
                                } else {
                                    when {
                                        codeFromResp == PhoneNumberVerificationUtil.INVALID_OTP
                                                || msg.contains("invalid identity or code", true)
                                                || msg.contains("invalid code", true)
                                                || msg.contains("incorrect", true) -> {
                                            // The third argument is showOtpTimer. Only a wrong
                                            // code keeps the timer shown; expiry, rate limit and
                                            // other failures pass false.
                                            viewModel.onVerifyOtpFailure(phoneDigits ,getString(R.string.invalid_otp_message_code),true)
                                        }

                                        codeFromResp == PhoneNumberVerificationUtil.EXPIRED_OTP
                                                || msg.contains("expired", true) -> {
                                            viewModel.onVerifyOtpFailure(phoneDigits  ,getString(R.string.otp_message_code_expired),false)
                                        }

                                        codeFromResp == PhoneNumberVerificationUtil.OTP_RATE_LIMIT_EXCEEDED
                                                || msg.contains("Denied.", true) -> {
                                            viewModel.onVerifyOtpFailure(phoneDigits,getString(R.string.limit_has_been_exceeded),false)
                                        }

                                        else -> {
                                            viewModel.onVerifyOtpFailure(phoneDigits,msg.ifBlank { getString(R.string.generic_request_error_message) },false)
                                        }
                                    }
                                }
                            }
                            Pending.NONE -> { /* ignore */ }
                        }

                        // Every Success result clears pending, so a later emission goes to the
                        // NONE branch.
                        pending = Pending.NONE
                    }

                    is UIResult.Error -> {
                        // A failed request is reported against the pending request with an empty
                        // code and the error or the generic message. DEFAULT and NONE report
                        // nothing, and pending is cleared here too.
                        showLoadingSpinner(false)
                        val msg =
                            result.error ?: getString(R.string.generic_request_error_message)
                        when (pending) {
                            Pending.SEND_CODE,
                            Pending.RESEND -> viewModel.onSendCodeFailure("", msg)

                            Pending.VERIFY -> {
                                viewModel.onVerifyOtpFailure(phone = binding.phoneEditText.text.toString().filter { it.isDigit() }, error = msg, showOtpTimer = false)
                            }

                            Pending.DEFAULT -> Unit
                            Pending.NONE -> Unit
                        }
                        pending = Pending.NONE
                    }

                    is UIResult.Loading -> {
                        // The spinner follows the loading flag of each Loading result.
                        val isLoading = result.loading
                        showLoadingSpinner(isLoading)
                    }
                }
            }
        }
    }

    private fun showLoadingSpinner(isLoading: Boolean) {
        binding.apply {
            if (isLoading) {
                show(binding.spinnerLayout.spinner)
            } else {
                hide(binding.spinnerLayout.spinner)
            }

        }
    }

    /**
     * Null or empty input leaves the field untouched. Otherwise the field is enabled and filled
     * with the util's formatting of the number.
     */
    private fun setPhoneNumber(phoneNumber: String?) {
        if (!phoneNumber.isNullOrEmpty()) {
            ignorePhoneNumberEditTextChange = true
            binding.phoneEditText.isEnabled = true
            val formattedPhoneNumber: String =
                PhoneNumberVerificationUtil.getFormattedPhoneNumber(phoneNumber)
            binding.phoneEditText.setText(formattedPhoneNumber)
            ignorePhoneNumberEditTextChange = false
        }
    }

    /**
     * True when this screen was opened over the home screen, where back returns.
     */
    private fun checkForStackFragment(): Boolean =
        findNavController().previousBackStackEntry?.destination?.id == R.id.home_fragment

    /**
     * Shows (true) or hides the bottom navigation while this flow runs.
     */
    private fun disableEnableBottomNavigationInFlow(enable: Boolean) {
        // Passes the flag to the activity-scoped model, which other screens can read.
        mainSharedViewModel.setShowBottomBar(enable)
    }

    /**
     * Shows the generic error; when [shouldFinish] the screen is left as back would leave it once
     * the dialog is answered.
     */
    private fun showGenericErrorDialog(shouldFinish: Boolean) {
        showLoadingSpinner(false)
        if (shouldFinish) {
            // Registered before the dialog opens, so its answer reaches this screen. Two of the
            // callbacks leave the screen through handleBackPress, and the middle slot is null.
            setNavigationResultListener(
                R.id.phone_number_verification_fragment,
                GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG,
                { handleBackPress() },
                null,
                { handleBackPress() }
            )
        }
        // The dialog always shows the generic title and message, whatever the failure was.
        findNavController().navigateSafely(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.uh_oh),
                message = getString(R.string.generic_request_error_message),
                positiveButtonText = getString(R.string.ok),
                requestKey = GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG
            )
        )
    }

    /**
     * Runs in the view's scope. With home directly behind, it pops back to home, keeping home and
     * saving the popped entries' state. Otherwise it shows the bottom bar and goes to checkout
     * from contact info. Sign-up, missing-data and profile-update openings reload local user data
     * and do not navigate here. Everyone else pops one screen when logged in, or returns to the
     * graph start when logged out.
     */
    private fun handleBackPress(isOTPSent: Boolean = false) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (checkForStackFragment()) {
                findNavController().popBackStack(R.id.home_fragment, false, true)
            } else {
                disableEnableBottomNavigationInFlow(true)
                if (comingFromContactInfo) {
                    findNavController().navigateSafely(R.id.action_global_checkout_fragment)
                } else if (comingFromSignUp || isCommRespDataNull || comingFromProfileUpdate) {
                    accountOverviewViewModel.fetchUserDataFromLocalDb(false)
                } else {
                    if (!accountOverviewViewModel.fetchUserIsLoggedInValue()) {
                        findNavController().popBackStack(
                            findNavController().graph.startDestinationId,
                            false
                        )
                    } else {
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Draws one state. Reading the state is free of side effects, but the announcements read and
     * update the lastAnnounced fields, so render order matters.
     */
    fun render(state: PhoneNumberVerificationViewModel.PhoneVerificationState) {
        val b = binding

        b.editText.isVisible = state.showEditPhoneButton
        b.phoneTextInputLayout.isErrorEnabled = !state.phoneEditErrorMessage.isNullOrBlank()
        b.phoneTextInputLayout.isVisible = state.phoneTextInputLayout
        b.phoneTextInputLayout.error = state.phoneEditErrorMessage
        b.phoneTextInputLayout.isFocusable = !state.phoneEditErrorMessage.isNullOrBlank()
        // The OTP layout shows when the state asks for it or when there is an OTP error text to
        // show.
        b.otpInputLayout.isVisible = state.showOtpInputLayoutError || !state.showOtpInputLayoutErrorText.isNullOrBlank()
        b.otpInputLayout.isErrorEnabled = !state.showOtpInputLayoutErrorText.isNullOrBlank()
        b.otpInputLayout.error = state.showOtpInputLayoutErrorText
        // On each hidden-to-shown change, the once-per-focus flag is reset and the field is
        // focused after layout. After 250 ms the prompt is spoken again if the field is still
        // shown and focused.
        if (state.showOtpInputText && !otpFieldVisible) {
            otpFieldVisible = true

            otpEditTextDelegate.resetFocusAnnouncement()

            b.otpInputText.post {
                b.otpInputText.requestFocus()
                b.otpInputText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                b.otpInputText.postDelayed({
                    if (b.otpInputText.isShown && b.otpInputText.isFocused) {
                        b.otpInputText.forceReannounce(getString(R.string.accessibility_OTP_6_digit_code))
                    }
                }, 250)
            }
        } else if (!state.showOtpInputText) {
            // Hiding the field re-arms the hidden-to-shown focus above.
            otpFieldVisible = false
        }
        // Pushes the state's OTP into the field only when it differs, and keeps the caret at the
        // end.
        if (b.otpInputText.text?.toString() != state.otp) {
            // Guards the write so the OTP TextWatcher does not send it back.
            ignoreOtpEdit = true
            b.otpInputText.setText(state.otp)
            b.otpInputText.setSelection(state.otp.length)
            ignoreOtpEdit = false
        }
        // Enabled and focusable follow the same flag, so a disabled code field cannot take focus.
        b.otpInputText.isEnabled = state.enableShowOtpInputText
        b.otpInputText.isFocusable = state.enableShowOtpInputText
        b.otpInputText.isFocusableInTouchMode = state.enableShowOtpInputText
        b.otpInputText.isVisible = state.showOtpInputText
        b.submitCodeButton.isVisible = state.showSubmitButton
        b.submitCodeButton.isEnabled = state.canSubmitOtp
        b.sendCodeButton.isEnabled = state.canSendCode
        b.sendCodeButton.isVisible = state.showSendCodeButton

        // The expiry line is built from an HTML string filled with the minutes and seconds
        // strings.
        if (state.showOtpExpiry) {
            b.resendMessageTimerText.visibility = View.VISIBLE
            b.resendMessageTimerText.setTextAppearance(R.style.MellaTraTextView_BodyExtraSmall_Medium_GreyDisabled)
            b.resendMessageTimerText.text = HtmlCompat.fromHtml(
                getString(
                    R.string.passcode_expires_in,
                    state.otpExpiryMinutesLeft,
                    state.otpSecondsLeft
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // Non-numeric or null minutes and seconds count as 0.
            val currentBucket =
                state.otpExpiryMinutesLeft?.toIntOrNull() ?: 0

            val m = state.otpExpiryMinutesLeft?.toIntOrNull() ?: 0
            val s = state.otpSecondsLeft?.toIntOrNull() ?: 0
            // On each render that shows exactly 4 minutes 50 seconds, the expiry message is
            // announced with "5".
            if (m == 4 && s == 50) {
                lastAnnouncedTimerMinute = 5
                val fiveMinMsg = getString(
                    R.string.passcode_expires_in_content_description_announce,
                    "5"
                )

                // The live region is kept off, so only the explicit announcement speaks and the
                // ticking text does not.
                b.resendMessageTimerText.post {
                    b.resendMessageTimerText.accessibilityLiveRegion =
                        View.ACCESSIBILITY_LIVE_REGION_NONE
                    b.resendMessageTimerText.announceForAccessibility(fiveMinMsg)
                }

            }
            // Rounds up to whole minutes: 3:20 gives 4 and 3:00 gives 3. The message uses the raw
            // minutes string, so going from 4:01 (bucket 5) to 4:00 (bucket 4) announces "4", and
            // 3:00 announces "3". The first render after the timer shows always announces.
            val bucketMinutes = currentBucket + if (s > 0) 1 else 0
            if (lastAnnouncedTimerBucket == null || bucketMinutes != lastAnnouncedTimerBucket) {
                lastAnnouncedTimerBucket = bucketMinutes
                val tm = getString(
                    R.string.passcode_expires_in_content_description_announce,
                    state.otpExpiryMinutesLeft
                )

                b.resendMessageTimerText.post {
                    b.resendMessageTimerText.accessibilityLiveRegion =
                        View.ACCESSIBILITY_LIVE_REGION_NONE
                    b.resendMessageTimerText.announceForAccessibility(tm)
                }
            }

            timerWasVisible = true
        } else {
            // Reset dedupe state when timer hides.
            if (timerWasVisible) {
                lastAnnouncedTimerMinute = null
                lastAnnouncedTimerBucket = null
                timerWasVisible = false
            }

            // Visibility and text are first set from whether resend text exists. The unconditional
            // lines below then set visibility from isResendMessageTimerTextVisible and always
            // write the state's text.
            val showTm = !state.resendMessageTimerText.isNullOrBlank()
            b.resendMessageTimerText.visibility = if (showTm) View.VISIBLE else View.GONE

            state.resendMessageTimerTextStyle?.let {
                if (showTm) {
                    b.resendMessageTimerText.setTextAppearance(it)
                    b.resendMessageTimerText.text = state.resendMessageTimerText
                    b.resendMessageTimerText.contentDescription = state.resendMessageTimerText

                } else {
                    b.resendMessageTimerText.text = ""
                    b.resendMessageTimerText.contentDescription = ""
                }
            }

            b.resendMessageTimerText.isVisible = state.isResendMessageTimerTextVisible
            state.resendMessageTimerTextStyle?.let { b.resendMessageTimerText.setTextAppearance(it) }
            b.resendMessageTimerText.text = state.resendMessageTimerText
            b.resendMessageTimerText.contentDescription = state.resendMessageTimerText
        }

        // The countdown is shown only when both resend flags are set. The resend link hides while
        // the user is blocked for 24 hours.
        if (state.showResendIn && state.showResend) {
            b.resendText.isVisible = !state.isBlocked24h
            b.resendInText.isVisible = state.showResend
            b.resendInText.text = state.resendSecondsLeft
            b.resendInText.contentDescription = state.resendSecondsLeft

            // Keeps only the digits of the countdown string, so "0:45" gives 45. Null or
            // digit-free text gives null, and then no announcement is made.
            fun currentSecondsForResendAnnouncement(): Int? {
                val secLeftStr = state.resendSecondsLeft?.filter(Char::isDigit)
                return secLeftStr?.toIntOrNull()
            }

            val secs = currentSecondsForResendAnnouncement() ?: -1

            if (secs >= 0) {
                // 15s per bucket
                val bucket = (secs + 15 - 1) / 15

                if (lastAnnouncedResendBucket == null || bucket != lastAnnouncedResendBucket) {
                    lastAnnouncedResendBucket = bucket

                    // Rounds down to a multiple of 15. A countdown first seen at 44 announces 30.
                    // One starting at 45 announces 45, then 30, 15 and 0; zero speaks the
                    // resend-button label.
                    val announceSecs = if (secs > 0) (secs / 15) * 15 else 0
                    val msg = getResendAnnouncementMessage(announceSecs)
                    announceResendMessage(msg)
                }
            }
        } else {
            // Cleared so the next countdown announces from its first value.
            lastAnnouncedResendBucket = null

            b.resendInText.isVisible = state.showResendIn
            b.resendInText.contentDescription = ""
            b.resendText.isVisible = state.showResend
            b.resendText.isEnabled = state.canResend
            b.resendText.text = state.resendText
            b.resendText.contentDescription = getString(R.string.accessibility_resend_code_button)
        }
        // The limit banner is shown and enabled together, and uses the state's errorMessage.
        b.resendLimitExceedText.isVisible = state.showResendLimitExceedTextLayout
        b.resendLimitExceedText.isEnabled = state.showResendLimitExceedTextLayout
        b.resendLimitExceedText.text = state.errorMessage
        b.didntReceiveText.isVisible = state.didnotReceiveText
        b.phoneEditText.isEnabled = state.isEditPhoneEnabled
        b.phoneEditText.isFocusable = state.isEditPhoneEnabled
        b.phoneEditText.isFocusableInTouchMode = state.isEditPhoneEnabled
        b.phoneEditText.isVisible = state.showPhoneNumberText


        if (state.phoneEditErrorMessage.isNullOrBlank()) {
            lastAnnouncedPhoneError = null
        }

        // Clearing the banner memory before and after the call lets the same banner be spoken
        // again once it has gone and comes back.
        if (!state.showResendLimitExceedTextLayout && !state.isBlocked24h) {
            lastAnnouncedBanner = null
        }


        // The banner text is passed only while a limit or 24-hour block applies. Null makes
        // announceIfChanged return without touching lastAnnouncedBanner.
        binding.a11yErrorAnnouncer.announceIfChanged(
            newText = if (state.showResendLimitExceedTextLayout || state.isBlocked24h) {
                state.errorMessage
            } else {
                null
            },
            last = lastAnnouncedBanner
        ) { lastAnnouncedBanner = it }

        if (!state.showResendLimitExceedTextLayout && !state.isBlocked24h) {
            lastAnnouncedBanner = null
        }
    }

    /**
     * Zero seconds speaks the resend-button label; any other value fills the resend-in description
     * with the seconds.
     */
    private fun PhoneNumberVerificationFragment.getResendAnnouncementMessage(annouceSecsLeft: Int): String {
        if (annouceSecsLeft == 0) {
            return getString(R.string.accessibility_resend_code_button)
        }
        return getString(R.string.resend_in_content_description, annouceSecsLeft.toString())
    }

    /**
     * Leaves the shared announcer's live region POLITE, so the countdown does not interrupt;
     * announceIfChanged switches it back to ASSERTIVE when it next speaks. Returns whether the
     * work was queued on the view.
     */
    private fun PhoneNumberVerificationFragment.announceResendMessage(msg: String): Boolean {
        val b = binding
        return b.a11yErrorAnnouncer.post {
            b.a11yErrorAnnouncer.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
            b.a11yErrorAnnouncer.text = msg
            b.a11yErrorAnnouncer.contentDescription = msg
            val evt = AccessibilityEvent.obtain(
                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            )
            evt.contentChangeTypes = AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT
            (b.a11yErrorAnnouncer.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                ?.takeIf { it.isEnabled }
                ?.let { b.a11yErrorAnnouncer.sendAccessibilityEventUnchecked(evt) }
        }
    }

    /**
     * Posted, so it runs after pending layout. Setting the live region to NONE and then ASSERTIVE
     * before the direct announcement re-arms the region on a view that was already assertive.
     */
    internal fun View.forceReannounce(text: CharSequence) {
        post {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE
            accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
            announceForAccessibility(text)
        }
    }

    /**
     * Shows the error on the layout and builds one spoken line, e.g. label "Phone", value null and
     * error "Invalid number." give "Phone, text field, empty. Invalid number.". The field gets
     * input focus, then accessibility focus after layout, and 120 ms later the line is spoken by
     * the announcer that matches the layout.
     */
    internal fun focusAndAnnounceEditError(
        til: TextInputLayout,
        label: String,
        role: String = "text field",
        value: String?,
        errorMsg: String
    ) {
        til.isErrorEnabled = true
        til.error = errorMsg

        val tf = value?.takeIf { it.isNotBlank() } ?: "empty"
        val full = "$label, $role, $tf. $errorMsg"

        val target = til.editText
        if (target != null) {
            target.isFocusableInTouchMode = true
            target.requestFocus()
            target.post {
                target.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }
        } else {
            til.requestFocus()
        }

        til.postDelayed({
            val errorAnnouncer = if (til === binding.phoneTextInputLayout) {
                binding.a11yPhoneErrorAnnouncer
            } else {
                binding.a11yErrorAnnouncer
            }
            errorAnnouncer.speakLiveRegion(full)
        }, 120)
    }

    /**
     * Trims the text; blank text or a repeat of `last` returns without any change. onAnnounced
     * runs at once, before the posted update. The direct announcement is made only when the region
     * was not already ASSERTIVE; otherwise the text change itself is spoken by the live region.
     */
    private fun TextView.announceIfChanged(
        newText: String?,
        last: String?,
        onAnnounced: (String) -> Unit
    ) {
        val msg = newText?.trim().orEmpty().ifBlank { null } ?: return
        if (msg == last) return

        post {
            text = msg
            contentDescription = msg
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

            if (accessibilityLiveRegion != View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE) {
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE
                accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
                announceForAccessibility(msg)
            }
        }
        onAnnounced(msg)
    }

    /**
     * Posts the text change and then a content-changed event, sent only while accessibility is
     * enabled, so the view's live region reads the new text.
     */
    private fun TextView.speakLiveRegion(msg: CharSequence) {
        post {
            text = msg
            contentDescription = msg
            val evt = AccessibilityEvent.obtain(
                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            )
            evt.contentChangeTypes = AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                ?.takeIf { it.isEnabled }
                ?.let { sendAccessibilityEventUnchecked(evt) }
        }
    }

    /**
     * Posted so it runs after the current layout. Input focus and screen-reader focus both move to
     * the code field, and the prompt, if given, is spoken through forceReannounce.
     */
    private fun focusOtpField(prompt: String? = null) {
        binding.otpInputText.post {
            binding.otpInputText.isFocusableInTouchMode = true
            binding.otpInputText.requestFocus()
            binding.otpInputText.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                null
            )
            prompt?.let {
                it.let { text -> binding.otpInputText.forceReannounce(text) }
            }
        }
    }

    /**
     * Each time the node is built, the field gets its label as a hint. Any current error on the
     * layout is reported as invalid content with the error text.
     */
    private fun bindErrorOnFocus(til: TextInputLayout, et: TextInputEditText, label: String) {
        ViewCompat.setAccessibilityDelegate(
            et,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.hintText = label
                    val errorText = til.error?.toString()?.trim().orEmpty()
                    if (til.isErrorEnabled && errorText.isNotEmpty()) {
                        info.isContentInvalid = true
                        info.error = errorText
                    }
                }
            }
        )
    }


    /**
     * Speaks an error through the given view and the container. Messages are deduplicated by hash
     * code, and the stored hash is never cleared, so the same message is spoken again only after a
     * different one.
     */
    class ErrorSpeaker(private val container: View) {
        private var lastHash: Int? = null
        /**
         * Posting to the main looper runs the focus and announcement steps after the text and
         * flags set in this call have been applied.
         */
        private val main = Handler(Looper.getMainLooper())

        fun speakOnce(errorView: TextView, msg: String) {
            val h = msg.hashCode()
            if (h == lastHash) return // dedupe
            lastHash = h

            // 1) Put the error text into the view
            errorView.text = msg
            errorView.contentDescription = msg

            // 2) Make it focusable & live (assert interrupts current speech)
            errorView.isFocusable = true
            errorView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            errorView.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE

            // 3) Next frame: hard focus + event + direct announce
            main.post {
                // Focus
                errorView.requestFocus()

                // Engine hint (TalkBack listens to this)
                errorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

                // Also announce via container (double safety)
                container.announceForAccessibility(msg)

                // Follow with an announcement event
                errorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            }
        }
    }
    /**
     * Controls what the OTP field says. Text-changed and selection-changed events return before
     * super, so they are never sent and typed digits are not read back.
     */
    private class OtpAccessibilityDelegate(private val textInputLayout: TextInputLayout) : View.AccessibilityDelegate() {
        /**
         * Cleared when the field loses focus and by resetFocusAnnouncement when render shows the
         * field again.
         */
        var otpAnnouncedOnThisFocus = false

        fun resetFocusAnnouncement() {
            otpAnnouncedOnThisFocus = false
        }
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            when (eventType) {
                AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED,
                AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED -> return
            }

            // The first focus event after a reset announces the prompt. Separately, every focus
            // event while the layout shows no error announces it as well. The event is then sent
            // as normal.
            if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED || eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                if (!otpAnnouncedOnThisFocus) {
                    otpAnnouncedOnThisFocus = true
                    val baseOtp = host.context.getString(R.string.accessibility_OTP_6_digit_code)
                    host.announceForAccessibility(baseOtp)
                }
                val isError = textInputLayout.isErrorEnabled &&
                        (textInputLayout.error?.toString()?.trim().orEmpty()).isNotEmpty()

                if (!isError) {
                    val baseOtp = host.context.getString(R.string.accessibility_OTP_6_digit_code)
                    host.announceForAccessibility(baseOtp)
                }
            }
            super.sendAccessibilityEvent(host, eventType)
        }

        /**
         * Every node build sets the prompt as the hint and marks the field as not a password. It
         * adds the error text when the layout shows a non-blank error.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            val baseOtp = host.context.getString(R.string.accessibility_OTP_6_digit_code)

            info.hintText = baseOtp
            info.isPassword = false

            val isError = textInputLayout.isErrorEnabled &&
                    (textInputLayout.error?.toString()?.trim().orEmpty().isNotEmpty())

            if (isError) {
                val errorText = textInputLayout.error!!.toString().trim()
                info.isContentInvalid = true
                info.error = errorText
            }
        }
    }


}
