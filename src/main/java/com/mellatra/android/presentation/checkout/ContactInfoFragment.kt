/*
 * Collects the contact details an order is placed with and decides where to go next. onViewCreated
 * fills the form from the guest's stored details or from the signed-in profile, wires up error
 * clearing and the save button, and observes two activity-scoped flows. A signed-in user's save
 * goes through a profile update; its success, like a guest's save, ends in continueWith.
 * continueWith either starts sending a verification code, whose answer then opens the verification
 * screen, or returns to checkout. savingProfile and sendingCodeTo mark which request this screen
 * started, so results in the shared flows act here only while the screen is waiting for them.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentContactInfoBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.util.ValidationUtils
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener
import com.mellatra.android.util.underline
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import dagger.hilt.android.AndroidEntryPoint

/**
 * The contact details an order is placed with: first and last name, e-mail and phone. A guest's
 * details are kept for the session (they are sent with the order); a signed-in user's name and
 * phone are saved to the profile. A phone number that has not been verified yet goes on to the
 * phone verification, which then continues to checkout; otherwise the screen returns to checkout.
 * Opened with [ContactInfoFragmentArgs.phoneNumberError] when the order was refused for the phone.
 */
@AndroidEntryPoint
class ContactInfoFragment : Hilt_ContactInfoFragment() {
    override val analyticsScreen = AnalyticsNavigationScreen.CONTACT_INFO_DIALOG

    private var _binding: FragmentContactInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val args: ContactInfoFragmentArgs by navArgs()
    /**
     * Activity-scoped, so the guest details and the profile outlive this screen and are shared
     * with checkout and the verification screen.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    private val accountOverviewViewModel: AccountOverviewViewModel by activityViewModels()

    /**
     * The user is treated as a guest until onViewCreated asks the activity.
     */
    private var isGuestUser = true
    /**
     * True only while this screen's own profile update is outstanding; the observer ignores other
     * results, including one already in the flow when observing starts.
     */
    private var savingProfile = false
    /**
     * The digits-only number a code is being sent to; non-null only between starting the send and
     * opening the verification screen.
     */
    private var sendingCodeTo: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarFromFragment(binding.toolbarContainer.toolbar)
        // When no listener is attached, the elvis default of false makes the user a guest.
        isGuestUser = !(authenticationListener?.hasUserAccount() ?: false)
        hide(binding.spinnerLayout.root)

        binding.apply {
            contactInfoTitle.text = getString(R.string.contact_info_title)
            contactSaveButton.text = getString(R.string.contact_info_save)
            fillForm()

            if (isGuestUser) {
                show(contactInfoSignInText)
                contactInfoSignInText.text = getString(R.string.contact_info_sign_in)
                contactInfoSignInText.underline()
                contactInfoSignInText.setSafeOnClickListener {
                    // Passes the details typed so far, so the account creation can be pre-filled
                    // with them.
                    authenticationListener?.getTokenForAccountCreateIfNeeded(
                        accountType = MellaTraAccountGeneral.ACCOUNT_TYPE,
                        authTokenType = MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS,
                        guestUserBody = formBody(),
                    )
                }
            } else {
                hide(contactInfoSignInText)
                // The e-mail is the account's own and is changed through the account.
                contactInfoEmailEditText.isEnabled = false
            }

            // Only marks the field here; the same flag also forces verification in continueWith,
            // even when the number has not changed.
            if (args.phoneNumberError) {
                contactInfoPhoneNumberTextInputLayout.error =
                    getString(R.string.verification_invalid_phone_number)
            }

            clearErrorOnEdit(contactInfoFirstNameTextInputLayout, contactInfoFirstNameEditText)
            clearErrorOnEdit(contactInfoLastNameTextInputLayout, contactInfoLastNameEditText)
            clearErrorOnEdit(contactInfoEmailTextInputLayout, contactInfoEmailEditText)
            clearErrorOnEdit(contactInfoPhoneNumberTextInputLayout, contactInfoPhoneNumberEditText)

            contactSaveButton.setSafeOnClickListener {
                root.hideKeyboard()
                // Nothing is saved if any field fails; validateForm has already marked the failing
                // fields.
                if (validateForm()) save(formBody())
            }
        }

