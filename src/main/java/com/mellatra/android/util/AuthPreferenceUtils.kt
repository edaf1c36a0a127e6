package com.mellatra.android.util

import android.content.Context
import android.content.SharedPreferences
import com.mellatra.android.application.MellaTraApplication
import java.util.UUID

/**
 * Values kept in the secure preferences that [MellaTraApplication] sets up: the Auth0 tokens, the
 * identifiers of a failed order and its clone, the offers count, the session id and the push
 * primer flags. Before the application has set up a store, reads give the defaults and writes are
 * dropped.
 */
object AuthPreferenceUtils {

    private const val KEY_ACCESS_TOKEN = "auth0_access_token"
    private const val KEY_ID_TOKEN = "auth0_id_token"
    private const val KEY_REFRESH_TOKEN = "auth0_refresh_token"
    private const val KEY_CLONE_ID = "clone_order_id"
    private const val KEY_FAILED_ORDER_ID = "failed_order_id"
    private const val KEY_OFFERS_COUNT = "offers_count"
    private const val KEY_SESSION_ID = "session_id"
    private const val KEY_PUSH_PRIMER_SHOWN = "push_primer_shown"
    private const val KEY_FIRST_TIME_LOGIN = "first_time_login_sign_up"
    private const val KEY_NOTIFICATION_PERMISSION_STATUS = "notification_permission_status"

    private val preferences: SharedPreferences?
        get() = when {
            MellaTraApplication.encryptedPrefsInitialized -> MellaTraApplication.encryptedPreference
            MellaTraApplication.authenticationPrefsInitialized -> MellaTraApplication.authenticationPrefrence
            else -> null
        }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        preferences?.edit()?.apply(block)?.apply()
    }

    fun saveAuthTokens(accessToken: String?, idToken: String?, refreshToken: String?) = edit {
        putString(KEY_ACCESS_TOKEN, accessToken)
        putString(KEY_ID_TOKEN, idToken)
        putString(KEY_REFRESH_TOKEN, refreshToken)
    }

    fun clearAuthTokens() = edit {
        remove(KEY_ACCESS_TOKEN)
        remove(KEY_ID_TOKEN)
        remove(KEY_REFRESH_TOKEN)
    }

    /**
     * The access token and the id token, in that order.
     */
    fun getAuthTokens(): Pair<String?, String?> =
        Pair(preferences?.getString(KEY_ACCESS_TOKEN, null), preferences?.getString(KEY_ID_TOKEN, null))

    val authTokens: Pair<String?, String?>
        @JvmName("authTokensValue")
        get() = getAuthTokens()

    fun getRefreshToken(): String? = preferences?.getString(KEY_REFRESH_TOKEN, null)

    val refreshToken: String?
        @JvmName("refreshTokenValue")
        get() = getRefreshToken()

    fun getCloneID(): String? = preferences?.getString(KEY_CLONE_ID, null)

    fun saveCloneID(cloneId: String) = edit { putString(KEY_CLONE_ID, cloneId) }

    fun clearCloneID() = edit { remove(KEY_CLONE_ID) }

    fun getFailedOrderID(): String? = preferences?.getString(KEY_FAILED_ORDER_ID, null)

    fun saveFailedOrderID(orderId: String) = edit { putString(KEY_FAILED_ORDER_ID, orderId) }

    fun clearFailedOrderID() = edit { remove(KEY_FAILED_ORDER_ID) }

    fun saveOffersCount(count: Int) = edit { putInt(KEY_OFFERS_COUNT, count) }

    /**
     * The id of this installation's analytics session, made on first use and kept afterwards.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSessionID(context: Context): String {
        preferences?.getString(KEY_SESSION_ID, null)?.let { return it }
        val sessionId = UUID.randomUUID().toString()
        edit { putString(KEY_SESSION_ID, sessionId) }
        return sessionId
    }

    fun getPushPrimerShown(): Boolean = preferences?.getBoolean(KEY_PUSH_PRIMER_SHOWN, false) ?: false

    fun savePushPrimerShown(shown: Boolean) = edit { putBoolean(KEY_PUSH_PRIMER_SHOWN, shown) }

    fun getFirstTimeLogin(): Boolean = preferences?.getBoolean(KEY_FIRST_TIME_LOGIN, false) ?: false

    fun saveFirstTimeLoginSignUp(firstTime: Boolean) = edit { putBoolean(KEY_FIRST_TIME_LOGIN, firstTime) }

    fun saveNotificationPermissionStaus(userRevertedPermission: Boolean) =
        edit { putBoolean(KEY_NOTIFICATION_PERMISSION_STATUS, userRevertedPermission) }

    fun getNotificationPermissionStaus(): Boolean =
        preferences?.getBoolean(KEY_NOTIFICATION_PERMISSION_STATUS, false) ?: false
}
