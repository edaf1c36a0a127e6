/*
 * Customer holding the partner token list, from which the mappers read only the first entry.
 */
package com.mellatra.android.data.authentication.model.ss2

data class OloCustomer(val partnerTokens: List<PartnerTokensItem>)
