/*
 * Implements the Android account authenticator. addAccount and getAuthToken answer the system
 * AccountManager either with a token bundle or with an Intent that opens
 * MellaTraAuthenticatorActivity. getAuthToken first reads the cached access token and the stored
 * refresh token. It blocks on the repository's refresh flow only when the cached access token is
 * empty and a refresh token exists. Both repositories are lateinit, so the setters must run before
 * getAuthToken reaches them.
 */
package com.mellatra.android.data.manager.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.network.TokenRefresher
import com.mellatra.android.data.repository.Result
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch

class MellaTraAccountAuthenticator(val context: Context) :
    AbstractAccountAuthenticator(context) {

    /**
     * Read only in getAuthToken. Reading it before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountPreferencesRepository: AccountPreferencesRepository

    private lateinit var authenticationRepository: AuthenticationRepository

    fun setAuthenticationRepository(authenticationRepository: AuthenticationRepository) {
        this.authenticationRepository = authenticationRepository
    }

    fun setAccountPreferencesRepository(accountPreferencesRepository: AccountPreferencesRepository) {
        this.accountPreferencesRepository = accountPreferencesRepository
    }

    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
    ): Bundle? {
        return null
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?,
    ): Bundle? {
        // Every option is read with a null-safe call, so a null options bundle gives null values
        // instead of failing.
        val accountName = options?.getString("ACCOUNT_NAME")
        val registerGuestUser =
            options?.getBoolean("REGISTER_GUEST_USER", false)
        val guestUserFirstName =
            options?.getString("GUEST_USER_FIRST_NAME")
        val guestUserLastName =
            options?.getString("GUEST_USER_LAST_NAME")
        val guestUserPhone =
            options?.getString("GUEST_USER_PHONE")
        // No account is created here. The bundle holds only KEY_INTENT, so AccountManager starts
        // the activity, and the response object travels in the intent so the result can reach the
        // waiting caller.
        val intent = Intent(context, MellaTraAuthenticatorActivity::class.java)
        intent.putExtra("ACCOUNT_NAME", accountName)
        intent.putExtra("ACCOUNT_TYPE", accountType)
        intent.putExtra("AUTH_TYPE", authTokenType)

        intent.putExtra("REGISTER_GUEST_USER", registerGuestUser)
        intent.putExtra("GUEST_USER_FIRST_NAME", guestUserFirstName)
        intent.putExtra("GUEST_USER_LAST_NAME", guestUserLastName)
        intent.putExtra("GUEST_USER_PHONE", guestUserPhone)

        // Marks this launch as new-account creation. The re-login intent built in getAuthToken
        // omits this extra.
        intent.putExtra("is_adding_new_account", true)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?,
    ): Bundle? {
        return null
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle? {
        val accountManager = AccountManager.get(context)
        // Returns only the token cached in AccountManager and does no network work. The result may
        // be null.
        var fullAccessToken = accountManager.peekAuthToken(account, authTokenType)
        var refreshToken: String? = null
        // Blocks the calling thread while the refresh token is read. With a null account,
        // refreshToken stays null and no refresh is attempted.
        runBlocking {
            account?.let {
                refreshToken = TokenRefresher.getCurrentRefreshToken(
                    accountPreferencesRepository,
                    accountManager,
                    it
                )
            }
        }

        // No cached access token: try to obtain a new one with the stored refresh token
        if (fullAccessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
            runBlocking {
                // The flow is collected in a launched job that is then joined, so the method waits
                // until the flow completes. Exceptions thrown by the flow are logged by catch,
                // which leaves both tokens unchanged. The non-null assertion holds because the
                // enclosing check rejected a null or empty refresh token.
                val job = launch {
                    authenticationRepository.refreshToken(
                        "refresh_token",
                        refreshToken!!
                    ).catch { exception ->
                        Log.e("AccountAuthenticator", "AccountAuthenticator error: ${exception.message}")
                    }.collect { refreshTokenResult ->
                        when (refreshTokenResult) {
                            is Result.Success -> {
                                // Each Success overwrites both tokens, so the last emission wins.
                                // The new access token is not stored in AccountManager here; it
                                // only leaves through the result bundle below.
                                fullAccessToken = refreshTokenResult.data.accessToken
                                refreshToken = refreshTokenResult.data.refreshToken
                            }

                            is Result.Error -> {
                                // An Error result is only logged. fullAccessToken stays empty, so
                                // the method falls through to the login intent.
                                Log.e(
                                    "AccountAuthenticator",
                                    "AccountAuthenticator error: ${refreshTokenResult.exception.message}"
                                )
                            }

                            else -> {
                                Unit
                            }
                        }
                    }
                }
                job.join()
            }
        }

        // Example: the cached token is null and the refresh emits Success with access A and
        // refresh R2, so the bundle carries A under KEY_AUTHTOKEN and R2 under user_refresh_token.
        // When a cached token exists, it is returned unchanged with the stored refresh token.
        if (!fullAccessToken.isNullOrEmpty()) {
            val accountBundle = Bundle()
            accountBundle.putString(AccountManager.KEY_ACCOUNT_NAME, account?.name)
            accountBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account?.type)
            accountBundle.putString(AccountManager.KEY_AUTHTOKEN, fullAccessToken)
            accountBundle.putString("user_refresh_token", refreshToken)
            return accountBundle
        }
        // This is reached when no access token is available, including a null account or a failed
        // refresh. Unlike addAccount's intent, this one carries neither ACCOUNT_NAME nor
        // is_adding_new_account.
        val intent = Intent(context, MellaTraAuthenticatorActivity::class.java)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.putExtra("ACCOUNT_TYPE", account?.type)
        intent.putExtra("AUTH_TYPE", authTokenType)
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        // Example: the full-access type maps to its label constant. Any other value x yields "x
        // (Label)", and a null type yields "null (Label)" through string interpolation.
        return if (MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS == authTokenType) {
            MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS_LABEL
        } else {
            "$authTokenType (Label)"
        }
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?,
    ): Bundle {
        val result = Bundle()
        // The result is false for every request, whichever features were asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }
}
