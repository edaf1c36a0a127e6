/*
 * Converts the flat request bodies into the nested ss2 shapes, each extension building its result
 * in a single expression. A phone number gets a +1 prefix when it lacks one. A group whose inputs
 * are all null becomes null, not an empty object.
 */
@file:JvmName("ProfileUpdateBodyKt")

package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.authentication.model.ss2.CommunicationDetailsData
import com.mellatra.android.data.authentication.model.ss2.CommunicationDetailsPhoneVerificationData
import com.mellatra.android.data.authentication.model.ss2.CustomerPhoneVerificationData
import com.mellatra.android.data.authentication.model.ss2.CustomerProfileUpdateData
import com.mellatra.android.data.authentication.model.ss2.EmailData
import com.mellatra.android.data.authentication.model.ss2.PersonalInfoData
import com.mellatra.android.data.authentication.model.ss2.PhoneData
import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBody as SS2ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBodySendOtp as SS2ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ss2.ProfileUpdateBodyVerifyOtp as SS2ProfileUpdateBodyVerifyOtp

/**
 * Allergens are sent only when isAllergenUpdate is true, and then a null list becomes empty.
 * Without the flag, even a non-null list is dropped.
 */
fun ProfileUpdateBody.mapToSS2ProfileUpdateBody(isAllergenUpdate: Boolean = false): SS2ProfileUpdateBody =
    SS2ProfileUpdateBody(
        CustomerProfileUpdateData(
            if (emailAddress != null || phoneNumber != null) {
                // Built when either email or phone is present, and the absent one stays null. For
                // example, 1234567890 becomes +11234567890, and +11234567890 passes unchanged. The
                // check looks anywhere in the string.
                CommunicationDetailsData(
                    if (emailAddress != null) EmailData(emailAddress) else null,
                    if (phoneNumber != null) PhoneData(
                        if (!phoneNumber.contains("+1")) "+1$phoneNumber" else phoneNumber
                    ) else null
                )
            } else null,
            if (firstName != null || lastName != null) {
                // Only the names decide whether this group exists, so a birthday sent without any
                // name is dropped. The replace removes every 1904, so 1904-03-05 becomes -03-05.
                PersonalInfoData(
                    firstName,
                    lastName,
                    // Strip the 1904 placeholder year
                    if (birthday != null && birthday?.contains("1904", ignoreCase = true) == true)
                        birthday!!.replace("1904", "")
                    else birthday
                )
            } else null,
            if (isAllergenUpdate) allergens ?: emptyList() else null
        )
    )

/**
 * Only phoneNumber is mapped, and firstName, lastName and opFlow are ignored. A null number leaves
 * the phone data null inside the wrapper.
 */
fun ProfileUpdateBodySendOtp.mapToSS2ProfileUpdateBodySendOtp(): SS2ProfileUpdateBodySendOtp =
    SS2ProfileUpdateBodySendOtp(
        CustomerPhoneVerificationData(
            CommunicationDetailsPhoneVerificationData(
                if (phoneNumber != null) PhoneData(
                    if (!phoneNumber.contains("+1")) "+1$phoneNumber" else phoneNumber
                ) else null
            )
        )
    )

/**
 * Works like the send mapping, but the OTP goes alongside the prefixed number. A null phoneNumber
 * drops the OTP as well.
 */
fun ProfileUpdateBodyVerifyOtp.mapToSS2ProfileUpdateBodyVerifyOtp(): SS2ProfileUpdateBodyVerifyOtp =
    SS2ProfileUpdateBodyVerifyOtp(CustomerPhoneVerificationData(
        CommunicationDetailsPhoneVerificationData(
            if (phoneNumber != null) PhoneData(
                if (!phoneNumber.contains("+1")) "+1$phoneNumber" else phoneNumber,
                otp
            ) else null
        )
    ))
