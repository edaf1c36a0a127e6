/*
 * Shows the signed-in user's profile in editable fields, works out whether anything was changed,
 * validates names, phone and birthday, and sends the update through the activity-scoped
 * AccountOverviewViewModel. Each non-null userProfile emission runs setProfileData. That method
 * binds every field, installs the text watchers and click listeners, and then captures a snapshot
 * of what the widgets show. Later edits push values into the view model, revalidate, and call
 * setSaveProfileButtonState, which compares the normalized widget values against the normalized
 * snapshot. A save clears three completion flags, and the observers of the name, phone and
 * subscription flows set them back; the save button returns only once all three are done. A
 * successful updateProfile result navigates away or opens phone verification.
 */
package com.mellatra.android.presentation.account.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.observeWhileResumed
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.toUserProfile
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserProfile
import com.mellatra.android.databinding.FragmentProfileBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.PermissionUtil
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.showErrorOrHide
import com.mellatra.android.util.showLongBubbledToast
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.underline
import com.mellatra.android.util.intent.IntentUtils
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects firebaseRemoteConfigManager into this fragment; analyticsScreen tags it as the
 * profile screen for analytics.
 */
@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException from the !! operator.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    /**
     * Mirrors the last value setSaveProfileButtonState computed for the save button's enabled
     * state.
     */
    private var isDataEdit: Boolean = false
    /**
     * Replaced each time setProfileData runs; the isInitialized checks there remove the previous
     * instance first, so rebinding never stacks two watchers on one field.
     */
    private lateinit var firstNameWatcher: TextWatcher
    private lateinit var lastNameWatcher: TextWatcher
    /**
     * Nullable so the first bind has nothing to remove; later binds remove the stored watcher
     * before adding a new one.
     */
    private var phoneNumberWatcher: TextWatcher? = null
    private var birthdayWatcher: TextWatcher? = null
    /**
     * Holds the single isValidBirthday collector; setBirthday cancels it before launching a new
     * one, so only the latest month and day values are used.
     */
    private var birthdayValidJob: Job? = null
    /**
     * Raised only around the programmatic setText of the fetched phone number in setProfileData
     * and lowered right after; it is public so code outside this class can read it.
     */
    var ignorePhoneNumberEditTextChange = false
    /**
     * Becomes true once captureInitialFromUi has stored a snapshot.
     */
    var initialFetchedUserDataUpdated: Boolean = false
    /**
     * Push checkbox state at bind time, or after a permission resync; the click listener compares
     * against it to decide whether the push setting changed.
     */
    private var previousNotificationStatus: Boolean = false
    /**
     * While false, a successful updateProfile result runs the full success path; while true, a
     * success only resets it to false and stays on this screen.
     */
    private var updateUserProfileReceivePushNotifications: Boolean = false

    /**
     * Dirty flag set by the checkbox and birthday listeners and cleared on bind and on a
     * successful save; it decides whether back press asks for confirmation and can enable save
     * even when isValidForm is not true.
     */
    internal var profileUpdated = false
    override val analyticsScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.PROFILE
    /**
     * Activity-scoped, so profile, validation and request state are shared with other fragments of
     * the same activity.
     */
    internal val viewModel: AccountOverviewViewModel by activityViewModels()
    /**
     * Read here only for the id of the current tray, sent with the profile update.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    /**
     * Must be assigned by captureInitialFromUi before computeDataChanges runs, because reading a
     * lateinit property earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var initialFetchedUserData: FetchedUserProfileData

    /**
     * Raw widget text captured at bind time; it is normalized only when compared, so the stored
     * values keep their formatting.
     */
    data class FetchedUserProfileData(
        val name: String?,
        val lastName: String?,
        val phone: String?,
        val email: String?,
        var pushNotification: Boolean,
        var marketingEmail: Boolean,
        var brithDay: String? = ""
    )

    /**
     * Each flag is true at rest, and the save click sets all three to false. Each matching
     * observer sets its own flag back on Success or Error. Example: name succeeds first, giving
     * name true and phone false, so the spinner keeps showing until the phone and subscription
     * results also arrive.
     */
    private var phoneUpdateComplete = true
    private var profileSubscriptionUpdateComplete = true
    private var nameUpdateComplete = true
    /**
     * Animation for the spinner that replaces the save button; zigZagAnimationMain drives the main
     * spinner shown while a password-change request loads.
     */
    private var zigZagAnimation: AnimationDrawable? = null
    private var zigZagAnimationMain: AnimationDrawable? = null

    /**
     * Set to true before each Auth0 request in this class.
     */
    private var useAuthZero = true

    /**
     * Inflates the binding and hooks up the profileData observer before the view is returned, so
     * the password section can be hidden as soon as profile data arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        initViews()
        // Loads the animations for both spinners once per view; they are rebuilt if the view is
        // recreated.
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        zigZagAnimationMain = ViewUtils.loadZigZagAnimation(binding.spinnerLayoutMain.spinner)


        return binding.root
    }

    /**
     * Only an explicit false from showChangePassword hides the password section; any other value
     * leaves it visible.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if(viewModel.showChangePassword == false){
            binding.passwordMainLayout.hide()
        }

    }
    /**
     * Observers are registered before fetchAuth0UserData starts authentication, so its results,
     * and the profile built from them, reach setProfileData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarContainer.toolbar.setUpToolbarFromFragment()
        handleViewModelEvents()
        fetchAuth0UserData()

        // The result listener is attached on every back press before the dialog can be shown, so
        // the positive answer of the discard dialog is always caught.
        setOnBackPressedCallback {
            // Attach listener for the dialog result
            setNavigationResultListener(
                R.id.profile_fragment,
                GenericDialogKey.USER_WARNING_NAVIGATE_BACK_DIALOG
            ) {
                // Pops everything above the account overview, which leaves the overview on top and
                // drops the unsaved edits.
                findNavController().popBackStack(R.id.account_overview_fragment, false)

            }

            // With unsaved changes, back press asks whether to discard them; without changes it
            // simply pops this screen.
            if (profileUpdated) {
                findNavController().navigate(
                    GenericDialogNavGraphDirections.showGenericDialog(
                        title = getString(R.string.disregard_profile_title),
                        message = getString(R.string.disregard_profile_text),
                        positiveButtonText = getString(R.string.disregard_button),
                        requestKey = GenericDialogKey.USER_WARNING_NAVIGATE_BACK_DIALOG,
                        negativeButtonText = getString(R.string.go_back_and_save)
                    )
                )

            } else {
                findNavController().popBackStack()
            }
        }

    }

    /**
     * Wires the profile and validation observers to the view lifecycle, so they pause when the
     * view stops and end when it is destroyed.
     */
    private fun handleViewModelEvents() {
        // Observe Profile info
        viewModel.userProfile.observeWhileStarted(viewLifecycleOwner) { userProfile ->
            userProfile?.let {
                // Initialize the user profile fragment with the profile info
                AccountSupport.trackUserProfile(it)
                // Every new profile emission rebinds the whole form and retakes the snapshot, so
                // edits not yet saved are overwritten.
                setProfileData(userProfile = it)
            }
        }
        // Loading and other states leave nameUpdateComplete unchanged; only a terminal Success or
        // Error marks the name request done.
        viewModel.updateNameStateFlow.observeWhileStarted(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    nameUpdateComplete =true
                }
                is UIResult.Error ->{
                    nameUpdateComplete =true
                }
                else ->{

                }
            }

            // The same three-flag check appears in each completion observer, so whichever request
            // finishes last restores the save button.
            if (nameUpdateComplete && phoneUpdateComplete && profileSubscriptionUpdateComplete) {
                hide(binding.spinnerLayout.spinner)
                show(binding.saveProfileButton)
            }

        }
        viewModel.updatePhoneNumberStateFlow.observeWhileStarted(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    phoneUpdateComplete = true
                }

                is UIResult.Error -> {
                    phoneUpdateComplete = true
                }

                else -> {

                }
            }

            if (nameUpdateComplete && phoneUpdateComplete && profileSubscriptionUpdateComplete) {

                hide(binding.spinnerLayout.spinner)
                show(binding.saveProfileButton)
            }
        }
        // repeatOnLifecycle cancels collectValidForm when the view drops below STARTED and
        // relaunches it on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                collectValidForm()
            }
        }

        // Observe First Name input field error state
        viewModel.isValidFirstName().observeWhileStarted(viewLifecycleOwner) { isFirstNameValid ->
            binding.firstNameTextInputLayout.showErrorOrHide(
                show = isFirstNameValid,
                getString(R.string.create_account_invalid_first_name),
                requireActivity()
            )
        }

        // Observe Last Name input field error state
        viewModel.isValidLastName().observeWhileStarted(viewLifecycleOwner) { isLastNameValid ->
            binding.lastNameTextInputLayout.showErrorOrHide(
                show = isLastNameValid,
                getString(R.string.create_account_invalid_last_name),
                requireActivity()
            )
        }


        // Observe events related to user profile updates outcomes


        handleProfileEvents()
    }

    /**
     * comingFromProfileUpdate tells the verification screen it was opened after a profile save
     * rather than during sign-up.
     */
    private fun launchPhoneNumberVerificationScreen(phoneNumber:String) {
        findNavController().navigateSafely(
            ProfileFragmentDirections.actionProfileFragmentToPhoneNumberVerificationFragment(
                phoneNumber = phoneNumber,
                comingFromProfileUpdate = true
            )
        )
    }
    /**
     * Observes the subscription result, the overall update result, phone validity and the
     * password-change result.
     */
    private fun handleProfileEvents(){
        // The third completion flag; it follows the same rule as the name and phone observers.
        viewModel.updateProfileSubscriptionStateFlow.observeWhileStarted(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    profileSubscriptionUpdateComplete = true
                }

                is UIResult.Error -> {
                    profileSubscriptionUpdateComplete = true
                }

                else -> {

                }
            }

            if (nameUpdateComplete && phoneUpdateComplete && profileSubscriptionUpdateComplete) {
                hide(binding.spinnerLayout.spinner)
                show(binding.saveProfileButton)
            }
        }
        // Observe when user profile is updated
        viewModel.updateProfile.observeWhileStarted(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    // A null or false payload is ignored; only a true payload counts as a finished
                    // save.
                    uiResult.data?.let {
                        if (it) {
                            // Go back if true
                            if(!updateUserProfileReceivePushNotifications){

                                // Save push notification update result for user
                                if(previousNotificationStatus &&
                                    !binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked)
                                    // Records a manual revert only when push was on at the last
                                    // sync and the user unchecked it; any other combination stores
                                    // false. setProfileData reads this later so it does not
                                    // re-check the box.
                                    PermissionUtil.saveUserRevertNotificationPermission(true)
                                else
                                    PermissionUtil.saveUserRevertNotificationPermission(false)

                                show(binding.saveProfileButton)
                                hide(binding.spinnerLayout.spinner)
                                // Reset global profile data if refresh needed
                                navigationListener?.refreshProfileData()
                                // Cleared so that a later back press does not offer the discard
                                // dialog for changes that are already saved.
                                profileUpdated = false
                                requireActivity().showLongBubbledToast(
                                    resources.getString(R.string.profile_update_success_message)
                                )

                                //if new phone number needs to be verified for optin otp
                                val verifyNewPhone = viewModel.isOtpVerificationFlow() == true
                                        && viewModel.isShowPhoneNumberVerificationUIWhenProfileUpdate()

                                // isOtpVerificationFlow() == true treats null as false, so phone
                                // verification opens only when both checks say yes; otherwise the
                                // screen closes.
                                if(verifyNewPhone){
                                    viewModel.setPhoneNumberVerifiedAnalytics(isVerified = false)
                                    // Falls back to an empty number when the profile is not
                                    // loaded.
                                    launchPhoneNumberVerificationScreen(phoneNumber = viewModel.userProfile.value?.phoneNumber ?: "")
                                } else{
                                    findNavController().navigateUp()
                                }

                            } else{
                                updateUserProfileReceivePushNotifications = false
                            }

                        }
                    }
                }

                is UIResult.Loading -> {
                }

                is UIResult.Error -> {
                    // Restores the save button and shows a generic error; the completion flags are
                    // managed by the other three observers.
                    show(binding.saveProfileButton)
                    hide(binding.spinnerLayout.spinner)
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = getString(R.string.uh_oh),
                            message = getString(R.string.generic_request_error_message),
                            positiveButtonText = getString(R.string.ok),
                            negativeButtonText = getString(R.string.oops_nevermind)
                        )
                    )
                }
            }
        }

        // Observe Phone Number input field error state
        viewModel.isValidPhoneNumber().observeWhileStarted(viewLifecycleOwner) { isPhoneNumberValid ->
            // Update the view with error in the required field
            binding.phoneNumberTextInputLayout.isErrorEnabled = !isPhoneNumberValid
            // isErrorEnabled is set before showErrorOrHide, and computeDataChanges reads it, so an
            // invalid phone number keeps save disabled.
            binding.phoneNumberTextInputLayout.showErrorOrHide(
                show = isPhoneNumberValid,
                getString(R.string.create_account_invalid_phone_number),
                requireActivity()
            )
        }

        // Observed only while resumed, so a result that arrives while the screen is paused is
        // handled on resume.
        viewModel.auth0ChangePasswordResult.observeWhileResumed(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    // A non-empty result means the reset email was requested, and the dialog names
                    // the address from the email field; an empty result shows nothing.
                    if (uiResult.data.changePasswordResult.isNotEmpty()) {
                        val email = binding.emailEditText.text.toString().trim()

                        val msg = getString(R.string.change_pwd_email_msg_intimation, email)
                        findNavController().navigateSafely(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                title = getString(R.string.check_your_email),
                                message = msg,
                                positiveButtonText = getString(R.string.okay),
                            )
                        )
                    }
                }
                is UIResult.Loading -> {
                    // Drives the main spinner, not the save-button spinner.
                    showLoadingAnimation(loading = uiResult.loading)
                }

                is UIResult.Error -> {
                    // On failure the save button is shown again and a dialog reports that the
                    // password request was interrupted.
                    show(binding.saveProfileButton)
                    hide(binding.spinnerLayout.spinner)
                    findNavController().navigateSafely(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = getString(R.string.change_pwd_request_interrupt),
                            message = getString(R.string.change_pwd_request_interrupt_text),
                            positiveButtonText = getString(R.string.okay),
                            )
                    )
                }
            }
        }

    }

    /**
     * Runs on the fragment lifecycle scope, not the view's; when no refresh token is stored,
     * authentication is not observed and no profile is fetched by this path.
     */
    private fun fetchAuth0UserData() {
        lifecycleScope.launch {
            val refreshToken = AuthPreferenceUtils.getRefreshToken()
            if (refreshToken != null && refreshToken.isNotEmpty()) {
                useAuthZero = true
                authenticateOAuthUser()
            }
        }
    }

    /**
     * Toggles only the main spinner, used for the password-change request.
     */
    private fun showLoadingAnimation(loading: Boolean) {
        if (loading) {
            show(binding.spinnerLayoutMain.spinner)
        } else {
            hide(binding.spinnerLayoutMain.spinner)
        }
    }

    /**
     * Rebuilds the whole form from one profile. It fills the view model, replaces watchers, sets
     * text without triggering them, and wires the buttons. It ends by disabling save and taking
     * the snapshot, so the form starts with no changes.
     */
    private fun setProfileData(userProfile: UserProfile) {
        // Init Birthday DatePicker
        initBirthdayPicker(birthday = userProfile.birthday)

        // Initialize Emails checkbox component
        binding.messagingEmailsCheckBoxComponent.apply {
            // Marketing checkbox state comes from the profile; null counts as unchecked, and
            // allowAnimation = false avoids animating the initial state.
            this.setLabelFor()
            this.setCheckBoxTextAppearance(R.style.MellaTraTextView_BodyNormal_Grey)
            this.setIsChecked(userProfile.receiveMarketingEmails == true, allowAnimation = false)
        }
        // The view model receives the fetched values before any watcher is attached, so validation
        // starts from the stored data.
        viewModel.setEmail(userProfile.email)
        viewModel.setFirstName(userProfile.firstName)
        viewModel.setLastName(userProfile.lastName)
        viewModel.setPhoneNumber(userProfile.phoneNumber)


        // Initialize listeners and store them
        if (::firstNameWatcher.isInitialized) binding.firstNameEditText.removeTextChangedListener(firstNameWatcher)
        // The isInitialized guard lets the first bind skip removal, since a lateinit watcher may
        // not exist yet.
        if (::lastNameWatcher.isInitialized) binding.lastNameEditText.removeTextChangedListener(lastNameWatcher)
        // Each edit updates the view model, revalidates the whole form and recomputes the save
        // button state.
        firstNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setFirstName(s?.toString() ?: "")
                viewModel.validateForm()
                setSaveProfileButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        lastNameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setLastName(s?.toString() ?: "")
                viewModel.validateForm()
                setSaveProfileButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        // Attached before setTextSilently, which removes and re-adds the watcher around its write,
        // so only later typing reaches it.
        binding.firstNameEditText.addTextChangedListener(firstNameWatcher)
        binding.lastNameEditText.addTextChangedListener(lastNameWatcher)

        // Set initial value silently
        setTextSilently(binding.firstNameEditText, userProfile.firstName ?: "", firstNameWatcher)
        // Writes the last name without running its watcher, so binding does not count as an edit.
        setTextSilently(binding.lastNameEditText, userProfile.lastName ?: "", lastNameWatcher)

        // Initialize User E-Mail input field
        binding.emailEditText.setText(userProfile.email ?: "")

        // Initialize Phone number input field
        ignorePhoneNumberEditTextChange = true
        // The phone text is written with the ignore flag raised and then lowered right after.
        binding.phoneNumberEditText.setText(userProfile.phoneNumber)
        ignorePhoneNumberEditTextChange = false

        // Initialize Push Notifications checkbox component
        binding.messagingPushNotificationsCheckBoxComponent.apply {
            // Initially toggle checkbox to previous value
            this.setLabelFor()
            this.setCheckBoxTextAppearance(R.style.MellaTraTextView_BodyNormal_Grey)


                // True checks the box. False sets it unchecked, through the default branch of
                // messagingPushNotificationsCheckBox, unless the user has a saved manual revert.
                // Null leaves the box as it is.
                if (userProfile.receivePushNotifications == true) {
                    if (userProfile.receivePushNotifications != null) {
                        this.setIsChecked(userProfile.receivePushNotifications, allowAnimation = false)
                    }
                } else {
                    if (!PermissionUtil.isUserRevertNotificationPermission()) {
                        if (userProfile.receivePushNotifications != null) {
                            // The value here can only be false, so this call unchecks the box
                            // without animation.
                            messagingPushNotificationsCheckBox(userProfile.receivePushNotifications, false)
                        }
                    }
                }

        }


        // Initialize Save Profile button click listener
        binding.saveProfileButton.setOnClickListener { clickedView ->

            // Validate first name and last name
            if (!isNameValid(binding.firstNameEditText)) {
                // Shown for any name that fails isNameValid, whether because of its characters or
                // its length; the save stops there.
                displayLongNameError(firstName = true)
                return@setOnClickListener
            }
            // The last name is checked only after the first name passes, so at most one dialog
            // appears.
            if (!isNameValid(binding.lastNameEditText)) {
                displayLongNameError(firstName = false)
                return@setOnClickListener
            }


        // Reruns the birthday mask and validation on the current text, with start 0, before the
        // save decision below.
        setBirthday(
            binding.birthdayEditText.text.toString(),
            0,
            binding,
            getBirthdayColorStateList(R.color.error_on_white),
            getBirthdayColorStateList(R.color.grey_550),
            getBirthdayColorStateList(R.color.black)
        )

        // Needs a date of birth in the view model, plus an empty field or a valid server date.
        // Example: "03/15" becomes "1904-03-15". 1904 is a leap year, so "02/29" still forms a
        // real date.
        if (viewModel.dateOfBirth != null
            && (binding.birthdayEditText.text.toString().isEmpty() || viewModel.isValidServerDate("1904-" + binding.birthdayEditText.text.toString().replace('/', '-')))
        ) {
            // Hide keyboard
            clickedView.hideKeyboard()
            // All three flags are cleared before the request, so the spinner stays until every
            // observer reports back.
            phoneUpdateComplete =false
            profileSubscriptionUpdateComplete =false
            nameUpdateComplete =false
            hide(binding.saveProfileButton)
            // The spinner gets a busy description and accessibility focus so screen readers
            // announce the save in progress.
            binding.spinnerLayout.spinner.contentDescription =
                resources.getString(R.string.loading_busy_button)
            show(binding.spinnerLayout.spinner)
            binding.spinnerLayout.spinner.accessibilityFocus()
            // An emptied field clears the birthday sent with the update.
            if (binding.birthdayEditText.text.toString().isEmpty()) viewModel.onBirthdayInput("")
            // Update profile
            updateProfileData()
        } else {
            // Display invalid Birthday error message
            showErrorState(
                getBirthdayColorStateList(R.color.black),
                getString(R.string.provide_valid_birthday),
                binding
            )
        }

        }

        // Initialize Delete Account Click Listener
        binding.deleteAccountLink.underline()
        // Opens the delete-account page in an external handler through IntentUtils.
        binding.deleteAccountLink.setOnClickListener {
            IntentUtils.openUrl(requireContext(), R.string.url_delete_acocunt)
        }

        // Initialize E-Mail input field as disabled
        binding.emailEditText.isEnabled = false

        // Initialize Phone Number formatting logic
        binding.phoneNumberEditText.run {
            // Removes the previous formatting watcher before adding a new one, so rebinding never
            // formats twice.
            phoneNumberWatcher?.let { removeTextChangedListener(it) }
            addTextChangedListener(
                ProfilePhoneNumberFormattingTextWatcher(
                    this,
                    this@ProfileFragment,
                    binding,
                    this.text.toString()
                ).also { phoneNumberWatcher = it }
            )
        }
        // Initialize push notification checkbox listener

        binding.messagingPushNotificationsCheckBoxComponent.checkBox.let { singlePushNotificationsCheckBox ->

            previousNotificationStatus = singlePushNotificationsCheckBox.isChecked
            // With permission granted, a click toggles the box normally. Without it, the box is
            // not toggled on purpose; the permission request or settings popup is shown instead.
            singlePushNotificationsCheckBox.setOnClickListener {
                val userHasGrantedPushNotificationPermission =
                    PermissionUtil.userHasGrantedPushNotificationPermission(
                        requireContext()
                    )
                if (userHasGrantedPushNotificationPermission) {
                    // A change counts only when the new state differs from the state at the last
                    // bind or sync.
                    profileUpdated = previousNotificationStatus != singlePushNotificationsCheckBox.isChecked
                    binding.messagingPushNotificationsCheckBoxComponent.setIsChecked(
                        singlePushNotificationsCheckBox.isChecked,
                        allowAnimation = true
                    )

                } else {
                    // Ask for the permission if user hasn't given it
                    messagingPushNotificationsCheckBox(isNotificationsCheckBoxClick = true)
                }
                // Recomputed after either branch, so a click that leaves the box unchanged still
                // refreshes the save button.
                setSaveProfileButtonState()

            }

        }

        // Initialize Emails checkbox component listener
        binding.messagingEmailsCheckBoxComponent.checkBox.let { singleEmailCheckBox ->
            val previousValue = singleEmailCheckBox.isChecked
            // previousValue is captured once per bind, so toggling twice returns profileUpdated to
            // false.
            singleEmailCheckBox.setOnCheckedChangeListener { _, _ ->
                profileUpdated = previousValue != singleEmailCheckBox.isChecked
                binding.messagingEmailsCheckBoxComponent.setIsChecked(
                    singleEmailCheckBox.isChecked,
                    allowAnimation = true
                )
                setSaveProfileButtonState()
            }
        }
        // changePasswordClick checks for a refresh token before requesting the email.
        binding.changePassword.setSafeOnClickListener {
            changePasswordClick()
        }

        // Resets the dirty flag, the button and the form validity, then snapshots the widgets. The
        // snapshot must come last so it matches what is shown, which makes computeDataChanges
        // false until the user edits.
        profileUpdated = false
        binding.saveProfileButton.isEnabled = false
        viewModel.resetIsValidForm()
        captureInitialFromUi()
    }

    /**
     * Save is enabled only when the form is valid or something was flagged as changed, and
     * computeDataChanges also agrees. Example: a valid form with unchanged fields stays disabled
     * because the comparison is false.
     */
    internal fun setSaveProfileButtonState() {
        // Validate form to understand if name input fields have any errors
        val isValid =
            (viewModel.isValidForm().value == true || profileUpdated) && (computeDataChanges())
        if (binding.saveProfileButton.isEnabled != isValid) {
            // Toggle Update save profile button
            binding.saveProfileButton.isEnabled = isValid
        }
        isDataEdit = isValid

    }

    // Returns true if any user-editable field differs from the initial snapshot
    fun computeDataChanges(): Boolean {
        // Equal normalized data returns false. An active phone error or a shown birthday helper
        // text, which is used as the birthday error, also blocks the change.
        return (currentNormalized() != initialNormalized())  && !binding.phoneNumberTextInputLayout.isErrorEnabled && !binding.birthdayTextInputLayout.isHelperTextEnabled
    }


    /**
     * The body carries the phone number as digits only, while the raw formatted text is passed
     * separately. Example: "(555) 123-4567" is sent in the body as "5551234567".
     */
    private fun updateProfileData() {
        // Update profile
        val firstName = binding.firstNameEditText.text.toString()
        val lastName = binding.lastNameEditText.text.toString()
        // Both checkbox states and the current tray id go with the update, so name, phone and
        // subscriptions are updated in one call.
        viewModel.updateProfileAuth0(
            ProfileUpdateBody(
                firstName = firstName,
                lastName = lastName,
                birthday = viewModel.dateOfBirth,
                phoneNumber = binding.phoneNumberEditText.text.toString().filter { it.isDigit() }
            ),
            phoneNumber = binding.phoneNumberEditText.text.toString(),
            receiveMarketingEmails = binding.messagingEmailsCheckBoxComponent.checkBox.isChecked,
            receivePushNotifications = binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked,
            trayId = checkoutViewModel.currentTray.value.id
        )

        // Track Add Personal Info action success using Optimizely
        OptimizelyEvents.trackAddPersonalInfo()
    }

    /**
     * Also runs on return from the system permission dialog or app settings, so a permission
     * change made there shows on the checkbox.
     */
    override fun onResume() {
        super.onResume()
        // This is called with the current profile value, so the push checkbox is re-synced with
        // the profile and the permission state without firing its listener.
        messagingPushNotificationsCheckBox(
            userProfileReceivePushNotifications = viewModel.userProfile.value?.receivePushNotifications == true,
            isNotificationsCheckBoxClick = false
        )
    }


    /**
     * For a click without permission, it requests the permission, or opens the settings popup when
     * the permission is permanently denied, and returns without toggling. Otherwise it resyncs the
     * box: with push wanted and no manual revert, the box follows the permission state; when push
     * is not wanted, the box is unchecked.
     */
    private fun messagingPushNotificationsCheckBox(
        userProfileReceivePushNotifications: Boolean = false,
        isNotificationsCheckBoxClick: Boolean
    ) {
        val userHasGrantedPushNotificationPermission =
            PermissionUtil.userHasGrantedPushNotificationPermission(requireContext())
        val notificationPermissionPermanentlyDenied =
            PermissionUtil.isNotificationPermissionPermanentlyDenied(requireActivity())
        // Set Messaging Push Notifications Component checkbox value based on granted permission
        binding.messagingPushNotificationsCheckBoxComponent.apply {
            // Initialize checkbox click handling logic
            if (isNotificationsCheckBoxClick && !userHasGrantedPushNotificationPermission) {
                // While the permission can still be requested, the system dialog is shown; after a
                // permanent denial only app settings can grant it.
                if (!notificationPermissionPermanentlyDenied) {
                    // Do not toggle checkbox, request permission instead
                    PermissionUtil.requestForPushNotificationPermission(
                        requireActivity()
                    )
                    return
                } else {

                    PermissionUtil.showSettingsPopup(
                        requireContext(),
                        getString(R.string.notification_permission_text),
                        getString(R.string.allow_in_app_settings),
                    )

                    return
                }
            } else {
                // A stored manual revert leaves the box as it is, so turning push off is not
                // overridden by the granted permission.
                if (userProfileReceivePushNotifications) {
                    // Check if User Manually Revert Notification Permission
                    if (!PermissionUtil.isUserRevertNotificationPermission()) {
                        // Set checkbox value based on current permissions state
                        binding.messagingPushNotificationsCheckBoxComponent.setIsChecked(
                            userHasGrantedPushNotificationPermission,
                            allowAnimation = false
                        )
                        // When the permission state differs from the last known state, the profile
                        // counts as changed and the new state becomes the baseline.
                        if (previousNotificationStatus != binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked) {
                            profileUpdated = true
                            previousNotificationStatus =
                                binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked
                        }
                    }

                } else {
                    // Default unchecked
                    binding.messagingPushNotificationsCheckBoxComponent.setIsChecked(
                        checked = false,
                        allowAnimation = false
                    )
                }
            }

        }
    }

    /**
     * Sends focus and select events so screen readers move to this view; it returns the view
     * itself through apply.
     */
    fun View.accessibilityFocus() = apply {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }
    /**
     * On success the authentication result is turned into a UserProfile and used to request the
     * subscription data; loading and error states are ignored here.
     */
    private fun authenticateOAuthUser() {
        // Observe events related to user authentication
        viewModel.authenticateUser.observeWhileStarted(viewLifecycleOwner) { uiResult ->
            when (uiResult) {
                is UIResult.Success -> {
                    // Fetch User Profile
                    viewModel.getProfileSubscription(uiResult.data.result.toUserProfile())
                }

                is UIResult.Loading -> {
                }

                is UIResult.Error -> {
                }
            }
        }
    }

    /**
     * Accepts letters from any script, spaces, periods, apostrophes and hyphens, up to 30
     * characters; the + makes an empty name fail. Example: "Anne-Marie O'Neil", 17 characters,
     * passes, while "J0hn" fails on the digit.
     */
    private fun isNameValid(editText: EditText): Boolean {
        return editText.text.toString()
            .matches(Regex("^[\\p{L} .'-]+$")) && editText.text.toString().length <= 30
    }

    private fun displayLongNameError(firstName: Boolean) {
        // The English word "First" or "Last" is passed as the format argument of long_name_error.
        val nameType = if (firstName) "First" else "Last"
        findNavController().navigate(
            GenericDialogNavGraphDirections.showGenericDialog(
                title = getString(R.string.uh_oh),
                message = String.format(getString(R.string.long_name_error, nameType)),
                positiveButtonText = getString(R.string.ok)
            )
        )
    }

    /**
     * Clears the shared form validity so the next screen using this view model starts fresh, then
     * drops the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Reset isValidForm state
        viewModel.resetIsValidForm()
        _binding = null
    }


    /**
     * The match is case-sensitive, so only an exact "facebook" or "google" grant flow hides the
     * password section; "Google" would keep it and install the change-password click.
     */
    private fun initViews() {


        viewModel.profileData.observeWhileStarted(viewLifecycleOwner) { uiState ->
            when (uiState) {
                is UIResult.Success -> {
                    val ssmaUserData = uiState.data.ssmaUserData
                    when {
                        ssmaUserData.grant_flow_type.equals(
                            "facebook",
                            ignoreCase = false
                        ) || ssmaUserData.grant_flow_type.equals(
                            "google", ignoreCase = false
                        ) -> {
                            // password is not allowed, so make it invisible
                            binding.passwordMainLayout.hide()
                        }
                        else -> {
                            binding.changePassword.setSafeOnClickListener { changePasswordClick() }
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Runs on the fragment lifecycle scope; without a stored refresh token the click does nothing.
     */
    private fun changePasswordClick() {
        lifecycleScope.launch {
            val refreshToken = AuthPreferenceUtils.getRefreshToken()
            if (refreshToken != null && refreshToken.isNotEmpty()) {
                useAuthZero = true
                // The Auth0 client id comes from resources and is passed to the view model to
                // trigger the reset email.
                val clientId = getString(R.string.com_auth0_client_id)
                viewModel.triggerAuth0ChangePasswordEmail(clientId)

            }
        }
    }

    /**
     * Accepts a server birthday with or without the 1904 year and shows it as month and day.
     * Example: "03-15" becomes "1904-03-15", which is parsed at UTC midnight; substring(5) then
     * keeps "03-15", and the date_dash string is replaced with date_divider. A parse failure
     * clears the view model birthday.
     */
    private fun initBirthdayPicker(birthday: String? = null) {
        birthdayWatcher?.let { binding.birthdayEditText.removeTextChangedListener(it) }
        viewModel.onBirthdayInput(birthday)
        try {
            // An empty or null birthday skips parsing and leaves the field as it was.
            val date: Long? = if (!birthday.isNullOrEmpty()) {
                LocalDateTime.of(
                    LocalDate.parse(
                        if (birthday.isNotEmpty() && !birthday.contains("1904"))
                            "1904-$birthday"
                        else
                            birthday
                    ), LocalTime.MIDNIGHT
                ).toInstant(
                    ZoneOffset.UTC
                ).toEpochMilli()
            } else {
                null
            }
            val birthdayDateTime = date?.let {
                val replacedBirthday = birthday?.let {
                    Instant.ofEpochMilli(date)
                        .run {
                            LocalDateTime.ofInstant(this, ZoneOffset.UTC)
                                .toLocalDate()
                                .format(DateTimeFormatter.ISO_DATE)
                        }
                        .substring(5)
                        .replace(
                            getString(R.string.date_dash), getString(R.string.date_divider)
                        )
                }
                replacedBirthday
            }
            // The view model receives the raw server string, not the displayed text.
            if (date != null) {
                viewModel.setBirthday(birthday)
                if (birthdayDateTime.isNullOrBlank().not()) {
                    binding.birthdayEditText.setText(birthdayDateTime)
                }
            } else {
                viewModel.setBirthday(null)
            }
        } catch (ex: Exception) {
            viewModel.setBirthday(null)
        }

        // Captured after the initial text is set, so profileUpdated is true only while the field
        // differs from the bound value.
        val currentBirthday = binding.birthdayEditText.text.toString()
        binding.birthdayEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The mask's setText re-enters this callback with start 0, which matches neither mask
            // condition, so the nesting stops after one level.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                profileUpdated = currentBirthday != binding.birthdayEditText.text.toString()
                handleBirthdayUpdate(text, start)
            }

            override fun afterTextChanged(s: Editable?) {}
        }.also { birthdayWatcher = it })
    }

    /**
     * Passes the error, stroke and hint colors resolved from resources to setBirthday.
     */
    private fun handleBirthdayUpdate(text: CharSequence?, start: Int) {
        setBirthday(
            text,
            start,
            binding,
            getBirthdayColorStateList(R.color.error_on_white),
            getBirthdayColorStateList(R.color.grey_550),
            getBirthdayColorStateList(R.color.black)
        )
    }

    /**
     * Masks the text, converts "MM<divider>DD" into "1904<dash>MM<dash>DD" for the view model,
     * validates the form, then restarts the collector that shows or clears the birthday error and
     * refreshes save. Text without a divider goes to the view model unchanged.
     */
    private fun setBirthday(
        text: CharSequence?,
        start: Int,
        binding: FragmentProfileBinding,
        errorColorStateList: ColorStateList?,
        boxStrokeColorStateList: ColorStateList?,
        hintTextColorStateList: ColorStateList?
    ) {
        val validBirthday = getString(R.string.provide_valid_birthday)
        val dateDivider = getString(R.string.date_divider)
        val dateFormatDash = getString(R.string.date_dash)
        var day = ""
        var month = ""
        // Update the input field with slashes when needed
        birthdayTextViewMask(text, start, binding, dateDivider)

        var birthday = binding.birthdayEditText.text.toString()

        if (birthday.contains(dateDivider)) {
            // A divider guarantees at least two parts; extra parts are ignored, and "03" plus a
            // trailing divider gives an empty day.
            val (month1, day1) = birthday.split(dateDivider)
            day = day1
            month = month1

            birthday = "1904$dateFormatDash$month$dateFormatDash$day1"
        }
        viewModel.setBirthday(birthday)
        viewModel.validateForm()

        // Cancelling first keeps one collector, so stale month and day values from earlier
        // keystrokes cannot override newer ones.
        birthdayValidJob?.cancel()
        birthdayValidJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.isValidBirthday().collectLatest { isValid ->
            if (isValid) {
                // Built from the month and day captured by this call; the same value is sent to
                // onBirthdayInput.
                val formattedBirthday = "1904$dateFormatDash$month$dateFormatDash$day"
                removeErrorState(
                    boxStrokeColorStateList,
                    hintTextColorStateList,
                    binding
                )
                viewModel.onBirthdayInput(formattedBirthday)

            } else {
                // Invalid case
                viewModel.onBirthdayInput("")
                // Tracks a birth date event whenever the collected validity is false.
                OptimizelyEvents.trackBirthDate()
                val enteredBirthday = binding.birthdayEditText.text.toString()

                // An empty field with no stored date is not an error; the error state is cleared
                // and save is recomputed before returning early.
                if (enteredBirthday.isEmpty() && viewModel.dateOfBirth.isNullOrEmpty()) {
                    removeErrorState(
                        boxStrokeColorStateList,
                        hintTextColorStateList,
                        binding
                    )
                    setSaveProfileButtonState()
                    return@collectLatest
                } // If entered Birthday is not valid show error
                // The error is shown only while the save button is visible, not while the save
                // spinner replaces it.
                if ((binding.saveProfileButton.visibility == View.VISIBLE)) {
                    showErrorState(errorColorStateList, validBirthday, binding)
                }

            }
            setSaveProfileButtonState()
        }
            }
        }
        // Moves the cursor to the end, because an inserted divider would otherwise leave it before
        // the new character.
        binding.birthdayEditText.setSelection(binding.birthdayEditText.length())
    }

    /**
     * After the second digit, start is 1 and the length is 2, so the divider is appended, e.g.
     * "03" plus the divider. A third character with no divider, at start 2 and length 3, gets one
     * inserted after two characters. Deleting the divider fires with start 2 and length 2, so it
     * is not re-added.
     */
    private fun birthdayTextViewMask(
        text: CharSequence?,
        start: Int,
        binding: FragmentProfileBinding,
        dateDivider: String

    ) {
        if (start == 1 && text?.length == 2 && !text.contains(dateDivider)) {
            binding.birthdayEditText.setText("$text$dateDivider")
        } else if (start == 2 && text?.length == 3 && !text.contains(dateDivider)) {
            binding.birthdayEditText.setText(
                "${text.subSequence(0, 2)}$dateDivider${
                    text.subSequence(
                        2,
                        text.length
                    )
                }"
            )
        }
    }

    /**
     * Turns on the helper text, which computeDataChanges reads as the birthday error flag, and
     * shows the message; the colors change only when a color list is given.
     */
    private fun showErrorState(
        errorColorStateList: ColorStateList?,
        validBirthday: String,
        binding: FragmentProfileBinding
    ) {
        // Display an error message
        binding?.apply {
            birthdayTextInputLayout.apply {
                isHelperTextEnabled = true
                errorColorStateList?.let {
                    // Update colors
                    birthdayTextInputLayout.let {
                        it.setBoxStrokeColorStateList(errorColorStateList)
                        it.hintTextColor = errorColorStateList
                    }
                }
                // Display the error message
                birthdayTextInputLayout.helperText = validBirthday
            }
        }

    }

    /**
     * Turning off the helper text clears the birthday error flag; the stroke and hint colors are
     * restored only when provided.
     */
    private fun removeErrorState(
        boxStrokeColorStateList: ColorStateList?,
        hintTextColorStateList: ColorStateList?,
        binding: FragmentProfileBinding
    ) {

        binding?.apply {
            birthdayTextInputLayout.apply {
                isHelperTextEnabled = false
                boxStrokeColorStateList?.let {
                    // Update colors
                    birthdayTextInputLayout.setBoxStrokeColorStateList(it)
                }
                hintTextColorStateList?.let {
                    birthdayTextInputLayout.hintTextColor = it
                }
            }
        }

    }


    /**
     * ContextCompat.getColorStateList may return null, which is why the error-state helpers accept
     * nullable lists.
     */
    private fun getBirthdayColorStateList(color: Int) = ContextCompat.getColorStateList(
        requireContext(),
        color
    )

    // Set text without triggering watchers
    private fun setTextSilently(editText: EditText, value: String, watcher: TextWatcher?) {
        // The watcher is re-added after the write, so typing still reaches it; with a null
        // watcher, the text is only set.
        watcher?.let { editText.removeTextChangedListener(it) }
        editText.setText(value)
        editText.setSelection(editText.text?.length ?: 0) // keep cursor at end
        watcher?.let { editText.addTextChangedListener(it) }
    }

    // Normalization helpers
    private fun String?.normString(): String = this?.trim() ?: ""
    /**
     * Emails compare case-insensitively and phones by digits only. Example: "(555) 123-4567 "
     * equals "5551234567", so reformatting alone is not counted as a change.
     */
    private fun String?.normEmail(): String = this.normString().lowercase()
    private fun String?.normPhone(): String = this.normString().filter { it.isDigit() }
    private fun String?.normBirthdayUi(): String = this.normString()


    // Normalized current state
    private fun currentNormalized(): NormalizedProfile = NormalizedProfile(
        first = binding.firstNameEditText.text?.toString().normString(),
        last = binding.lastNameEditText.text?.toString().normString(),
        phoneDigits = binding.phoneNumberEditText.text?.toString().normPhone(),
        email = binding.emailEditText.text?.toString().normEmail(),
        birthdayUi = binding.birthdayEditText.text?.toString().normBirthdayUi(),
        push = binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked,
        marketing = binding.messagingEmailsCheckBoxComponent.checkBox.isChecked
    )

    // Normalized initial state
    private fun initialNormalized(): NormalizedProfile = NormalizedProfile(
        first = initialFetchedUserData.name.normString(),
        last = initialFetchedUserData.lastName.normString(),
        phoneDigits = initialFetchedUserData.phone.normPhone(),
        email = initialFetchedUserData.email.normEmail(),
        birthdayUi = initialFetchedUserData.brithDay.normBirthdayUi(),
        push = initialFetchedUserData.pushNotification,
        marketing = initialFetchedUserData.marketingEmail
    )

    // Snapshot captured when user data is bound
    private fun captureInitialFromUi() {

        // Taken from the widgets rather than the profile, so the baseline includes adjustments
        // made while binding, such as the push checkbox being resynced to the permission state.
        initialFetchedUserData = FetchedUserProfileData(
            name =
            binding.firstNameEditText.text?.toString(),
            lastName =
            binding.lastNameEditText.text?.toString(),
            phone =
            binding.phoneNumberEditText.text?.toString(),
            email =
            binding.emailEditText.text?.toString(),
            pushNotification =
                binding.messagingPushNotificationsCheckBoxComponent.checkBox.isChecked,
            marketingEmail =
                binding.messagingEmailsCheckBoxComponent.checkBox.isChecked,
            brithDay =
            binding.birthdayEditText.text?.toString()
        )
        // Marks that the snapshot exists.
        initialFetchedUserDataUpdated =true
    }
    /**
     * Data-class equality compares all seven fields, so any single difference counts as a change.
     */
    private data class NormalizedProfile(
        val first: String,
        val last: String,
        val phoneDigits: String,
        val email: String,
        val birthdayUi: String,
        val push: Boolean,
        val marketing: Boolean
    )

}
