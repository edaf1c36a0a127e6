package com.mellatra.android.presentation.home

import androidx.navigation.fragment.findNavController

/**
 * Extension function to handle back navigation if OTP is not sent
 */
internal fun PhoneNumberVerificationFragment.popBackUnlessOtpSent(isOtpSent: Boolean) {
    // Pops only while no OTP has been sent. Otherwise this screen stays.
    if (!isOtpSent) {
        findNavController().popBackStack()
    }
}
