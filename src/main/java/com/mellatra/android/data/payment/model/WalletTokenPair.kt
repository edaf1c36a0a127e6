/*
 * Holds a transient and a permanent wallet token; either may be null.
 */
package com.mellatra.android.data.payment.model

data class WalletTokenPair(
    val transientToken: WalletToken?,
    val permanentToken: WalletToken?
)
