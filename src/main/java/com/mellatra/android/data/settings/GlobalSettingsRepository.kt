/*
 * Keeps app-wide settings by fetching global settings from the API into a StateFlow and persisting
 * them, fetching tipping settings into a plain field, and writing and reading remote-config
 * strings through GlobalSettingsDataStore. loadGlobalSettings moves globalSettingsResult to
 * Loading, then to Success or Error, and falls back to the settings already held when the network
 * yields nothing. Data-store writes are launched on new scopes over the injected dispatcher and
 * return at once, while several reads block the calling thread with runBlocking. Lazy fields cache
 * the app-web and Optimizely configs on first access, so later saves do not change what the fetch
 * methods return.
 */
package com.mellatra.android.data.settings

import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

@Singleton
class GlobalSettingsRepository @Inject constructor (private val dispatcher: CoroutineDispatcher, internal val dataStore: GlobalSettingsDataStore, private val accountPreferencesRepository: AccountPreferencesRepository,private val globalSettingsApi: GlobalSettingsApi){
    /**
     * Null until a load or save sets it; loadGlobalSettings returns its value and uses it as the
     * fallback when the network call gives null.
     */
    private val _globalSettings = MutableStateFlow<GlobalSettingsResponse?>(null)
    val globalSettings: StateFlow<GlobalSettingsResponse?> = _globalSettings

    /**
     * Starts as a default instance, so getPickupTippingSettings returns defaults until
     * loadPickupTippingSettings has run.
     */
    private var globalTippingSettingsResponse: GlobalTippingSettingsResponse = GlobalTippingSettingsResponse()

    /**
     * Starts as Loading(false) before any load, and loadGlobalSettings switches it to
     * Loading(true) first.
     */
    internal val _globalSettingsResult: MutableStateFlow<UIResult<GlobalSettingsResponse>> =
        MutableStateFlow(UIResult.Loading(false))
    val globalSettingsResult: StateFlow<UIResult<GlobalSettingsResponse>> = _globalSettingsResult

    /**
     * Refreshes the global settings from the API. If that fails, the settings already
     * held in the StateFlow are kept; if there are none, there is a fatal error.
     */
    suspend fun loadGlobalSettings(): GlobalSettingsResponse {
        // Marks loading before the fetch. A success below replaces this with Success and a
        // failure replaces it with an Error.
        _globalSettingsResult.value = UIResult.Loading(true)
        val exceptionHandler = CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
            try {
                _globalSettings.value = withContext(dispatcher + exceptionHandler) {
                    CoroutineScope(dispatcher).async {
                        // On success the response is saved and published as Success. On null the
                        // block yields the current globalSettings value, so the StateFlow is
                        // reassigned to itself and the result becomes Error even when older
                        // settings are still held.
                        getSettingsFromNetwork()?.also {
                            saveGlobalSettings(it)
                            _globalSettingsResult.value = UIResult.Success(it)
                        } ?: globalSettings.value.also {
                            _globalSettingsResult.value = UIResult.Error(error = "Failed to load global settings")
                        }
                    }.await()
                }
            } catch (e: Exception) {
                // An exception here leaves _globalSettings unchanged, so the return below still
                // decides between the held value and the fatal throw.
                _globalSettingsResult.value =
                    UIResult.Error(error = e.message.toString())
            }

        // For example, a failed first load with nothing held throws. A failed load after an
        // earlier success returns the earlier response, while globalSettingsResult shows Error.
        return globalSettings.value ?: throw Exception("Fatal error loading global settings")
    }


    /**
     * Turns any exception from the wrapped call into null, which is the signal loadGlobalSettings
     * uses to fall back.
     */
    internal suspend fun getSettingsFromNetwork(): GlobalSettingsResponse? {
       return try {
           safeApiCallWithCrashlyticsAndEndpointLogging {
               globalSettingsApi.getSettings()
           }
       } catch (e: Exception) {
           e.printStackTrace()
           null
       }
    }

    internal suspend fun saveGlobalSettings(response: GlobalSettingsResponse) {
        _globalSettings.value = response
        // Clamps the field to at least 1, so 0 or -3 becomes 1 and 5 stays 5. This mutates the
        // same object that was just put in the StateFlow and is then handed to the data store.
        _globalSettings.value!!.globalMaxNumberOfGiftCardRedeemed = if(response.globalMaxNumberOfGiftCardRedeemed >= 1) response.globalMaxNumberOfGiftCardRedeemed else 1
        dataStore.saveSettingsToDataStore(response)
    }

