/*
 * Decides what happens after an authenticated request fails: it either rebuilds the request with
 * fresh credentials or signals that the user must sign in again. The Auth0 path checks each
 * request against shouldProcessRequestForRefresh, then renews tokens through the Auth0 client
 * bridged into a Flow. It stores the new tokens and copies the request with a new Authorization
 * header; when renewal yields no usable tokens it posts a session-expired intent on observeLogout.
 * The AccountManager path invalidates the cached token, asks AccountManager for a new one and
 * saves any returned refresh token, starting the login activity when no token comes back. Shared
 * state is the isRefreshing flag, the logout StateFlow and a per-URL failure counter, and refresh
 * work is serialized by locking on the class object.
 */
package com.mellatra.android.data.network

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.AuthenticationCallback
import com.auth0.android.result.Credentials
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.mellatra.android.R
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.manager.account.MellaTraAccountGeneral
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.data.settings.globalSettingsDataStore
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Base64Utils

import java.util.concurrent.ExecutionException
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.Request
import okhttp3.Response

import okio.Buffer

/**
 * The `TokenRefresher` object manages the refreshing of tokens.
 * The `isRefreshing` state marks an active refresh.
 *
 * A cache of recently failed endpoints is used to avoid repeated refresh attempts
 * for the same request.
 */
object TokenRefresher {
    /**
     * Set to true by generateAccessToken while it holds the class lock, and cleared again when
     * that refresh returns normally.
     */
    var isRefreshing: Boolean = false
    /**
     * The cache uses expire-after-write, so each counted attempt restarts this window. Example:
     * attempts at 0s, 10s and 20s store counts 1, 2 and 3. A call at 30s is refused, and the entry
     * expires at 80s, after which the URL starts again from 0.
     */
    private const val FAILURE_EXPIRATION_SECONDS: Long = 60
    private const val MAXIMUM_ALLOWED_FAILURES: Int = 3
    /**
     * Mutable source kept internal; outside code reads it through the read-only observeLogout
     * view.
     */
    internal val _observeLogout = MutableStateFlow(Intent(""))
    val observeLogout: StateFlow<Intent> = _observeLogout
    /**
     * Holds at most 100 URLs. Because the loader returns 0, get() on an unseen URL yields a count
     * of 0 instead of failing.
     */
    private val failedEndpointCache = CacheBuilder.newBuilder().maximumSize(100).expireAfterWrite(
        FAILURE_EXPIRATION_SECONDS, TimeUnit.SECONDS
    ).build(object : CacheLoader<String, Int>() {
        override fun load(key: String): Int {
            // default zero value if no value is found
            return 0
        }
    })

    /**
     * Updates the [_observeLogout] state flow with a new empty Intent.
     * This function is used to trigger a UI state change, signaling a change in the logout state.
     * It can be called from anywhere in the code when a UI update related to the logout state is necessary.
     */
    fun updateObserveLogout() {
        // Overwriting the value replaces any pending "user_session_expired" intent, so collectors
        // stop seeing the expiry signal.
        _observeLogout.value = Intent("")
    }

    /**
     * Never produces a retried request and always returns null; its only effect is the possible
     * non-forced Auth0 redirect below.
     */
    fun refreshAccessToken(
        accountPreferencesRepository: AccountPreferencesRepository,
        dispatcher: CoroutineDispatcher,
        context: Context,
        response: Response
    ): Request? {
        // Takes the same class lock as generateAccessToken, so this check never overlaps an
        // AccountManager refresh.
        synchronized(TokenRefresher::class.java) {
            runBlocking {
                val isAuthZeroEnable = context.globalSettingsDataStore.data
                    .map {
                        it[GlobalSettingsDataStore.KEY_AUTH_ZERO_ENABLED]
                    }.first()
                val isForceRedirect = context.globalSettingsDataStore.data
                    .map {
                        it[GlobalSettingsDataStore.KEY_AUTH_FORCE_REDIRECT]
                    }.first()
                // The `== false` comparison means a missing setting (null) does not trigger the
                // redirect; only an explicit false together with a stored refresh token does.
                if (isAuthZeroEnable == false && !AuthPreferenceUtils.getRefreshToken().isNullOrEmpty()) {
                    redirectToAuth0Login(context, false)
                }
            }
        }
        return null
    }

