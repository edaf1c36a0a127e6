/*
 * Loads the homepage hero and exposes the outcome as a StateFlow of Result states. getHeroResponse
 * waits for global settings to supply the hero URL, calls DrupalApi through a logging wrapper, and
 * publishes Loading, then Success or Error. Once Success is stored, later calls return at once,
 * while an Error leaves the next call free to retry.
 */
package com.mellatra.android.data.drupal

import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

@Singleton
class DrupalRepository @Inject constructor(
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val drupalApi: DrupalApi
) {
    private val _heroResponse = MutableStateFlow<Result<HeroResponse>>(Result.Loading(false))
    val heroResponse: StateFlow<Result<HeroResponse>> get() = _heroResponse

    suspend fun getHeroResponse() {
        // Already loaded successfully; nothing to refresh
        if (_heroResponse.value is Result.Success) return
        try {
            _heroResponse.value = Result.Loading(true)
            // Suspends until settings emit a non-null value, so the request never runs before the
            // URL is known.
            val globalSettings = globalSettingsRepository.globalSettings.filterNotNull().first()
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                drupalApi.getHomepageHero(globalSettings.androidHeroUrl)
            }
            _heroResponse.value = Result.Loading(false)
            _heroResponse.value = Result.Success(response)
        } catch (e: HttpException) {
            // A 403 is replaced with a fixed message; other HTTP errors keep the original
            // exception.
            if (e.code() == 403) {
                _heroResponse.value = Result.Error(Exception("Access to the resource is forbidden (HTTP 403)."))
            } else {
                _heroResponse.value = Result.Error(e)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _heroResponse.value = Result.Error(e)
        }
    }
}
