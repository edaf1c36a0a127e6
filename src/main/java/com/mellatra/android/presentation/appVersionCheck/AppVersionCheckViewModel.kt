/*
 * Starts a one-time fetch of app version information through the repository and exposes the
 * repository's appVersionCheck flow unchanged. Failures are reported as text in serverError.
 * gotAppVersionCheck becomes true only after a call that does not throw, so a failed fetch can be
 * retried.
 */
package com.mellatra.android.presentation.appVersionCheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mellatra.android.data.appVersionCheck.AppVersionCheckRepository
import com.mellatra.android.data.appVersionCheck.AppVersionInformationResponse
import com.mellatra.android.data.repository.Result

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppVersionCheckViewModel @Inject constructor(
	private val appVersionCheckRepository: AppVersionCheckRepository,
	private val dispatcher: CoroutineDispatcher
) : ViewModel() {

	var isAppVersionCheckDialogAnswered = false

	val appVersionCheck: StateFlow<Result<AppVersionInformationResponse>> = appVersionCheckRepository.appVersionCheck
	private val _serverError = MutableStateFlow<String>("")
	val serverError: StateFlow<String> = _serverError

	// Renamed on the JVM to avoid clashing with the appVersionCheck getter.
	@JvmName("getAppVersionCheck_2")
	fun getAppVersionCheck() {
		// Once a fetch has succeeded, later calls do nothing. Otherwise any fetch still running is
		// cancelled before a new one starts.
		if(!gotAppVersionCheck) {
			lastJob?.cancel()
			lastJob = viewModelScope.launch(dispatcher) {
				try {
					appVersionCheckRepository.getAppVersionUpdateInformation()
					gotAppVersionCheck = true
				} catch (e: CancellationException) {
					throw e
				} catch (e: Exception) {
					_serverError.value = "Error fetching appVersionCheck: ${e.message}"
				}
			}
		}
	}

	var gotAppVersionCheck = false
	private var lastJob: Job? = null
}