    fun refreshAuth0Token(
        dispatcher: CoroutineDispatcher,
        context: Context,
        response: Response
    ): Request? {
        // Blocks the calling thread on the given dispatcher until renewal finishes; the result is
        // the rebuilt request, or null to skip the retry.
        return runBlocking(dispatcher) {
            // A request refused by the gate returns null at once, so no Auth0 call is made.
            if (!shouldProcessRequestForRefresh(context, response.request)) return@runBlocking null
            try {
                val auth0 = Auth0(
                    context.getString(R.string.com_auth0_client_id),
                    context.getString(R.string.com_auth0_domain)
                )
                val refreshToken =
                    AuthPreferenceUtils.getRefreshToken()
                // first() suspends until the callback sends exactly one value: the credentials on
                // success, or null on failure. With no stored refresh token the whole chain is
                // null.
                val credentials = refreshToken?.let { refreshAuth0Tokens(it, auth0) }?.first()
                credentials?.let {
                    // Saves whatever the server returned, even before the emptiness check below.
                    AuthPreferenceUtils.saveAuthTokens(
                        it.accessToken,
                        it.idToken,
                        it.refreshToken
                    )
                }
                // Retries only when both the new refresh token and the new access token are
                // non-empty. The header is built from the tokens read back from storage.
                if (credentials?.refreshToken.isNullOrEmpty().not() && credentials?.accessToken.isNullOrEmpty().not()) {
                    return@runBlocking processAuth0Request(
                        response,
                        AuthPreferenceUtils.getAuthTokens()
                    )
                }
                // Reached when renewal failed or either token came back empty; the forced flag
                // asks the UI to send the user to Auth0 login.
                redirectToAuth0Login(context, true)
            } catch (exception: Exception) {
                // Any exception is printed and swallowed, so the caller gets null and the original
                // failure stands.
                exception.printStackTrace()
            }

            return@runBlocking null
        }
    }

    /**
     * Both stored tokens, with nulls turned into empty strings, go to Base64Utils, and the result
     * becomes the bearer value. header() replaces any Authorization header already on the request.
     */
    private fun processAuth0Request(response: Response, authTokens: Pair<String?, String?>): Request {
        val bearer = Base64Utils.convertToBase64String(
            authTokens.first.orEmpty(),
            authTokens.second.orEmpty()
        )
        return (response.request.newBuilder()
            .header(
                "Authorization",
                SSMAAuthInterceptor.bearerTokenHeaderValue(bearer)
            )
            .build())
    }

    /**
     * Bridges the callback API into a Flow. awaitClose keeps the producer open until the callback
     * fires; first() in the caller then cancels the flow after one value.
     */
    private fun refreshAuth0Tokens(refreshToken: String, account: Auth0): Flow<Credentials?> {
        return callbackFlow {
            // Create an Auth0 API client instance.
            val apiClient = AuthenticationAPIClient(account)

            apiClient.renewAuth(refreshToken)
                .start(object : AuthenticationCallback<Credentials> {
                    override fun onSuccess(result: Credentials) {
                        trySend(result)
                    }

                    override fun onFailure(error: AuthenticationException) {
                        trySend(null)
                    }
                })
            awaitClose { }
        }
    }

    /**
     * Retrieves the current refresh token, typically used at the beginning of a token refresh operation.
     *
     * @return The current refresh token, or null if not available.
     */
    suspend fun getCurrentRefreshToken(
        accountPreferencesRepository: AccountPreferencesRepository,
        accountManager: AccountManager,
        account: Account
    ): String? {
        // The DataStore copy wins; when it is null or blank, the account's AccountManager password
        // is used instead.
        val dataStoreRefreshToken = accountPreferencesRepository.refreshToken.first()

        if (!dataStoreRefreshToken.isNullOrBlank())
            return dataStoreRefreshToken
        else
            return accountManager.getPassword(account)
    }

    private fun processRequest(response: Response, token: String): Request {
        return (response.request.newBuilder()
            .header(
                "Authorization", SSMAAuthInterceptor.bearerTokenHeaderValue(
                    token
                )
            )
            .build())
    }

    /**
     * Generates a new access token using the refresh token.
     *
     * @param context        Application context.
     * @return New access token or null if not available.
     */
    private fun generateAccessToken(
        accountPreferencesRepository: AccountPreferencesRepository,
        dispatcher: CoroutineDispatcher,
        accountManager: AccountManager,
        context: Context,
        account: Account
    ): String? {
        var newAccessToken: String? = null
        synchronized(TokenRefresher::class.java) {
            runBlocking(dispatcher) {
                isRefreshing = true
                val refreshToken = getCurrentRefreshToken(
                    accountPreferencesRepository,
                    accountManager,
                    account
                )
                // With no refresh token in either store, no refresh is attempted and the method
                // returns null.
                if (!refreshToken.isNullOrBlank()) {
                    // Sync call to get a new access token
                    newAccessToken = performTokenRefresh(
                        accountPreferencesRepository,
                        dispatcher,
                        context,
                        accountManager,
                        account
                    )
                    // Update refreshing state on success
                    if (newAccessToken != null) {
                        isRefreshing = false
                    }
                }
                isRefreshing = false
            }
        }
        return newAccessToken
    }

    internal fun redirectToAuth0Login(context: Context, forceAuthRedirect: Boolean) {
        val intent = Intent("user_session_expired").apply {
            putExtra("force_auth_redirect", forceAuthRedirect)
        }
        // Posting inside a launched coroutine means the value changes asynchronously, possibly
        // after this method has returned.
        GlobalScope.launch {
            _observeLogout.value = intent
        }
    }

