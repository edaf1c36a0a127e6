/*
 * Maps the SS2 OloAuthenticationResponse onto the model-package OloAuthenticationResponse and
 * OloUserContactDetailsResponse. Both use only the first partnerTokens entry and throw
 * IllegalStateException when that list is empty.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse

fun OloAuthenticationResponse.mapToOloAuthenticationResponse(): com.mellatra.android.data.authentication.model.OloAuthenticationResponse {
    // Take the first token from the partnerTokens list; fail if there is none
    val token = this.data.customer.partnerTokens.firstOrNull() ?: throw IllegalStateException("No partner tokens found in OloAuthenticationResponse")

    // Arguments are positional: the first, third and last are null, so the token fields must
    // follow the target constructor's parameter order.
    return com.mellatra.android.data.authentication.model.OloAuthenticationResponse(
        null,
        token.authToken,
        null,
        token.contactNumber,
        token.emailAddress,
        token.expiresIn,
        token.firstName,
        token.lastName,
        token.provider,
        token.providerToken,
        token.providerUserId,
        null
    )
}

fun OloAuthenticationResponse.mapOloUserContactDetailsResponse(): OloUserContactDetailsResponse {
    val token = this.data.customer.partnerTokens.firstOrNull() ?: throw IllegalStateException("No partner tokens found in OloAuthenticationResponse")
    
    // A contactNumber that is null or not a String becomes an empty string.
    return OloUserContactDetailsResponse(
        token.contactNumber as? String ?: ""
    )
}
