/*
 * Persists several groups of remote settings in one Preferences DataStore and reads them back as
 * response objects: global settings, offers config, app/web OTP config, SS2 toggles, the
 * Optimizely flag and cached join challenge ids. Top-level extension properties map the store's
 * data flow to one typed flow per key and apply each key's default. The class builds one such flow
 * per key at construction, and its getters take the first emission of each to assemble a response.
 * Writers parse a JSON string or a response object and write a whole group of keys in a single
 * edit. Getters return null when a required value is absent or a read throws, and otherwise
 * reflect whatever the latest writer stored.
 */
package com.mellatra.android.data.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.mellatra.android.util.Constants
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// ================================
// DATA MAPPERS (TOP-LEVEL)
// ================================

val Context.globalSettingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "global_settings"
)

/**
 * Copies each top-level entry of the object into a map under its key, in the object's key order.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> JSONObject.toHashMap(): HashMap<String, T> {
    val map = HashMap<String, T>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // T is erased at run time, so this cast checks nothing: values are stored exactly as
        // JSONObject.get returns them, so a nested object stays a JSONObject and a number stays a
        // number; for example {"a":1} read through toHashMap<String>() fails with
        // ClassCastException only when map["a"] is used as a String.
        map[key] = get(key) as T
    }
    return map
}

/**
 * Delegates to the Preferences-level property below, so a key that was never saved reads as false
 * and the flow re-emits on every store change.
 */
private val Flow<Preferences>.globalIsDaasAvailable: Flow<Boolean>
    get() = map { it.globalIsDaasAvailable }

/**
 * Emits null while the key has never been written, because saveSettingsToDataStore skips null
 * fields and nothing else sets this key.
 */
private val Flow<Preferences>.daasDeliveryRegionAvailability: Flow<String?>
    inline get() = this.map { it.daasDeliveryRegionAvailability }

private val Flow<Preferences>.daasDeliveryRegionAvailabilityLine2: Flow<String?>
    get() = map { it.daasDeliveryRegionAvailabilityLine2 }

private val Flow<Preferences>.differentiatedPricingFlagsData: Flow<DifferentiatedPricingFlagsData?>
    get() = map {
        try {
            // If the key is absent, the cast of null to String throws; a malformed string makes
            // the JSONObject constructor throw; and fromJsonObject may throw as well. In each case
            // the catch turns the failure into a null emission instead of ending the flow.
            val value = it[GlobalSettingsDataStore.KEY_DIFFERENTIATED_PRICING_FLAGS_DATA] as String
            val json = JSONObject(value)
            DifferentiatedPricingFlagsData.fromJsonObject(json)
        } catch (e: Exception) {
            null
        }
    }

private val Flow<Preferences>.globalIsRefundAvailable: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_GLOBAL_IS_REFUND_AVAILABLE] ?: false }

private val Flow<Preferences>.androidHeroUrl: Flow<String>
    get() = map { it[GlobalSettingsDataStore.KEY_ANDROID_HERO_URL] ?: "" }

/**
 * The threshold is kept as text and defaults to "0.1" when it was never saved; turning it into a
 * number is left to the reader of the response.
 */
private val Flow<Preferences>.prepTimeChangeThreshold: Flow<String>
    get() = map { it[GlobalSettingsDataStore.PREP_TIME_CHANGE_THRESHOLD] ?: "0.1" }

/**
 * Utensils default to enabled when the key is unset, unlike most boolean settings in this group,
 * which default to false.
 */
private val Flow<Preferences>.globalIsUtensilsEnabled: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.GLOBAL_IS_UTENSILS_ENABLED] ?: true }

/**
 * Defaults to a limit of 1 gift card when the key is unset.
 */
private val Flow<Preferences>.globalMaxNumberOfGiftCardRedeemed: Flow<Int>
    get() = map { it[GlobalSettingsDataStore.KEY_GLOBAL_MAX_GC_NUMBER] ?: 1 }