    /**
     * Redirects to the login screen.
     *
     * @param context     Application context.
     * @param headers     Bundle that may carry the login intent.
     */
    internal fun redirectToLogin(context: Context, headers: Bundle) {
        // Prefers the intent that AccountManager placed under KEY_INTENT, falling back to the
        // authenticator activity.
        val logoutIntent = headers.getParcelable<Intent>(AccountManager.KEY_INTENT) ?: Intent(
            context, MellaTraAuthenticatorActivity::class.java
        )
        logoutIntent.apply {
            putExtra("user_session_expired", true)
            // NEW_TASK is needed to start an activity from a non-activity context. Assigning it
            // replaces any flags the supplied intent carried.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val options = Bundle.EMPTY
        ContextCompat.startActivity(context, logoutIntent, options)
    }

    /**
     * Checks whether the request should be processed for token refresh.
     * A failing refresh-token request redirects to the login screen; other endpoints are
     * processed at most [MAXIMUM_ALLOWED_FAILURES] times within [FAILURE_EXPIRATION_SECONDS].
     *
     * @param context App context
     * @param request The original request
     * @return true if the request should be processed, false otherwise
     */
    internal fun shouldProcessRequestForRefresh(
        context: Context,
        request: Request
    ): Boolean {
        val url = request.url.toString()

        if (url.contains("oauth/token")) {
            // A token request without a body cannot be inspected, so it is allowed through.
            val body = request.body ?: return true
            val buffer = Buffer()
            body.writeTo(buffer)

            // The body is copied into a buffer to read it. If the failing request was itself a
            // refresh-token grant, retrying is pointless, so login starts and false is returned.
            return if (buffer.readUtf8().contains("grant_type=refresh_token")) {
                redirectToLogin(context, Bundle.EMPTY)
                false
            } else {
                true
            }
        } else {
            return try {
                // The lock makes the read-then-increment atomic, so concurrent failures on one URL
                // cannot both pass at count 2.
                synchronized(failedEndpointCache) {
                    val failedCount = failedEndpointCache.get(url)
                    if (failedCount < MAXIMUM_ALLOWED_FAILURES) {
                        failedEndpointCache.put(url, failedCount + 1)
                        true
                    } else {
                        false
                    }
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
                return false
            }
        }
    }

    /**
     * Performs the token refresh.
     *
     * @param context App context
     * @return The new access token, if available
     */
    internal fun performTokenRefresh(
        accountPreferencesRepository: AccountPreferencesRepository,
        dispatcher: CoroutineDispatcher,
        context: Context,
        accountManager: AccountManager,
        account: Account
    ): String? {
        // Invalidating first keeps getAuthToken from handing back the same cached token; the
        // static bearer held by SSMAAuthInterceptor is cleared too.
        invalidateCurrentAuthToken(accountManager, account)
        SSMAAuthInterceptor.BEARER_TOKEN = null

        return runBlocking(dispatcher) {
            try {
                val authToken =
                    getAuthToken(accountManager, account)

                val newAccessToken = authToken.getString(AccountManager.KEY_AUTHTOKEN)
                // The empty let returns Unit, so the elvis branch runs only when no access token
                // came back. The bundle is then passed on so its KEY_INTENT can be used.
                newAccessToken?.let {
                } ?: redirectToLogin(context, authToken)

                // A rotated refresh token returned under this key is persisted for the next
                // refresh.
                authToken.getString("user_refresh_token")?.let {
                    accountPreferencesRepository.updateRefreshToken(it)
                }

                newAccessToken
            } catch (e: Exception) {
                // Every failure, including a timed-out AccountManager call, surfaces to callers as
                // RefreshFailureException.
                throw RefreshFailureException(e)
            }
        }
    }

    internal fun getAuthToken(
        accountManager: AccountManager,
        account: Account
    ): Bundle {
        // Kotlin's run executes the block on the calling thread. getResult waits up to 10 seconds
        // and throws if nothing arrives; with notifyAuthFailure false, no notification is shown.
        return ForkJoinPool.commonPool().run {
            accountManager.getAuthToken(
                account,
                MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS,
                null,
                false,
                null,
                null
            ).getResult(10, TimeUnit.SECONDS)
        }
    }

    private fun invalidateCurrentAuthToken(accountManager: AccountManager, account: Account) {
        // peekAuthToken returns only the cached token, or null, without contacting the
        // authenticator.
        val authToken =
            accountManager.peekAuthToken(
                account,
                MellaTraAccountGeneral.AUTH_TOKEN_TYPE_FULL_ACCESS
            )
        accountManager.invalidateAuthToken(MellaTraAccountGeneral.ACCOUNT_TYPE, authToken)
    }
}
