package com.mellatra.android.presentation.base

import android.accounts.Account
import com.mellatra.android.data.order.model.GuestUserBody

/**
 * Sign-in services of the hosting activity, used by screens that need the user's account.
 */
interface AuthenticationCallbackListener {
    fun hasUserAccount(): Boolean

    /**
     * Signs the user in, or starts account creation when there is no account; [guestUserBody]
     * pre-fills a guest's details and [action] names the journey (for example "signup").
     */
    fun getTokenForAccountCreateIfNeeded(
        accountType: String,
        authTokenType: String,
        guestUserBody: GuestUserBody? = null,
        action: String? = null
    )

    fun getTokenForAccount(account: Account, authTokenType: String)

    fun removeAccount(account: Account)

    /**
     * Ends the Auth0 session; [onDone] runs once the user is signed out.
     */
    fun removeAuth0Account(onDone: () -> Unit)
}