private val Flow<Preferences>.awsCustomerProfileEnabled: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_AWS_CUSTOMER_PROFILE_ENABLED] ?: true }

private val Flow<Preferences>.authZeroEnabled: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_AUTH_ZERO_ENABLED] ?: false }

/**
 * Reads the same key as ForceRedirectFlow but maps an absent value to false instead of passing
 * null on.
 */
private val Flow<Preferences>.authForceRedirectEnabled:  Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_AUTH_FORCE_REDIRECT] ?: false }

private val Preferences.globalIsDaasAvailable: Boolean
    get() = this[GlobalSettingsDataStore.KEY_GLOBAL_IS_DAAS_AVAILABLE] ?: false

/**
 * Yields null when the key is absent, and getSettingsFromDataStore's !! then turns that into a
 * null result.
 */
private val Preferences.daasDeliveryRegionAvailability: String?
    get() = this[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY] ?: null

private val Preferences.daasDeliveryRegionAvailabilityLine2: String?
    get() = this[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY_LINE_2] ?: null

/**
 * The key is stored under the bare name "enabled" and reads as false until
 * saveOptimizelyRemoteConfigsToDataStore has run.
 */
private val Flow<Preferences>.optimizelyEnabled: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_OPTIMIZELY] ?: false }

// ================================
// DATA MAPPERS: OFFERS KEYS
// ================================

private val Flow<Preferences>.showNewOffers: Flow<Boolean>
    get() = map { it[GlobalSettingsDataStore.KEY_SHOW_NEW_OFFERS] ?: false }

private val Flow<Preferences>.offersLottieFilesHostUrl: Flow<String?>
    get() = map { it[GlobalSettingsDataStore.KEY_LOTTIE_HOST_URL] ?: null }

private val Flow<Preferences>.offersLottieFilesData: Flow<HashMap<String, String>?>
    get() = map {
        try {
            // An absent key and malformed JSON both end in the catch and emit null, so a consumer
            // cannot tell missing data from bad data.
            val jsonString = it[GlobalSettingsDataStore.KEY_LOTTIE_FILES_DATA] as String
            val json = JSONObject(jsonString)
            json.toHashMap<String>()
        } catch (e: Exception) {
            null
        }
    }

private val Flow<Preferences>.offersIconsData: Flow<HashMap<String, String>?>
    get() = map {
        try {
            // Checks presence first, so an absent key gives null without going through an
            // exception; the catch still covers malformed JSON.
            if (it.contains(GlobalSettingsDataStore.KEY_ICONS_DATA)) {
                val jsonString = it[GlobalSettingsDataStore.KEY_ICONS_DATA] as String
                val json = JSONObject(jsonString)
                json.toHashMap<String>()
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

private val Flow<Preferences>.offersCachedJoinChallengesList: Flow<List<String>?>
    get() = map {
        try {
            if (it.contains(GlobalSettingsDataStore.KEY_CACHED_JOIN_CHALLENGES_DATA)) {
                val commaSeparatedChallengeIds = it[GlobalSettingsDataStore.KEY_CACHED_JOIN_CHALLENGES_DATA] as String
                // For example, the stored text "12, 34,56" becomes ["12","34","56"]; an empty
                // stored string would give [""], because split keeps one empty part.
                commaSeparatedChallengeIds.split(",").map { str -> str.trim() }
            } else {
                // Absence and failure both give an empty list, so although the flow type allows
                // null, this mapping never emits it.
                emptyList<String>()
            }
        } catch (e: Exception) {
            emptyList<String>()
        }
    }

// ================================
// SS2 AND APP/WEB - DATA MAPPERS
// ================================

private val Flow<Preferences>.ss2: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_GLOBAL] ?: true }

/**
 * Each SS2 toggle defaults to true when unset, so getSS2RemoteConfigsFromDataStore returns all
 * toggles on before the first save instead of failing.
 */
private val Flow<Preferences>.location: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_LOCATION] ?: true }

