package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.ProfileUpdateBody

suspend fun AccountOverviewViewModel.updateProfileAuth0(
    isFromContactInfo: Boolean,
    phoneNumber: String,
    profileUpdate: ProfileUpdateBody,
    basketId: String,
    emailSubscribe: Boolean?,
    pushSubscribe: Boolean?
) {
    // Outside the contact-info path, the phone number and subscriptions are updated before the
    // profile call. On that path, ProfileUpdateAuth0Collector runs the phone update after a
    // successful profile result.
    if (!isFromContactInfo) {
        updateUserPhoneNumber(
            phoneNumber,
            profileUpdate.firstName ?: "",
            profileUpdate.lastName ?: "",
            basketId,
            isFromContactInfo
        )
    }

    if (!isFromContactInfo) {
        updateProfileSubscription(
            emailSubscribe,
            pushSubscribe

        )
    }

    // Mutates the body in place. A non-empty birthday goes through toServerDate, and null or empty
    // becomes "".
    if (profileUpdate.birthday.isNullOrEmpty().not()){
        profileUpdate.birthday = toServerDate(profileUpdate.birthday)
    } else {
        profileUpdate.birthday = ""
    }

    val flow = userRepository.updateUserProfileAuth0(
        profileUpdate
    )

    flow.collect(ProfileUpdateAuth0Collector(this, isFromContactInfo, phoneNumber, profileUpdate, basketId))
    // Runs only after the flow has finished collecting.
    if (isFromContactInfo.not()) {
        publishProfileAnalytics(isFromContactInfo)
    }

}
