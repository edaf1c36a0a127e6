package com.mellatra.android.data.payment.model

import java.time.LocalDateTime

/**
 * Represents a wallet session token with its expiry time.
 *
 * @property accessToken The token string.
 * @property expiresIn The time the token expires; defaults to now.
 */
data class WalletToken(
    val accessToken: String = "",
    val expiresIn: LocalDateTime = LocalDateTime.now()
)
