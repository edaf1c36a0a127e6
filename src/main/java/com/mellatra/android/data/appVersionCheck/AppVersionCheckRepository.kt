/*
 * Fetches version information on each call and publishes it through one shared StateFlow. The
 * state moves from Loading(true) to Loading(false) to Success.
 */
package com.mellatra.android.data.appVersionCheck

import com.mellatra.android.data.repository.Result

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class AppVersionCheckRepository @Inject constructor(
    private val appVersionCheckAPI: AppVersionCheckApi
) {
    /**
     * Starts at Loading(false), so collectors see a not-loading state before any fetch runs.
     */
    private val _appVersionCheck = MutableStateFlow<Result<AppVersionInformationResponse>>(Result.Loading(false))
    val appVersionCheck: StateFlow<Result<AppVersionInformationResponse>> get() = _appVersionCheck

    suspend fun getAppVersionUpdateInformation() {
        _appVersionCheck.value = Result.Loading(true)
        // If this call throws, the exception reaches the caller, no Success is set, and the state
        // stays Loading(true).
        val data = appVersionCheckAPI.getAppVersionUpdateInformation()
        _appVersionCheck.value = Result.Loading(false)
        _appVersionCheck.value = Result.Success(data)
    }
}
