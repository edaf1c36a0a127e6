/*
 * Formats phone numbers that default to the US region for display, reads error text, code and
 * status from a verification response that may be null, and builds mock verification responses.
 * The error getters are extensions on a nullable CommunicationResponse. Each falls back to an
 * empty string or 0, so callers never see null. The two @JvmName functions expose the same getters
 * as plain functions. The mock builder copies the receiving UserAuthData and swaps in one of seven
 * canned responses. It picks among send-success, failure and verified outcomes based on its
 * session id and method arguments.
 */
package com.mellatra.android.util.ui

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.data.authentication.model.CommunicationResponseError
import com.mellatra.android.data.authentication.model.UserAuthData

object PhoneNumberVerificationUtil {
    const val PHONE_LOOKUP_FAILED = "PHONE_LOOKUP_FAILED"
    const val DUPLICATE_PHONE_NUMBER = "DUPLICATE_PHONE_NUMBER"
    const val INVALID_PHONE_FORMAT = "INVALID_PHONE_FORMAT"

    const val OTP_RATE_LIMIT_TOO_QUICK = "OTP_RATE_LIMIT_TOO_QUICK"
    const val OTP_RATE_LIMIT_EXCEEDED = "OTP_RATE_LIMIT_EXCEEDED"
    const val OTP_SEND_FAILED = "OTP_SEND_FAILED"
    const val EXPIRED_OTP = "EXPIRED_OTP"
    const val INVALID_OTP = "INVALID_OTP"

    fun getFormattedPhoneNumber(phoneNumber: String): String {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        // A number with no leading + and country code is read as a US number. libphonenumber's
        // parse throws NumberParseException for input it cannot read, and nothing here catches it.
        val parsedNumber = phoneNumberUtil.parse(phoneNumber, "US")
        // NATIONAL drops the country code, so "+1 201-555-0123" comes back as "(201) 555-0123".
        return phoneNumberUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    }

    fun UserAuthData.CommunicationResponse?.getPhoneNumberVerificationErrorMessage(): String {
        // Returns displayMessage only when the receiver, its error and the message are all
        // non-null and the message is non-empty. Every other case, including a null response,
        // yields "", so an empty result cannot tell a missing message from an empty one.
        return if (this?.error?.displayMessage != null && this.error?.displayMessage!!.isNotEmpty()) {
            this.error?.displayMessage!!
        } else
            ""
    }

    fun UserAuthData.CommunicationResponse?.getPhoneNumberVerificationErrorCode(): String {
        // Same rule as the message getter, applied to errorCode: a null response, a null error, or
        // a null or empty errorCode gives "".
        return if (this?.error?.errorCode != null && this.error?.errorCode!!.isNotEmpty()) {
            this.error?.errorCode!!
        } else
            ""
    }

    /**
     * The extension and this wrapper would compile to methods with the same parameter list in this
     * object, so the distinct JVM name keeps them from clashing. Kotlin callers still use the
     * original name.
     */
    @JvmName("errorMessageOf")
    fun getPhoneNumberVerificationErrorMessage(response: UserAuthData.CommunicationResponse?): String =
        response.getPhoneNumberVerificationErrorMessage()

    /**
     * Same clash avoided for the code getter.
     */
    @JvmName("errorCodeOf")
    fun getPhoneNumberVerificationErrorCode(response: UserAuthData.CommunicationResponse?): String =
        response.getPhoneNumberVerificationErrorCode()

    fun UserAuthData.CommunicationResponse?.getPhoneNumberVerificationErrorStatusCode(): Int {
        // Falls back to 0 when there is no response or no error.
        return this?.error?.status ?: 0
    }

    // Returns a copy carrying a randomly picked mock response; the failure outcomes (3..7)
    // are only chosen when there is no session id and the method is not POST.
    fun UserAuthData.makePhoneNumberVerificationDummyRandomFlow(
        jalvafenSessionId: String? = null,
        methodType: String = "POST"
    ): UserAuthData {
        // Example: a null jalvafenSessionId with methodType "GET" gives 3..7, while any session id,
        // or "post" in any case, gives 1 or 2. Within each range every value is equally likely.
        val statusNumber =
            if (jalvafenSessionId == null && !methodType.equals("POST", ignoreCase = true))
                (3..7).random()
            else
                (1..2).random()
        // The top-level status is 1 in all seven responses, so only message, data and error
        // separate success from failure.
        return when (statusNumber) {
            // Cases 1 and 2 give the same "OTP sent" response. copy keeps every other field of the
            // receiver.
            1 -> {
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "SUCCESS",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = "Phone number verification OTP sent successfully.",
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 0
                        ),
                        error = null
                    )
                )
            }

            2 -> {
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "SUCCESS",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = "Phone number verification OTP sent successfully.",
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 0
                        ),
                        error = null
                    )
                )
            }

            // Cases 3 to 6 set the message "FAILURE", no data message and an error with status 0,
            // so the status-code getter returns 0 for them too.
            3 -> {
                // The only case that sets isPhoneNoDuplicate = 1. For it, the code getter returns
                // "PHONE_NUMBER_DUPLICATE" and the message getter returns the account-linked text.
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "FAILURE",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = null,
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 1
                        ),
                        error = CommunicationResponseError(
                            "Phone number is already linked to an existing account.",
                            errorCode = "PHONE_NUMBER_DUPLICATE",
                            status = 0,
                        )
                    )
                )
            }

            4 -> {
                // Expired-code outcome: getPhoneNumberVerificationErrorCode returns "OTP_EXPIRED"
                // for this response.
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "FAILURE",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = null,
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 0
                        ),
                        error = CommunicationResponseError(
                            "Your one-time passcode expired. Please retry.",
                            errorCode = "OTP_EXPIRED",
                            status = 0,
                        )
                    )
                )
            }

            // Cases 5 and 6 share the errorCode "PHONE_NUMBER_VERIFICATION_FAILED" and differ only
            // in displayMessage. A caller that branches on the code alone therefore treats a wrong
            // code and an exceeded limit the same way.
            5 -> {
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "FAILURE",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = null,
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 0
                        ),
                        error = CommunicationResponseError(
                            "Please check the code and try again.",
                            errorCode = "PHONE_NUMBER_VERIFICATION_FAILED",
                            status = 0,
                        )
                    )
                )
            }

            6 -> {
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "FAILURE",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = null,
                            isPhoneVerified = 0,
                            isPhoneNoDuplicate = 0
                        ),
                        error = CommunicationResponseError(
                            "Your limit has been exceeded. Please retry in 24hrs.",
                            errorCode = "PHONE_NUMBER_VERIFICATION_FAILED",
                            status = 0,
                        )
                    )
                )
            }

            7 -> {
                // The only outcome with isPhoneVerified = 1 and a null error, so both error
                // getters return "" and the status getter returns 0. It is reachable only through
                // the 3..7 range.
                this.copy(
                    communicationResponse = UserAuthData.CommunicationResponse(
                        status = 1,
                        message = "SUCCESS",
                        metadata = UserAuthData.CommunicationResponse.Metadata("1.0"),
                        data = UserAuthData.CommunicationResponse.CommunicationData(
                            message = "Phone number verified and status updated.",
                            isPhoneVerified = 1,
                            isPhoneNoDuplicate = 0
                        ),
                        error = null
                    )
                )
            }


            else -> {
                // statusNumber always lies in 1..7, so this branch is not reached. It exists
                // because a when on an Int needs an else to yield a value, and the trailing !!
                // turns the resulting nullable type into the declared non-null return.
                null
            }
        }!!
    }
}
