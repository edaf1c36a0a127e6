/*
 * Collects three view-model streams for PhoneNumberVerificationFragment: UI state goes to render,
 * events become profile update calls, toasts or back navigation, and accessibility effects
 * announce errors. Each collector is typed Nothing, so it never returns normally and must run in
 * its own coroutine for all three to be active together.
 */
package com.mellatra.android.presentation.home

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.mellatra.android.R
import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel.A11yEffect
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel.PhoneVerificationEvent

/**
 * Every emitted state is rendered in order, so a slow render delays the next one.
 */
internal suspend fun PhoneNumberVerificationFragment.collectUiState(): Nothing =
    viewModel.uiState.collect { render(it) }

internal suspend fun PhoneNumberVerificationFragment.collectEvents(): Nothing =
    viewModel.events.collect { event ->
        when (event) {
            is PhoneVerificationEvent.SetAccountVerified -> {
                accountOverviewViewModel.setPhoneNumberVerifiedAnalytics(event.isVerified)
            }

            is PhoneVerificationEvent.Command.ResendOtp -> {
                // A null profile, or a null name field in it, falls back to the name the event
                // carries, while the phone number always comes from the event.
                val profile = accountOverviewViewModel.userProfile.value
                accountOverviewViewModel.updatePhoneProfileAuth0(
                    ProfileUpdateBodySendOtp(
                        firstName = profile?.firstName ?: event.firstName,
                        lastName = profile?.lastName ?: event.lastName,
                        phoneNumber = event.phoneDigits
                    ),
                    url = "SendOTP"
                )
            }

            is PhoneVerificationEvent.Command.VerifyOtp -> {
                // Verification sends only the event's digits and code, with no names.
                accountOverviewViewModel.updatePhoneProfileAuth0(
                    verifyOtp = ProfileUpdateBodyVerifyOtp(
                        phoneNumber = event.phoneDigits,
                        otp = event.otp
                    ),
                    url = "ValidatePhone"
                )
            }

            is PhoneVerificationEvent.Command.SendCode -> {
                val profile = accountOverviewViewModel.userProfile.value
                // Unlike the OTP commands, this uses updateProfileAuth0 and also passes the
                // fragment's phoneNumber (an empty string when it is null), the profile's
                // notification choices (which stay null when no profile is loaded) and the current
                // tray id.
                accountOverviewViewModel.updateProfileAuth0(
                    userProfileData = ProfileUpdateBody(
                        firstName = profile?.firstName ?: event.firstName,
                        lastName = profile?.lastName ?: event.lastName,
                        phoneNumber = event.phoneDigits
                    ),
                    phoneNumber = phoneNumber ?: "",
                    receiveMarketingEmails = profile?.receiveMarketingEmails,
                    receivePushNotifications = profile?.receivePushNotifications,
                    trayId = checkoutViewModel.currentTray.value.id
                )
            }

            is PhoneVerificationEvent.ShowToast ->
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()

            // NavigateBack is matched by equality as a single object, and any event matching no
            // branch falls through to the else and is ignored.
            PhoneVerificationEvent.NavigateBack ->
                findNavController().popBackStack()

            else -> Unit
        }
    }

internal suspend fun PhoneNumberVerificationFragment.collectA11yEffects(): Nothing =
    viewModel.a11y.collect { effect ->
        when (effect) {
            is A11yEffect.FocusBannerAndAnnounce -> {
                // The banner case uses the announcer view in the layout rather than
                // focusAndAnnounceEditError.
                binding.a11yErrorAnnouncer.forceReannounce(effect.message)
            }

            is A11yEffect.FocusPhoneAndAnnounce -> {
                // The phone value is read live from the edit text, while the OTP branch below uses
                // the value carried by the effect.
                focusAndAnnounceEditError(
                    til = binding.phoneTextInputLayout,
                    label = getString(R.string.accessibility_edit_phone_number_text),
                    value = binding.phoneEditText.text?.toString(),
                    errorMsg = effect.message
                )
            }

            is A11yEffect.FocusOtpAndAnnounce -> {
                focusAndAnnounceEditError(
                    til = binding.otpInputLayout,
                    label = getString(R.string.enter_6_digit_code),
                    value = effect.currentValue,
                    errorMsg = effect.message
                )
            }
        }
    }
