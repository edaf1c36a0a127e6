/*
 * Passes an email verification body to the handler's authentication repository and returns its
 * result unchanged, possibly null.
 */
package com.mellatra.android.data.authentication

import com.mellatra.android.data.authentication.model.EmailVerificationBody
import com.mellatra.android.data.authentication.model.EmailVerificationResponse

suspend fun userEmailVerificationCall(
    handler: AuthenticationHandler,
    emailRequestBody: EmailVerificationBody
) : EmailVerificationResponse? {
     return handler.authenticationRepository.userEmailVerification(emailRequestBody)
 }
