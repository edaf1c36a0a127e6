package com.mellatra.android.data.manager.account

/**
 * The app's account in the system's accounts: its type (the same as the account-authenticator
 * declared in res/xml/authenticator.xml) and the kind of auth token it issues.
 */
object MellaTraAccountGeneral {
    const val ACCOUNT_TYPE = "com.mellatra.android"
    const val AUTH_TOKEN_TYPE_FULL_ACCESS = "Full access"
    const val AUTH_TOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to a MellaTra account"
}
