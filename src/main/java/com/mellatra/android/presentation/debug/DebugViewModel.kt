/*
 * Backs a debug screen by exposing order and preference state as flows and passing toggles and
 * values on to the account preferences, product menu and global settings repositories. Writes run
 * as fire-and-forget coroutines in viewModelScope, so callers get no result or completion signal.
 * The Boolean and remote-config getters instead block the calling thread with runBlocking until
 * the read finishes on the injected IO dispatcher.
 */
package com.mellatra.android.presentation.debug

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.data.settings.SS2RemoteConfigsResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DebugViewModel @Inject constructor(
    orderStatusTracker: OrderStatusTracker,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val productMenuRepository: ProductMenuRepository,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Passed straight through from the tracker, so collectors see its current value at once.
     */
    val orderInProgress: StateFlow<Boolean> = orderStatusTracker.latestOrderInProgress

    val simulateShackClosed: Flow<Boolean> = accountPreferencesRepository.simulateShackClosedError

    fun clearPendingOrders() {
        // This launch alone names mainDispatcher; the others use viewModelScope's default
        // dispatcher.
        viewModelScope.launch(mainDispatcher) {
            accountPreferencesRepository.clearPendingOrders(true)
        }
    }

    /**
     * Relies on the default vendorId of setLocationAndFetchProductMenu.
     */
    fun getGenericMenu() { setLocationAndFetchProductMenu() }

    /**
     * Defaults to the vendor used for the generic menu.
     */
    fun setLocationAndFetchProductMenu(vendorId: Int = 37774) {
        viewModelScope.launch {
            try {
                // Any Exception from the fetch is caught and dropped, so the coroutine ends
                // without reporting failure to the caller.
                productMenuRepository.setSelectedLocationAndFetchMenu(vendorId, null)
            } catch (_: Exception) {}
        }
    }

    fun updateSimulateShackClosed(simulateShackClosed: Boolean) {
        viewModelScope.launch {
            accountPreferencesRepository.updateSimulateShackClosedError(simulateShackClosed)
        }
    }

    /**
     * Suspends instead of blocking, so it must be called from a coroutine, unlike the Boolean
     * getters below.
     */
    suspend fun getDebugFeatureFlagsValue(): String {
        return accountPreferencesRepository.getDebugFeatureFlagsPrefValue()
    }

    fun saveDebugFeatureFlagsPrefValue(prefValue : String){
        viewModelScope.launch {
            accountPreferencesRepository.saveDebugFeatureFlagsPrefValue(prefValue)
        }
    }

    fun getDebugShowNewOffersPerfValue() : Boolean? {
        // Blocks the caller until the read completes on ioDispatcher, and returns its possibly
        // null result unchanged.
        return runBlocking(ioDispatcher) {
            accountPreferencesRepository.getDebugShowNewOffersPrefValue()
        }
    }

    fun saveDebugShowNewOffersPrefValue(prefValue : Boolean){
        viewModelScope.launch {
            accountPreferencesRepository.saveDebugShowNewOffersPrefValue(prefValue)
        }
    }

    fun getOffersRemoteConfigs(): OffersRemoteConfigsResponse? = runBlocking {
        withContext(ioDispatcher) {
            // The async is awaited at once, so this runs as a plain sequential read. An Exception
            // is printed and becomes a null return.
            val deferredResponse = async {
                try {
                    globalSettingsRepository.getOffersRemoteConfigsFromDataStore()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    null
                }
            }
            deferredResponse.await()
        }
    }

    fun saveDebugSS2PrefValue(prefValue : Boolean){
        viewModelScope.launch {
            accountPreferencesRepository.saveDebugSS2PrefValue(prefValue)
        }
    }

    /**
     * Blocks the same way as getDebugShowNewOffersPerfValue.
     */
    fun getDebugSS2PerfValue() : Boolean? {
        return runBlocking(ioDispatcher) {
            accountPreferencesRepository.getDebugSS2PrefValue()
        }
    }

    /**
     * Same blocking read as getOffersRemoteConfigs, but for the SS2 configs, and it also returns
     * null on an Exception.
     */
    fun getSS2RemoteConfigs(): SS2RemoteConfigsResponse? = runBlocking {
        withContext(ioDispatcher) {
            val deferredResponse = async {
                try {
                    globalSettingsRepository.getSS2RemoteConfigsFromDataStore()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    null
                }
            }
            deferredResponse.await()
        }
    }

}
