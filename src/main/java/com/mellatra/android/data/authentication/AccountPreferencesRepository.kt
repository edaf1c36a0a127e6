/*
 * Keeps account, order, guest, verification and debug settings in a single Preferences DataStore,
 * with a read flow and a suspend writer for each key. Most readers map the DataStore's data flow,
 * so a collector sees every later write, and callers that need one value take first(). Each writer
 * runs one edit transaction, and a few do more: updateAuthToken also sets the interceptor's static
 * bearer token, clearLastOrderId also blanks the arrival status, and updateOAuthStatus and clear
 * wipe the whole store. The phone-verification attempt map is kept as Gson JSON and is read back
 * through a blocking call.
 */
package com.mellatra.android.data.authentication

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.application.MellaTraApplication
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.data.pdp.SingleViewItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Preferences DataStore holding the account preferences. Declared at top level so the process has
 * a single DataStore for this file. A second DataStore opened on the same name at the same time
 * throws IllegalStateException.
 */
private val Context.preferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "mellatra_preferences")

/**
 * The context is the application context, so the DataStore outlives any screen. The dispatcher
 * runs only the blocking OTP read and the background OTP save.
 */
class AccountPreferencesRepository @Inject constructor(
    @ApplicationContext val context: Context,
    private val dispatcher: CoroutineDispatcher
) {

    // The getter builds a new mapped flow on each access. It emits null until a token is stored.
    val authToken: Flow<String?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_AUTH_TOKEN]
        }

    suspend fun updateAuthToken(authToken: String) {
        // This is assigned before the edit, so the interceptor holds the new token even if the
        // DataStore write then throws.
        SSMAAuthInterceptor.BEARER_TOKEN = authToken
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_AUTH_TOKEN] = authToken
        }
    }

    // An absent key reads as false.
    val isCurrentOrderCleared: Flow<Boolean>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_IS_CURRENT_ORDER_CLEARED] ?: false
        }

    // Only this one flag is written; nothing else is cleared.
    suspend fun clearPendingOrders(isOrderCleared: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_IS_CURRENT_ORDER_CLEARED] = isOrderCleared
        }
    }

    // Emits the raw JSON that updateUserAllergens wrote, or null if none was written; callers must
    // parse it themselves.
    val userAllergens: Flow<String?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_USER_ALLERGENS]
        }

    // The list is serialized with Gson, so an empty list is stored as the string "[]" and not as a
    // missing key.
    suspend fun updateUserAllergens(userAllergens: List<SingleViewItem>) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_USER_ALLERGENS] = Gson().toJson(userAllergens)
        }
    }

    val refreshToken: Flow<String?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_REFRESH_TOKEN]
        }

    suspend fun updateRefreshToken(refreshToken: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_REFRESH_TOKEN] = refreshToken
        }
    }

    val oloProviderToken: Flow<String?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_OLO_PROVIDER_TOKEN]
        }

    suspend fun updateOloProviderToken(oloProviderToken: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_OLO_PROVIDER_TOKEN] = oloProviderToken
        }
    }

    // Unlike the getter-based flows above, this flow is built once at construction. Collectors
    // still get a fresh read of the DataStore.
    val oloAuthToken: Flow<String?> = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_OLO_AUTH_TOKEN]
    }

    suspend fun updateOloAuthToken(oloAuthToken: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_OLO_AUTH_TOKEN] = oloAuthToken
        }
    }

    // Emits Int?, which is null until updateLastUserLocationId has run once.
    val lastUserLocationId = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_LAST_USER_LOCATION_ID]
    }

    suspend fun updateLastUserLocationId(lastUserLocationId: Int) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_LAST_USER_LOCATION_ID] = lastUserLocationId
        }
    }

    val lastVendorLocationId = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_LAST_VENDOR_LOCATION_ID]
    }

    suspend fun updateLastVendorLocationId(lastVendorLocationId: Int) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_LAST_VENDOR_LOCATION_ID] = lastVendorLocationId
        }
    }

    // Reads false unless a true value has been stored.
    val simulateShackClosedError = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_SIMULATE_SHACK_CLOSED] ?: false
    }

    suspend fun updateSimulateShackClosedError(simulateShackClosed: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_SIMULATE_SHACK_CLOSED] = simulateShackClosed
        }
    }

    // An empty string is stored for "no order"; lastOrderId emits it as null.
    internal val emptyOrderId = ""

    // Passing this during construction exposes only the properties declared above it, such as
    // emptyOrderId. Any property LastOrderIdFlow relies on must stay declared before this line.
    val lastOrderId: Flow<String?> = LastOrderIdFlow(context.preferencesDataStore.data, this)

    suspend fun updateLastOrderId(lastOrderId: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_LAST_ORDER_ID] = lastOrderId
        }
    }

    // The order id and the arrival status are cleared in two separate edits, not one transaction.
    // The arrival status is cleared second.
    suspend fun clearLastOrderId() {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_LAST_ORDER_ID] = emptyOrderId
        }
        clearArrivalStatus()
    }

    // Runs a one-time reset. While the global flag is false, it clears the last order and the
    // arrival status, then sets the flag to true. If clearLastOrderId throws, the flag stays false
    // and the reset runs again on the next call.
    suspend fun checkFirstUseOfDptApis() {
        // The right-hand side refers to the property below. The local variable of the same name
        // shadows it only from the next line on.
        val globalUsingDptApis = globalUsingDptApis.first()

        if (!globalUsingDptApis) {
            clearLastOrderId()
            context.preferencesDataStore.edit { preferences ->
                preferences[KEY_GLOBAL_USING_DPT_APIS] = true
            }
        }
    }

    // An absent key reads as false, so the reset in checkFirstUseOfDptApis runs on a store that
    // has never held this key.
    val globalUsingDptApis = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_GLOBAL_USING_DPT_APIS] ?: false
    }

    // Used both as the default and as the cleared value, so arrivalStatus never emits null; an
    // empty string means no status.
    private val emptyArrivalStatus = ""

    val arrivalStatus = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_ORDER_ARRIVAL_STATUS] ?: emptyArrivalStatus
    }

    suspend fun updateArrivalStatus(arrivalStatus: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_ORDER_ARRIVAL_STATUS] = arrivalStatus
        }
    }

    // Writes the empty string instead of removing the key, so readers see the same value as for a
    // key that was never set.
    suspend fun clearArrivalStatus() {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_ORDER_ARRIVAL_STATUS] = emptyArrivalStatus
        }
    }

    internal val emptyGuestUserInfo = ""

    // Never emits null. emptyGuestUserInfo stands for no guest info, whether the key is missing or
    // has been cleared.
    val guestUserInfo: Flow<String> = context.preferencesDataStore.data.map { preferences ->
        preferences[KEY_GUEST_INFO]?: emptyGuestUserInfo
    }

    suspend fun updateGuestUserInfo(guestUserInfo: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_GUEST_INFO] = guestUserInfo
        }
    }

    suspend fun clearGuestUserInfo() {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_GUEST_INFO] = emptyGuestUserInfo
        }
    }

    // Returns a new flow on each call, which emits null until a grant flow type is saved.
    fun getAuth0GrantFlowType(): Flow<String?> {
        return context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_AUTH0_GRANT_FLOW_TYPE]
        }
    }

    suspend fun saveAuth0GrantFlowType(grantFlowType: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_AUTH0_GRANT_FLOW_TYPE] = grantFlowType
        }
    }

    // Returned by getDebugFeatureFlagsPrefValue whenever the stored value is missing or empty, and
    // written back by clearDebugFeatureFlagsPrefValue.
    private val emptyDebugFeatureFlagsPrefValue = "F_FLAG"
    // A missing key maps to "" here, and the getter then replaces it with the sentinel.
    private val debugFeatureFlagsPrefValueFlow: Flow<String>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE] ?: ""
        }

    // Worked cases: with nothing stored, "" becomes "F_FLAG". With "abc" stored, the result is
    // "abc". With "" stored, the result is also "F_FLAG".
    suspend fun getDebugFeatureFlagsPrefValue() : String {
        val prefValue = debugFeatureFlagsPrefValueFlow.first()
        // Return the saved pref value if exist
        return prefValue.ifEmpty { emptyDebugFeatureFlagsPrefValue }
    }

    suspend fun saveDebugFeatureFlagsPrefValue(prefValue: String) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE] = prefValue
        }
    }

    private val debugShowNewOffersPrefValueFlow: Flow<Boolean>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE] ?: false
        }

    // Suspends for one read and returns false if the key was never saved or was removed.
    suspend fun getDebugShowNewOffersPrefValue() : Boolean {
        return debugShowNewOffersPrefValueFlow.first()
    }

    suspend fun saveDebugShowNewOffersPrefValue(prefValue: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE] = prefValue
        }
    }

    // Both changes land in one transaction. The feature-flags key gets the sentinel, while the
    // show-new-offers key is removed, so its getter falls back to false.
    suspend fun clearDebugFeatureFlagsPrefValue() {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE] = emptyDebugFeatureFlagsPrefValue
            preferences.remove(KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE)
        }
    }

    // Stays null until written, which lets callers tell "never set" apart from false.
    val emailVerifiedFeatureFlag: Flow<Boolean?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_EMAIL_VERIFIED_FEATURE_FLAG]
        }

    suspend fun updateEmailVerifiedFeatureFlag(emailVerifiedFeatureFlag: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_EMAIL_VERIFIED_FEATURE_FLAG] = emailVerifiedFeatureFlag
        }
    }

    // Also null until written, the same as the feature flag above.
    val emailVerifiedStatus: Flow<Boolean?>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_EMAIL_VERIFIED_STATUS]
        }

    suspend fun updateEmailVerifiedStatus(emailVerifiedStatus: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_EMAIL_VERIFIED_STATUS] = emailVerifiedStatus
        }
    }

    // OAuth state flag
    suspend fun updateOAuthStatus(updatedValue: Boolean) {
        // First clears every key in this DataStore, including tokens and order state, then writes
        // only the OAuth state flag in the same transaction. That flag is the only key left
        // afterward.
        context.preferencesDataStore.edit { preferences ->
            preferences.clear()
            preferences[SSMAAuthenticationService.OAUTH_STATE_FLAG_PREFERENCE] = updatedValue
        }
        // Then clears the application's secure preferences. It uses the encrypted store once that
        // store is initialized, and the plain authentication store otherwise.
        try {
            if(com.mellatra.android.application.MellaTraApplication.encryptedPrefsInitialized){
                com.mellatra.android.application.MellaTraApplication.encryptedPreference.edit().clear().apply()
            }else{
                com.mellatra.android.application.MellaTraApplication.authenticationPrefrence.edit().clear().apply()
            }
        }catch (e: SecurityException) {
            // A SecurityException from the secure store causes reinitialization instead of being
            // thrown. The clear itself is not attempted again.
            MellaTraApplication.reInitializeSecurePrefs(context)
        }
    }

    // An absent key reads as false.
    private val debugSS2PrefValueFlow: Flow<Boolean>
        get() = context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_DEBUG_SS2_PREF_VALUE] ?: false
        }

    suspend fun saveDebugSS2PrefValue(prefValue: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_DEBUG_SS2_PREF_VALUE] = prefValue
        }
    }

    suspend fun getDebugSS2PrefValue(): Boolean {
        return debugSS2PrefValueFlow.first()
    }

    // Clears all keys in one edit. When prefValue is true, isCurrentOrderCleared reads true
    // afterward; when it is false, that flow reads its default of false.
    suspend fun clear(prefValue: Boolean) {
        context.preferencesDataStore.edit { preferences ->
            preferences.clear()
            if (prefValue) {
                preferences[KEY_IS_CURRENT_ORDER_CLEARED] = true
            }
        }
    }


    // The TypeToken keeps the generic map type for Gson. Each emission parses the stored JSON
    // again and yields null if the key is absent.
    internal val phoneVerificationOTPAttemptMapData: Flow<HashMap<String, PhoneVerificationOTPAttemptData>?> =
        context.preferencesDataStore.data.map { preferences ->
            preferences[KEY_RESUBMIT_OTP_COUNT_MAP_DATA]?.let {
                Gson().fromJson<HashMap<String, PhoneVerificationOTPAttemptData>>(it, object : TypeToken<HashMap<String, PhoneVerificationOTPAttemptData>>() {}.type)
            }
        }

    // Replaces the whole stored map with its JSON, so callers must pass the complete map and not
    // only the changed entries.
    private suspend fun storePhoneVerificationOTPAttemptData(phoneVerificationOTPAttemptMap: HashMap<String, PhoneVerificationOTPAttemptData>){
        context.preferencesDataStore.edit { preferences ->
            preferences[KEY_RESUBMIT_OTP_COUNT_MAP_DATA] = Gson().toJson(phoneVerificationOTPAttemptMap)
        }
    }

    // runBlocking holds the calling thread until the first value has been read on the dispatcher.
    // If it is called from the main thread, the UI waits for disk I/O.
    @Throws(InterruptedException::class)
    private fun getPhoneVerificationOTPAttemptData(): HashMap<String, PhoneVerificationOTPAttemptData>? {
        return runBlocking {
            withContext(dispatcher) {
                phoneVerificationOTPAttemptMapData.first()
            }
        }
    }

    // Returns at once, and the write runs later in a new scope that nothing cancels. A fetch made
    // right after this call may still return the previous map.
    fun savePhoneVerificationOTPAttemptData(phoneVerificationOTPAttemptMap: HashMap<String, PhoneVerificationOTPAttemptData>){
        CoroutineScope(dispatcher).launch {
            storePhoneVerificationOTPAttemptData(phoneVerificationOTPAttemptMap)
        }
    }

    @Throws(InterruptedException::class)
    fun fetchPhoneVerificationOTPCountMapData(): HashMap<String, PhoneVerificationOTPAttemptData>? {
        return getPhoneVerificationOTPAttemptData()
    }

    // The key names are the on-disk identifiers. Renaming one, or changing its type, makes values
    // that are already stored unreachable under the new key.
    companion object {
        val KEY_AUTH_TOKEN = stringPreferencesKey("auth_token")
        val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val KEY_OLO_PROVIDER_TOKEN = stringPreferencesKey("olo_provider_token")
        val KEY_OLO_AUTH_TOKEN = stringPreferencesKey("olo_auth_token")
        val KEY_LAST_USER_LOCATION_ID = intPreferencesKey("last_user_location_id")
        val KEY_LAST_VENDOR_LOCATION_ID = intPreferencesKey("last_vendor_location_id")
        val KEY_USER_ALLERGENS = stringPreferencesKey("user_allergens")
        val KEY_IS_CURRENT_ORDER_CLEARED = booleanPreferencesKey("is_current_order_cleared")
        val KEY_SIMULATE_SHACK_CLOSED = booleanPreferencesKey("simulate_shack_closed")
        val KEY_LAST_ORDER_ID = stringPreferencesKey("last_order_id")
        val KEY_GUEST_INFO = stringPreferencesKey("guest_info")
        val KEY_ORDER_ARRIVAL_STATUS = stringPreferencesKey("arrival_status")
        val KEY_GLOBAL_USING_DPT_APIS = booleanPreferencesKey("global_using_dpt_apis")
        val KEY_AUTH0_GRANT_FLOW_TYPE = stringPreferencesKey("auth0_grant_flow_type")
        val KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE = stringPreferencesKey("debug_feature_flags_pref_value")
        val KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE = booleanPreferencesKey("debug_show_new_offers_pref_value")
        val KEY_EMAIL_VERIFIED_FEATURE_FLAG = booleanPreferencesKey("email_verified_feature_flag")
        val KEY_EMAIL_VERIFIED_STATUS = booleanPreferencesKey("email_verified_status")
        /**
         * This key holds the Gson JSON of the phone-verification attempt map.
         */
        val KEY_RESUBMIT_OTP_COUNT_MAP_DATA = stringPreferencesKey(name = "resubmit_otp_count_map_data")
        val KEY_DEBUG_SS2_PREF_VALUE = booleanPreferencesKey("debug_SS2_pref_value")
    }
}