    suspend fun loadPickupTippingSettings() {
        try {
            // On failure the field is reset to defaults below, so a response from an earlier
            // successful call does not survive a failed refresh.
            globalTippingSettingsResponse = safeApiCallWithCrashlyticsAndEndpointLogging {
                globalSettingsApi.getTippingSettings()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            globalTippingSettingsResponse = GlobalTippingSettingsResponse()
        }
    }

    /**
     * This method should only be called when globalTippingSettingsResponse has already been loaded
     */
    fun getPickupTippingSettings(): GlobalTippingSettingsResponse {
        return globalTippingSettingsResponse
    }

    //region Offers Remote Configs

    fun saveOffersRemoteConfigsToDataStore(offersRemoteConfigsResponse: String) {
        // Fire-and-forget: the caller cannot wait for the write, so a read made right after may
        // still see the previous value. The same holds for the other save methods here.
        CoroutineScope(dispatcher).launch {
            dataStore.saveOffersRemoteConfigsToDataStore(offersRemoteConfigsResponse)
        }
    }

    fun saveOptimiselytToDataStore(offersRemoteConfigsResponse: String) {
        CoroutineScope(dispatcher).launch {
            dataStore.saveOptimizelyRemoteConfigsToDataStore(offersRemoteConfigsResponse)
        }
    }

    fun saveAppWebRemoteConfigsResponseToDataStore(appWebConfigJsonResponse: String) {
        CoroutineScope(dispatcher).launch {
            dataStore.saveAppWebRemoteConfigsResponse(appWebConfigJsonResponse)
        }
    }

    suspend fun getAppWebRemoteConfigsResponseFromDataStore(): AppWebRemoteConfigsResponse {
        // Throws NullPointerException if the store returns null, for example when nothing has been
        // saved yet.
        return dataStore.getAppWebRemoteConfigsResponseFromDataStore()!!
    }

    /**
     * The first access blocks the calling thread on a data-store read, and the result is then kept
     * for the life of this singleton.
     */
    private val appWebRemoteConfigsResponse by lazy { getAppWebRemoteConfigs() }

    private fun getAppWebRemoteConfigs(): AppWebRemoteConfigsResponse = runBlocking {
        withContext(dispatcher) {
            getAppWebRemoteConfigsResponseFromDataStore()
        }
    }

    suspend fun getOffersRemoteConfigsFromDataStore(): OffersRemoteConfigsResponse? {
        val data = dataStore.getOffersRemoteConfigsFromDataStore()
        val remoteConfigData: Boolean? = accountPreferencesRepository.getDebugShowNewOffersPrefValue()

        return data
    }

    suspend fun getOptimizelyConfigsResponseFromDataStore(): OptimizelyConfigurationsResponse {
       return dataStore.getOptimizelyFromDataStore()!!
    }

    private val optimizelyRemoteConfigsResponse by lazy { getOptmizelyRemoteConfigsFromDataStore() }

    fun getOptmizelyRemoteConfigsFromDataStore() : OptimizelyConfigurationsResponse = runBlocking {
        withContext(dispatcher) {
            getOptimizelyConfigsResponseFromDataStore()
        }
    }

    //endregion Offers Remote Configs


    //region Join Challenges Cached Data

    fun saveCachedJoinChallengesToDataStore(cachedJoinChallengesList: List<String>) {
        CoroutineScope(dispatcher).launch {
            dataStore.saveCachedJoinChallengesToDataStore(cachedJoinChallengesList)
        }
    }

    suspend fun getCachedJoinChallengesFromDataStore(): List<String> {
        // Reads only the first emission of the flow, and throws if that emission is null.
        return dataStore.getCachedJoinChallengesData.first()!!
    }

    //endregion Join Challenges Cached Data

    //region SS2 Config
    fun saveSS2RemoteConfigsToDataStore(ss2RemoteConfigsResponse: String) {
        CoroutineScope(dispatcher).launch {
            dataStore.saveSS2RemoteConfigsToDataStore(ss2RemoteConfigsResponse)
        }
    }

    suspend fun getSS2RemoteConfigsFromDataStore(): SS2RemoteConfigsResponse? {
        val data = dataStore.getSS2RemoteConfigsFromDataStore()
        val remoteConfigData: Boolean? = accountPreferencesRepository.getDebugSS2PrefValue()

        return data
    }

    /**
     * Blocks the calling thread and re-reads the store on every call, with no caching.
     */
    private fun getSS2RemoteConfigs() : SS2RemoteConfigsResponse? = runBlocking {
        withContext(dispatcher) {
            getSS2RemoteConfigsFromDataStore()
        }
    }

    /**
     * Each SS2 check returns true only when both the global flag and its section flag are true. A
     * null config or a null flag gives false, and every check can cost up to two blocking store
     * reads.
     */
    fun isSS2MenuRemoteConfigsEnable(): Boolean  {
        if (getSS2RemoteConfigs()?.global == true)
        {
            if (getSS2RemoteConfigs()?.menu == true) {
                return  true
            }
        }

        return false
    }

    fun isSS2LocationRemoteConfigsEnable(): Boolean  {
        if (getSS2RemoteConfigs()?.global == true)
        {
            if (getSS2RemoteConfigs()?.location == true) {
                return  true
            }
        }

        return false
    }

    fun isSS2CustomerRemoteConfigsEnable(): Boolean  {
        if (getSS2RemoteConfigs()?.global == true)
        {
            if (getSS2RemoteConfigs()?.customer == true) {
                return  true
            }
        }

        return false
    }


    fun isSS2OrderRemoteConfigsEnable(): Boolean  {
        if (getSS2RemoteConfigs()?.global == true)
        {
            if (getSS2RemoteConfigs()?.order == true) {
                return  true
            }
        }

        return false
    }


    fun isSS2PaymentRemoteConfigsEnable(): Boolean  {
        if (getSS2RemoteConfigs()?.global == true)
        {
            if (getSS2RemoteConfigs()?.payment == true) {
                return  true
            }
        }

        return false
    }

    /**
     * Returns the lazily cached config, so the first call blocks on the store read and later saves
     * are not picked up.
     */
    fun fetchAppWebRemoteConfigs(): AppWebRemoteConfigsResponse {
        return appWebRemoteConfigsResponse
    }

    /**
     * Same lazy caching as fetchAppWebRemoteConfigs, and it throws on first access if the store
     * has no Optimizely config.
     */
    fun fetchOptimizelyRemoteConfigs(): OptimizelyConfigurationsResponse {
        return optimizelyRemoteConfigsResponse
    }
}
