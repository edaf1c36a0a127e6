/*
 * Keeps a profile's subscription settings behind a one-entry cache and reads or writes them
 * through either the SS2 API or the older profile API. A remote setting, checked on each call,
 * picks the API. Reads return a matching, unexpired cached entry and otherwise go to the network
 * without filling the cache. Writes run in a flow that emits loading states, builds the new
 * settings, and caches them, so the next read for that profile skips the network.
 */
package com.mellatra.android.data.profile

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.model.NoProfileSubscriptionException
import com.mellatra.android.data.profile.ss2.mapToProfileSubscriptionResponseSS2
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class ProfileRepository @Inject constructor(
    private val profileApi: ProfileApi,
    private val profileApiSS2: ProfileApiSS2,
    private val settingsRepository: GlobalSettingsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) {
    /**
     * Holds one profile's entry at a time. Caching another profile replaces it.
     */
    private var cachedProfileSubscriptionResponse: CachedProfileSubscriptionResponse? = null

    /**
     * Fetches the user's subscription settings, from the cache when available, otherwise from the API.
     *
     * @param profileId: The user's profile ID.
     */
    suspend fun getProfileSubscription(profileId: String): ProfileSubscriptionResponse {
        try {
            // A cache hit returns before the remote setting is read, so the flag is not checked at
            // all on a hit.
            val cachedProfileSubscriptionResponse = getCachedProfileSubscriptionResponse(profileId = profileId)
            if (cachedProfileSubscriptionResponse != null) {
                return cachedProfileSubscriptionResponse
            }
            // Only the SS2 response is mapped to ProfileSubscriptionResponse, because the older
            // API already returns that type.
            return if(settingsRepository.isSS2CustomerRemoteConfigsEnable()){
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    profileApiSS2.getSubscription(profileId = profileId).mapToProfileSubscriptionResponseSS2()
                }
            }else{
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    profileApi.getSubscription(profileId = profileId)
                }
            }

        } catch (e: Exception) {
            // Any failure, from the cache lookup, the flag check or either API, is wrapped with
            // the same message and recorded. The original error survives only as the cause here
            // and in the printed trace.
            firebaseCrashlytics.recordException(Exception(AuthenticationRepository.ERROR_FETCHING_USER_DATA, e))
            e.printStackTrace()
            // Callers get one exception type whatever went wrong. Inside
            // createOrUpdateProfileSubscription it ends up as a Result.Error.
            throw NoProfileSubscriptionException(AuthenticationRepository.ERROR_FETCHING_USER_DATA)
        }
    }

    /**
     * User contact settings need to be updated when
     * - User creates profile
     * - User edits profile
     *
     * @param profileSubscriptionUpdateBody: The ProfileSubscriptionUpdateBody object to be sent to the API
     * @return Flow<Result<ProfileSubscriptionResult>>: Emits the loading states followed by the update result
     */
    suspend fun createOrUpdateProfileSubscription(
        profileSubscriptionUpdateBody: ProfileSubscriptionUpdateBody,
        isCreateProfile: Boolean
    ): Flow<Result<ProfileSubscriptionResult>> = flow {
        // The emissions come in the order Loading(true), Loading(false), then Success or Error.
        emit(Result.Loading(true))
        // The update call's return value is discarded. Success means only that no exception was
        // thrown.
        val createOrUpdate = try {
            if(settingsRepository.isSS2CustomerRemoteConfigsEnable()){
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    profileApiSS2.updateSubscription(
                        com.mellatra.android.data.profile.ss2.ProfileSubscriptionUpdateBody(
                            profileId = profileSubscriptionUpdateBody.profileId,
                            email = profileSubscriptionUpdateBody.email,
                            emailSubscribe = profileSubscriptionUpdateBody.emailSubscribe,
                            pushSubscribe = profileSubscriptionUpdateBody.pushSubscribe,
                            firstSubscribeSource = profileSubscriptionUpdateBody.firstSubscribeSource,
                            firstSubscribeCampaign = profileSubscriptionUpdateBody.firstSubscribeCampaign,
                            firstSubscribeTimestamp = profileSubscriptionUpdateBody.firstSubscribeTimestamp,
                            resubscribeSource = profileSubscriptionUpdateBody.resubscribeSource,
                            resubscribeCampaign = profileSubscriptionUpdateBody.resubscribeCampaign,
                            resubscribeTimestamp = profileSubscriptionUpdateBody.resubscribeTimestamp,
                        )
                    )
                }
            }else{
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    profileApi.updateSubscription(profileSubscriptionUpdateBody = profileSubscriptionUpdateBody)
                }
            }

            // A new profile has no stored settings to merge with, so missing values become false
            // or an empty string.
            val result = if (isCreateProfile) ProfileSubscriptionResult(
                emailSubscribe = profileSubscriptionUpdateBody.emailSubscribe ?: false,
                pushSubscribe = profileSubscriptionUpdateBody.pushSubscribe ?: false,
                firstSubscribeCampaign = profileSubscriptionUpdateBody.firstSubscribeCampaign ?: "",
                resubscribeCampaign = profileSubscriptionUpdateBody.resubscribeCampaign ?: "",
            ) else {
                // Fields not sent in the update keep their current values
                val profileSubscriptionResponse = getProfileSubscription(profileId = profileSubscriptionUpdateBody.profileId)
                // Only the two flags are merged, and every other field comes from the read. For
                // example, stored email true and push false, with an update of email null and push
                // true, gives email true and push true.
                profileSubscriptionResponse.result.copy(
                    emailSubscribe = profileSubscriptionUpdateBody.emailSubscribe
                        ?: profileSubscriptionResponse.result.emailSubscribe,
                    pushSubscribe = profileSubscriptionUpdateBody.pushSubscribe
                        ?: profileSubscriptionResponse.result.pushSubscribe,
                )
            }
            // The next getProfileSubscription for this profile returns this value without a
            // network call until it expires or is reset.
            cacheProfileSubscriptionResult(profileSubscriptionUpdateBody.profileId, result)
            Result.Success(result)

        }
        catch (e: Exception) {
            // Failures of the update or of the follow-up read both end here, and nothing is
            // cached.
            Result.Error(e)
        }
        emit(Result.Loading(false))
        emit(createOrUpdate)
    }.flowOn(dispatcher)

        /**
         * Caches the subscription result for the given profile.
         */
        private fun cacheProfileSubscriptionResult(
        profileId: String,
        subscriptionResult: ProfileSubscriptionResult
    ) {
        cachedProfileSubscriptionResponse = CachedProfileSubscriptionResponse(
            profileId,
            subscriptionResult
        )
    }

    /**
     * Drops the entry so the next read goes to the network.
     */
    fun resetCacheProfileSubscriptionResult() {
        cachedProfileSubscriptionResponse = null
    }

    private fun getCachedProfileSubscriptionResponse(profileId: String): ProfileSubscriptionResponse? {
        cachedProfileSubscriptionResponse?.let {
            // An expired entry is cleared whatever profile it belongs to. An unexpired entry for
            // another profile stays, and null is returned.
            if (it.isExpired) {
                cachedProfileSubscriptionResponse = null
            }
            else if (it.profileId == profileId) {
                return it.response
            }
        }
        return null
    }
}