        // The shared flow may still hold a result from an earlier update elsewhere; the
        // savingProfile check keeps it from acting here.
        accountOverviewViewModel.updateProfile.observeWhileStarted(viewLifecycleOwner) { result ->
            if (!savingProfile) return@observeWhileStarted
            when (result) {
                is UIResult.Loading -> showLoading(result.loading)
                is UIResult.Success -> {
                    savingProfile = false
                    showLoading(false)
                    // Checkout reads the account's contact details from the profile data.
                    navigationListener?.refreshProfileData()
                    // Reads the fields again; they still hold the values that were just saved.
                    continueWith(formBody())
                }
                is UIResult.Error -> {
                    savingProfile = false
                    showLoading(false)
                    displayErrorBottomSheet(result.error)
                }
            }
        }

        // The verification screen opens once the code is on its way; it reads the send's answer.
        accountOverviewViewModel.updatePhoneNumberStateFlow.observeWhileStarted(viewLifecycleOwner) { result ->
            val phone = sendingCodeTo ?: return@observeWhileStarted
            // A Loading value only toggles the spinner; any other answer, success or error, opens
            // the verification screen.
            if (result is UIResult.Loading) {
                showLoading(result.loading)
                return@observeWhileStarted
            }
            // Cleared before navigating, so a later value in the shared flow cannot open the
            // verification screen a second time.
            sendingCodeTo = null
            showLoading(false)
            findNavController().navigateSafely(
                ContactInfoFragmentDirections.actionContactInfoFragmentToPhoneNumberVerificationFragment(
                    phoneNumber = phone,
                    comingFromContactInfo = true
                )
            )
        }
    }

    private fun fillForm() {
        binding.apply {
            if (isGuestUser) {
                // Fills the form only if guest details were stored earlier; a first-time guest
                // sees empty fields.
                checkoutViewModel.guestContactInfo.value?.let { guest ->
                    contactInfoFirstNameEditText.setText(guest.firstName)
                    contactInfoLastNameEditText.setText(guest.lastName)
                    contactInfoEmailEditText.setText(guest.email)
                    contactInfoPhoneNumberEditText.setText(guest.phoneNumber)
                }
            } else {
                accountOverviewViewModel.userProfile.value?.let { profile ->
                    contactInfoFirstNameEditText.setText(profile.firstName.orEmpty())
                    contactInfoLastNameEditText.setText(profile.lastName.orEmpty())
                    contactInfoEmailEditText.setText(profile.email.orEmpty())
                    contactInfoPhoneNumberEditText.setText(profile.phoneNumber.orEmpty())
                }
            }
        }
    }

    private fun clearErrorOnEdit(layout: TextInputLayout, editText: TextInputEditText) {
        editText.doAfterTextChanged {
            // The check lets edits to a field with no error leave the layout as it is; once the
            // user edits a marked field, both the message and its error space are cleared.
            if (layout.error != null) {
                layout.error = null
                layout.isErrorEnabled = false
            }
        }
    }

    /**
     * The names and e-mail are trimmed and the phone keeps only its digits, so "(555) 123-4567"
     * becomes "5551234567".
     */
    private fun formBody() = GuestUserBody(
        firstName = binding.contactInfoFirstNameEditText.text.toString().trim(),
        lastName = binding.contactInfoLastNameEditText.text.toString().trim(),
        email = binding.contactInfoEmailEditText.text.toString().trim(),
        phoneNumber = binding.contactInfoPhoneNumberEditText.text.toString().filter { it.isDigit() },
    )

    /**
     * Marks every field that is empty or not valid, and answers whether all four are valid.
     */
    private fun validateForm(): Boolean {
        val body = formBody()
        binding.apply {
            // Each entry holds a field's layout, whether its value passes and the message to show
            // when it does not.
            val checks = listOf(
                Triple(contactInfoFirstNameTextInputLayout, ValidationUtils.validateName(body.firstName), R.string.first_name_error),
                Triple(contactInfoLastNameTextInputLayout, ValidationUtils.validateName(body.lastName), R.string.last_name_error),
                Triple(contactInfoEmailTextInputLayout, ValidationUtils.validateEmail(body.email), R.string.email_error),
                Triple(contactInfoPhoneNumberTextInputLayout, ValidationUtils.validatePhoneNumber(body.phoneNumber), R.string.verification_invalid_phone_number),
            )
            // Every field is checked and marked, not only the first that fails, so all errors
            // appear at once.
            checks.forEach { (layout, valid, message) ->
                layout.error = if (valid) null else getString(message)
                layout.isErrorEnabled = !valid
            }
            // Answers from the same results that set the markers, so the answer and the marked
            // fields always agree.
            return checks.all { it.second }
        }
    }

    private fun save(body: GuestUserBody) {
        if (isGuestUser) {
            continueWith(body)
        } else {
            // The birthday and notification choices come from the loaded profile, so the update
            // carries them along; with no profile loaded they are sent as null and false.
            val profile = accountOverviewViewModel.userProfile.value
            savingProfile = true
            accountOverviewViewModel.updateProfileAuth0(
                ProfileUpdateBody(
                    firstName = body.firstName,
                    lastName = body.lastName,
                    birthday = profile?.birthday,
                    phoneNumber = body.phoneNumber
                ),
                phoneNumber = body.phoneNumber,
                receiveMarketingEmails = profile?.receiveMarketingEmails ?: false,
                receivePushNotifications = profile?.receivePushNotifications ?: false,
                trayId = checkoutViewModel.currentTray.value.id,
                isFromContactInfo = true
            )
        }
    }

    /**
     * Keeps the details for the order and goes on: to the phone verification when the phone is
     * new (or was refused), else back to checkout.
     */
    private fun continueWith(body: GuestUserBody) {
        // Read before setGuestContactInfo below overwrites the guest details; otherwise the
        // comparison would be made against the new number. The stored number is filtered to digits
        // to match formBody, so a stored "555-123-4567" equals a typed "5551234567".
        val previousPhone = if (isGuestUser) {
            checkoutViewModel.guestContactInfo.value?.phoneNumber
        } else {
            accountOverviewViewModel.userProfile.value?.phoneNumber
        }?.filter { it.isDigit() }
        if (isGuestUser) {
            checkoutViewModel.setGuestContactInfo(body)
        }
        // An unchanged number with no phone error gives false, and the screen goes back to
        // checkout.
        val needsVerification = args.phoneNumberError || previousPhone != body.phoneNumber
        val navController = findNavController()
        when {
            needsVerification -> {
                // The code is sent from here; the verification screen opens when it is on its way
                // and takes that answer as the code being sent.
                sendingCodeTo = body.phoneNumber
                // Replaces any earlier answer in the shared flow, so the observer, now armed by
                // sendingCodeTo, shows the spinner instead of acting on an old result.
                accountOverviewViewModel.updatePhoneNumberStateFlow.value = UIResult.Loading(true)
                accountOverviewViewModel.updatePhoneProfileAuth0(
                    ProfileUpdateBodySendOtp(
                        firstName = body.firstName,
                        lastName = body.lastName,
                        phoneNumber = body.phoneNumber
                    ),
                    url = "SendOTP"
                )
            }
            // Returns to the checkout screen already on the back stack and keeps it; otherwise a
            // new checkout destination is opened.
            args.comeFromCheckout -> navController.popBackStack(R.id.checkout_fragment, false)
            else -> navController.navigateSafely(R.id.action_global_checkout_fragment)
        }
    }

    private fun showLoading(loading: Boolean) {
        if (loading) show(binding.spinnerLayout.root) else hide(binding.spinnerLayout.root)
        // Save is disabled while loading, so a second request cannot start.
        binding.contactSaveButton.isEnabled = !loading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding must not be used after this point; the view it holds is gone.
        _binding = null
    }
}
