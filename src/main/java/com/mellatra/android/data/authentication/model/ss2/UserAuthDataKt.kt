/*
 * Converts the ss2 response model into the SS1 UserAuthData shape. Customer fields go into a
 * UserAuthResult, and status, metadata, phone OTP details and the verification failure go into a
 * CommunicationResponse. Every nested lookup uses safe calls, so a missing branch yields null
 * rather than throwing. The JvmName keeps the Java-facing class name fixed.
 */
@file:JvmName("UserAuthDataKt")

package com.mellatra.android.data.authentication.model.ss2

import com.mellatra.android.data.authentication.model.CommunicationResponseError
import com.mellatra.android.data.authentication.model.UserAuthData.CommunicationResponse
import com.mellatra.android.data.authentication.model.UserAuthData.UserAuthResult
import com.mellatra.android.data.authentication.model.UserAuthData as SS1UserAuthData

fun UserAuthData.mapToSS1UserAuthData(): SS1UserAuthData {
    // Arguments are positional, so their order must match the SS1 constructors. The verification
    // flags become 1 only when true, so both null and false give 0. The status is copied into both
    // the response and the error.
    return SS1UserAuthData(
        UserAuthResult(
            data?.customer?.identifiers?.id,
            null,
            data?.customer?.communicationDetails?.email?.emailAddress,
            // Strip the "+1" country code from the phone number
            (data?.customer?.communicationDetails?.phone?.phoneNumber ?: "").run {
                // A null phone becomes "" first. replace removes every "+1", not just a leading
                // one, so "+15551234567" becomes "5551234567".
                if (this.contains("+1")) {
                    this.replace("+1", "")
                } else {
                    this
                }
            },
            data?.customer?.identifiers?.guestId?.toString(),
            null,
            data?.customer?.identifiers?.auth0Id,
            data?.customer?.personalInfo?.firstName,
            data?.customer?.personalInfo?.lastName,
            data?.customer?.personalInfo?.dateOfBirth,
            data?.customer?.timestamps?.createdAt,
            data?.customer?.allergens?.map {
                // A null allergen list stays null rather than empty.
                UserAuthResult.AuthAllergen(
                    it.allergenId,
                    it.allergenName
                )
            },
            message
        ),
        CommunicationResponse(
            this.status,
            this.message,
            metadata?.let {
                // Null metadata gives a null Metadata, and the version is passed on as a string.
                CommunicationResponse.Metadata(
                    it.version?.toString()
                )
            },
            CommunicationResponse.CommunicationData(
                data?.customer?.communicationDetails?.phone?.otp?.code,
                data?.customer?.communicationDetails?.phone?.otp?.message,
                if (data?.customer?.communicationDetails?.phone?.verificationStatus?.isVerified == true) 1 else 0,
                if (data?.customer?.communicationDetails?.phone?.verificationStatus?.isPhoneDuplicate == true) 1 else 0
            ),
            CommunicationResponseError(
                data?.customer?.communicationDetails?.phone?.verificationFailure?.message,
                data?.customer?.communicationDetails?.phone?.verificationFailure?.code,
                this.status,
            )
        )
    )
}
