/*
 * Wraps the customer whose partnerTokens the mapping extensions read.
 */
package com.mellatra.android.data.authentication.model.ss2

data class OloAuthenticationData(val customer: OloCustomer)