private val Flow<Preferences>.menu: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_MENU] ?: true }

private val Flow<Preferences>.order: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_ORDER] ?: true }

private val Flow<Preferences>.payment: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_PAYMENT] ?: true }

private val Flow<Preferences>.customer: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_CUSTOMER] ?: true }

private val Flow<Preferences>.loyalty: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_LOYALTY] ?: true }

/**
 * These app/web and OTP mappers pass null through for absent keys;
 * getAppWebRemoteConfigsResponseFromDataStore supplies the fallbacks.
 */
private val Flow<Preferences>.otpVerification: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_SHOW_OTP_VERIFICATION_FLOW] }

private val Flow<Preferences>.showChangePasswordFlow: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_SHOW_CHANGE_PASSWORD] }

private val Flow<Preferences>.showINAPPMESSAGETERMSFlow: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS] }

private val Flow<Preferences>.showUpsellPopup: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_SHOW_UPSELL_POPUP] }

private val Flow<Preferences>.OptimiselySDKKey: Flow<String?>
    get() = map { it[GlobalSettingsDataStore.KEY_OPTIMIZELY_SDK_KEY] }

private val Flow<Preferences>.maxOtpResendAttempts: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_MAX_RESEND_ATTEMPTS] }

private val Flow<Preferences>.otpExpiryInSeconds: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_EXPIRY_IN_SECONDS] }

private val Flow<Preferences>.otpResendCooldownSeconds: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_RESEND_COOLDOWN_SECONDS] }

private val Flow<Preferences>.otpResendRateLimitingEnabled: Flow<Boolean?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_RESEND_RATE_LIMITING_ENABLED] }

private val Flow<Preferences>.otpNoOfDigits: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_NO_OF_DIGITS] }

private val Flow<Preferences>.otpMaxSubmitCodeEntryAttempt: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT] }

private val Flow<Preferences>.otpBlockedTime: Flow<Int?>
    get() = map { it[GlobalSettingsDataStore.KEY_OTP_BLOCKED_TIME] }

/**
 * Built on the application context, so every instance works on the one DataStore that the
 * top-level delegate creates for that context.
 */
class GlobalSettingsDataStore @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Each key's name string identifies its stored value, so renaming a key leaves the old value
     * unread and the reader falls back to that key's default; ForceRedirectCollector reads
     * KEY_AUTH_FORCE_REDIRECT from here.
     */
    companion object {

        val KEY_GLOBAL_IS_DAAS_AVAILABLE =
            booleanPreferencesKey("global_is_daas_available")
        val KEY_GLOBAL_IS_REFUND_AVAILABLE =
            booleanPreferencesKey("global_is_refund_available")
        val KEY_ANDROID_HERO_URL =
            stringPreferencesKey("android_hero_url")
        val PREP_TIME_CHANGE_THRESHOLD =
            stringPreferencesKey("prep_time_change_threshold")
        val GLOBAL_IS_UTENSILS_ENABLED =
            booleanPreferencesKey("global_is_utensils_enabled")
        val KEY_GLOBAL_MAX_GC_NUMBER =
            intPreferencesKey("global_max_number_of_gift_cards_redeemed")
        val KEY_AWS_CUSTOMER_PROFILE_ENABLED =
            booleanPreferencesKey("use_aws_customer_profile")
        val KEY_AUTH_ZERO_ENABLED =
            booleanPreferencesKey("use_idp_auth0")
        val KEY_AUTH_FORCE_REDIRECT =
            booleanPreferencesKey("force_auth0_redirect")
        val KEY_DAAS_DELIVERY_REGION_AVAILABILITY =
            stringPreferencesKey("daas_delivery_region_availability")
        val KEY_DAAS_DELIVERY_REGION_AVAILABILITY_LINE_2 =
            stringPreferencesKey("daas_delivery_region_availability_line_2")
        val KEY_DIFFERENTIATED_PRICING_FLAGS_DATA =
            stringPreferencesKey("differentiated_pricing_flags_data")
        val KEY_SHOW_NEW_OFFERS =
            booleanPreferencesKey("show_new_offers")
        val KEY_SHOW_OTP_VERIFICATION_FLOW =
            booleanPreferencesKey("show_otp_verification_flow")
        val KEY_SHOW_CHANGE_PASSWORD =
            booleanPreferencesKey("show_change_password")
        val KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS =
            booleanPreferencesKey("show_inapp_terms_and_conditions")
        val KEY_SHOW_UPSELL_POPUP =
            booleanPreferencesKey("show_upsell_popup")
        val KEY_OPTIMIZELY_SDK_KEY =
            stringPreferencesKey("optimizely_sdk_key")
        val KEY_LOTTIE_HOST_URL =
            stringPreferencesKey("lottie_host_url")
        val KEY_LOTTIE_FILES_DATA =
            stringPreferencesKey("lottie_files") // serialized string
        val KEY_ICONS_DATA =
            stringPreferencesKey("icons") // serialized string
        val KEY_CACHED_JOIN_CHALLENGES_DATA =
            stringPreferencesKey("cached_join_challenges_data")
        val KEY_GLOBAL =
            booleanPreferencesKey("global")
        val KEY_LOCATION =
            booleanPreferencesKey("location")
        val KEY_MENU =
            booleanPreferencesKey("menu")
        val KEY_ORDER =
            booleanPreferencesKey("order")
        val KEY_PAYMENT =
            booleanPreferencesKey("payment")
        val KEY_CUSTOMER =
            booleanPreferencesKey("customer")
        val KEY_LOYALTY =
            booleanPreferencesKey("loyalty")
        val KEY_OTP_MAX_RESEND_ATTEMPTS =
            intPreferencesKey("max_resend_attempts")
        val KEY_OTP_EXPIRY_IN_SECONDS =
            intPreferencesKey("resend_window_in_seconds")
        val KEY_OTP_RESEND_COOLDOWN_SECONDS =
            intPreferencesKey("resend_cooldown_in_seconds")
        val KEY_OTP_RESEND_RATE_LIMITING_ENABLED =
            booleanPreferencesKey("resend_rate_limiting_enabled")
        val KEY_OTP_NO_OF_DIGITS =
            intPreferencesKey("no_of_digits")
        val KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT =
            intPreferencesKey("max_submit_code_failure_attempts")
        val KEY_OTP_BLOCKED_TIME =
            intPreferencesKey("blocked_time")
        /**
         * Preferences keys match by name and type, so any other boolean key named "enabled" in
         * this store would share this value.
         */
        val KEY_OPTIMIZELY =
            booleanPreferencesKey("enabled")

    }

    // =============================
    // FIELD FLOWS
    // =============================

    private val globalIsDaasAvailable = context.globalSettingsDataStore.data.globalIsDaasAvailable

    /**
     * Each field is a cold flow built once at construction; nothing is read until a getter calls
     * first(), which collects the store's current snapshot and then cancels the collection.
     */
    private val globalIsRefundAvailable = context.globalSettingsDataStore.data.globalIsRefundAvailable

    private val androidHeroUrl = context.globalSettingsDataStore.data.androidHeroUrl

    private val prepTimeChangeThreshold = context.globalSettingsDataStore.data.prepTimeChangeThreshold

    private val globalIsUtensilsEnabled = context.globalSettingsDataStore.data.globalIsUtensilsEnabled

    private val globalMaxNumberOfGiftCardRedeemed =
        context.globalSettingsDataStore.data.globalMaxNumberOfGiftCardRedeemed

    private val awsCustomerProfileEnabled =
        context.globalSettingsDataStore.data.awsCustomerProfileEnabled

    private val authZeroEnabled =
        context.globalSettingsDataStore.data.authZeroEnabled

    private val authForceRedirectEnabled =
        context.globalSettingsDataStore.data.authForceRedirectEnabled

    private val daasDeliveryRegionAvailability =
        context.globalSettingsDataStore.data.daasDeliveryRegionAvailability

    private val daasDeliveryRegionAvailabilityLine2 =
        context.globalSettingsDataStore.data.daasDeliveryRegionAvailabilityLine2

    private val differentiatedPricingFlagsData =
        context.globalSettingsDataStore.data.differentiatedPricingFlagsData

    private val optimizelyEnabled =
        context.globalSettingsDataStore.data.optimizelyEnabled

    // offers keys
    private val showNewOffers = context.globalSettingsDataStore.data.showNewOffers

    private val offersLottieFilesHostUrl = context.globalSettingsDataStore.data.offersLottieFilesHostUrl

    private val offersLottieFilesData = context.globalSettingsDataStore.data.offersLottieFilesData

    private val offersIconsData = context.globalSettingsDataStore.data.offersIconsData

    /**
     * Public, unlike the other fields, so callers can observe the cached challenge ids directly;
     * it re-emits on every store change and never emits null.
     */
    val getCachedJoinChallengesData = context.globalSettingsDataStore.data.offersCachedJoinChallengesList

    private val ss2 = context.globalSettingsDataStore.data.ss2

    private val location = context.globalSettingsDataStore.data.location

    private val menu = context.globalSettingsDataStore.data.menu

    private val order = context.globalSettingsDataStore.data.order

    private val payment = context.globalSettingsDataStore.data.payment

    private val customer = context.globalSettingsDataStore.data.customer

    private val loyalty = context.globalSettingsDataStore.data.loyalty

    private val otpVerification = context.globalSettingsDataStore.data.otpVerification

    private val showChangePasswordFlow = context.globalSettingsDataStore.data.showChangePasswordFlow

    private val showINAPPMESSAGETERMSFlow = context.globalSettingsDataStore.data.showINAPPMESSAGETERMSFlow

    private val showUpsellPopup = context.globalSettingsDataStore.data.showUpsellPopup

    private val OptimiselySDKKey = context.globalSettingsDataStore.data.OptimiselySDKKey

    private val maxOtpResendAttempts = context.globalSettingsDataStore.data.maxOtpResendAttempts

    private val otpExpiryInSeconds = context.globalSettingsDataStore.data.otpExpiryInSeconds

    private val otpResendCooldownSeconds = context.globalSettingsDataStore.data.otpResendCooldownSeconds

    private val otpResendRateLimitingEnabled = context.globalSettingsDataStore.data.otpResendRateLimitingEnabled

    private val otpNoOfDigits = context.globalSettingsDataStore.data.otpNoOfDigits

    private val otpMaxSubmitCodeEntryAttempt = context.globalSettingsDataStore.data.otpMaxSubmitCodeEntryAttempt

    private val otpBlockedTime = context.globalSettingsDataStore.data.otpBlockedTime


    // ================================
    // READERS AND WRITERS
    // ================================

    suspend fun getSettingsFromDataStore(): GlobalSettingsResponse? {
        try {
            // Each first() is a separate read of the store, so an edit that lands between two
            // reads can mix old and new values in one response.
            val isDaasAvailable = this.globalIsDaasAvailable.first()!!
            val isRefundAvailable = globalIsRefundAvailable.first()!!
            val heroUrl = this.androidHeroUrl.first()!!
            val prepTimeChangeThreshold = this.prepTimeChangeThreshold.first()!!
            val globalIsUtensilsEnabled = this.globalIsUtensilsEnabled.first()!!
            val globalMaxNumberOfGiftCardRedeemed = this.globalMaxNumberOfGiftCardRedeemed.first()!!
            // The two region strings and the pricing data have no default, so if any of them was
            // never saved or failed to decode, !! throws NullPointerException and the method
            // returns null; the earlier !! never fire, because those mappers supply defaults.
            val daasDeliveryRegionAvailability = this.daasDeliveryRegionAvailability.first()!!
            val daasDeliveryRegionAvailabilityLine2 = this.daasDeliveryRegionAvailabilityLine2.first()!!
            val differentiatedPricingFlagsData = this.differentiatedPricingFlagsData.first()!!
            return GlobalSettingsResponse(
                isDaasAvailable,
                isRefundAvailable,
                heroUrl,
                prepTimeChangeThreshold,
                globalIsUtensilsEnabled,
                globalMaxNumberOfGiftCardRedeemed,
                daasDeliveryRegionAvailability,
                daasDeliveryRegionAvailabilityLine2,
                differentiatedPricingFlagsData
            )
        } catch (e: Exception) {
            // Any failure, including an IOException from the store, is printed and reported as
            // null instead of being thrown.
            e.printStackTrace()
        }
        return null
    }

    /**
     * Stores new settings
     */
    suspend fun saveSettingsToDataStore(response: GlobalSettingsResponse) {
        // All writes happen in one edit, which DataStore applies as a single transaction, so
        // readers see either none or all of this response's values.
        context.globalSettingsDataStore.edit { store ->
            response.daasDeliveryRegionAvailability?.let {
                store[KEY_DAAS_DELIVERY_REGION_AVAILABILITY] = it
            }
            response.daasDeliveryRegionAvailabilityLine2?.let {
                store[KEY_DAAS_DELIVERY_REGION_AVAILABILITY_LINE_2] = it
            }
            response.androidHeroUrl?.let {
                store[KEY_ANDROID_HERO_URL] = it
            }
            response.globalIsDaasAvailable?.let {
                store[KEY_GLOBAL_IS_DAAS_AVAILABLE] = it
            }
            response.globalIsRefundAvailable?.let {
                store[KEY_GLOBAL_IS_REFUND_AVAILABLE] = it
            }
            response.prepTimeChangeThreshold?.let {
                store[PREP_TIME_CHANGE_THRESHOLD] = it
            }
            response.globalIsUtensilsEnabled?.let {
                store[GLOBAL_IS_UTENSILS_ENABLED] = it
            }
            response.globalMaxNumberOfGiftCardRedeemed?.let {
                store[KEY_GLOBAL_MAX_GC_NUMBER] = it
            }
            response.differentiatedPricingFlagsData?.let {
                // Stored as JSON text, the form that the differentiatedPricingFlagsData mapper
                // decodes on read.
                store[KEY_DIFFERENTIATED_PRICING_FLAGS_DATA] = it.toJsonObject().toString()
            }
        }
    }

    suspend fun saveOffersRemoteConfigsToDataStore(offersRemoteConfigsResponse: String) {
        // Empty input is ignored and keeps the previous offers config; malformed JSON throws from
        // the constructor straight to the caller, because this method has no catch.
        if (offersRemoteConfigsResponse.isNotEmpty()) {
            val json = JSONObject(offersRemoteConfigsResponse)
            context.globalSettingsDataStore.edit { preference ->
                preference[KEY_SHOW_NEW_OFFERS] = json.optBoolean("showNewOffers")
                // optString gives "" when the field is missing, so the host URL key is then set to
                // an empty string rather than left absent.
                preference[KEY_LOTTIE_HOST_URL] = json.optString("lottieFilesHostUrl")
                // getJSONObject throws JSONException when lottieFiles or icons is missing or is
                // not an object; the exception leaves the edit block, so none of the four keys is
                // written and the caller receives it.
                preference[KEY_LOTTIE_FILES_DATA] = json.getJSONObject("lottieFiles").toString()
                preference[KEY_ICONS_DATA] = json.getJSONObject("icons").toString()
            }
        }
    }

    suspend fun saveOptimizelyRemoteConfigsToDataStore(optimiselyData: String) {
        // Empty input is ignored; optBoolean stores false when "enabled" is missing from the JSON.
        if (optimiselyData.isNotEmpty()) {
            val json = JSONObject(optimiselyData)
            context.globalSettingsDataStore.edit { preference ->
                preference[KEY_OPTIMIZELY] = json.optBoolean("enabled")
            }
        }
    }

    suspend fun getOffersRemoteConfigsFromDataStore(): OffersRemoteConfigsResponse? {
        try {
            // showNewOffers defaults to false, but the host URL and the lottie and icons maps are
            // null when never saved or unreadable, and any such null makes !! throw, so the method
            // returns null.
            val showNewOffers = this.showNewOffers.first()!!
            val lottieFilesHostUrl = this.offersLottieFilesHostUrl.first()!!
            val lottieFiles = this.offersLottieFilesData.first()!!
            val icons = this.offersIconsData.first()!!
            return OffersRemoteConfigsResponse(
                showNewOffers,
                lottieFilesHostUrl,
                lottieFiles,
                icons
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Updates the cached challenges list in data store
     */
    suspend fun saveCachedJoinChallengesToDataStore(cachedJoinChallengesList: List<String>) {
        // An empty list is skipped rather than stored, so the previous ids remain; this method
        // cannot clear the cache.
        if (cachedJoinChallengesList.isNotEmpty()) {
            // For example, ["12","34"] becomes "12,34", which offersCachedJoinChallengesList
            // splits back; an id that contains a comma would come back as two ids.
            val commaSeparatedChallengesList =
                cachedJoinChallengesList.joinToString(separator = ",")
            context.globalSettingsDataStore.edit { preference ->
                preference[KEY_CACHED_JOIN_CHALLENGES_DATA] = commaSeparatedChallengesList
            }
        }
    }

    suspend fun saveAppWebRemoteConfigsResponse(appWebConfigJson: String){
        // Unlike the offers and SS2 writers, this method catches and prints parse errors, so the
        // caller never sees them.
        try {
            if (appWebConfigJson.isNotEmpty()) {
                val json = JSONObject(appWebConfigJson)
                context.globalSettingsDataStore.edit { preference ->
                    preference[KEY_SHOW_OTP_VERIFICATION_FLOW] = json.optBoolean("showOtp")
                    preference[KEY_SHOW_CHANGE_PASSWORD] = json.optBoolean("showChangePassword")
                    preference[KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS] = json.optBoolean("showTAndC")
                    preference[KEY_SHOW_UPSELL_POPUP] = json.optBoolean("showUpsell")
                    // A missing or non-object otpConfig throws inside the edit, which aborts the
                    // whole edit, so the four flags above are not stored either.
                    val otpConfig = json.getJSONObject("otpConfig")
                    // optInt stores 0 for any missing OTP field instead of leaving the key unset,
                    // so the reader's fallbacks apply only before the first save; for noOfDigits
                    // that means a stored 0 takes the place of the Constants default.
                    preference[KEY_OTP_MAX_RESEND_ATTEMPTS] = otpConfig.optInt("maxResendAttempts")
                    preference[KEY_OTP_EXPIRY_IN_SECONDS] = otpConfig.optInt("expiryInMinutes")
                    preference[KEY_OTP_RESEND_COOLDOWN_SECONDS] = otpConfig.optInt("resendCooldownInSeconds")
                    preference[KEY_OTP_RESEND_RATE_LIMITING_ENABLED] = otpConfig.optBoolean("resendRateLimitingEnabled")
                    preference[KEY_OTP_NO_OF_DIGITS] = otpConfig.optInt("noOfDigits")
                    preference[KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT] =
                        otpConfig.optInt("maxSubmitCodeEntryAttempts")
                    preference[KEY_OTP_BLOCKED_TIME] = otpConfig.optInt("blockedTimeInMinutes")
                    // optString stores "" when optimisely_sdk_key is missing.
                    preference[KEY_OPTIMIZELY_SDK_KEY] = json.optString("optimisely_sdk_key")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun saveSS2RemoteConfigsToDataStore(ss2RemoteConfigsResponse: String) {
        // Empty input is ignored; malformed JSON throws to the caller, because there is no catch
        // here.
        if (ss2RemoteConfigsResponse.isNotEmpty()) {
            val json = JSONObject(ss2RemoteConfigsResponse)
            context.globalSettingsDataStore.edit { preference ->
                preference[KEY_GLOBAL] = json.optBoolean("global")
                preference[KEY_LOCATION] = json.optBoolean("location")
                preference[KEY_MENU] = json.optBoolean("menu")
                preference[KEY_ORDER] = json.optBoolean("order")
                preference[KEY_PAYMENT] = json.optBoolean("payment")
                preference[KEY_CUSTOMER] = json.optBoolean("customer")
                preference[KEY_LOYALTY] = json.optBoolean("loyalty")
            }
        }
    }


    /**
     * Returns null if reading the settings fails; missing values fall back to defaults
     */
    suspend fun getAppWebRemoteConfigsResponseFromDataStore(): AppWebRemoteConfigsResponse? {
        try {
            // Every value has a fallback, so this method returns null only when reading the store
            // throws.
            val showOtp = this.otpVerification.first() ?: false
            val showChangePassword = this.showChangePasswordFlow.first() ?: false
            val showTAndC = this.showINAPPMESSAGETERMSFlow.first() ?: false
            val showUpsell = this.showUpsellPopup.first() ?: false
            val maxResendAttempts = this.maxOtpResendAttempts.first() ?: 0
            val expiryInMinutes = this.otpExpiryInSeconds.first() ?: 0
            val resendCooldownInSeconds = this.otpResendCooldownSeconds.first() ?: 0
            val resendRateLimitingEnabled = this.otpResendRateLimitingEnabled.first() ?: false
            // noOfDigits is the only value with a non-zero fallback, taken from Constants.
            val noOfDigits= this.otpNoOfDigits.first() ?: Constants.DEFAULT_NO_OF_DIGITS
            val maxSubmitCodeEntryAttempt = this.otpMaxSubmitCodeEntryAttempt.first() ?: 0
            val blockedTime = this.otpBlockedTime.first() ?: 0
            val optimiselyKey = this.OptimiselySDKKey.first() ?: ""

            return AppWebRemoteConfigsResponse(
                showOtp,
                showChangePassword,
                showTAndC,
                showUpsell,
                maxResendAttempts,
                expiryInMinutes,
                resendCooldownInSeconds,
                resendRateLimitingEnabled,
                noOfDigits,
                maxSubmitCodeEntryAttempt,
                blockedTime,
                optimiselyKey
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Returns null if reading the settings fails
     */
    suspend fun getOptimizelyFromDataStore(): OptimizelyConfigurationsResponse? {
        try {
            // The mapper defaults to false, so !! cannot throw for a missing key, and null results
            // only from a failed read.
            val enabled = this.optimizelyEnabled.first()!!
            return OptimizelyConfigurationsResponse(enabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    suspend fun getSS2RemoteConfigsFromDataStore(): SS2RemoteConfigsResponse? {
        try {
            // The SS2 flows default to true, so none of these !! can throw on a missing key;
            // before any save, the response has all seven toggles true.
            val global = ss2.first()!!
            val location = location.first()!!
            val menu = menu.first()!!
            val order = order.first()!!
            val payment = payment.first()!!
            val customer = customer.first()!!
            val loyalty = loyalty.first()!!

            return SS2RemoteConfigsResponse(
                global,
                location,
                menu,
                order,
                payment,
                customer,
                loyalty
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
