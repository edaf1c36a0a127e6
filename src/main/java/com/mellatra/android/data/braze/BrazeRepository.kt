/*
 * Fetches a user's exported custom attributes and reduces them to a purchase count or a remaining
 * spend amount. getUserCustomAttributes wraps the call in a flow that emits Loading(true),
 * Loading(false) and then one Success or Error, running on the injected dispatcher.
 * getUserPurchaseDataResponse blocks on that flow and returns both values, either of which may be
 * null.
 */
package com.mellatra.android.data.braze

import com.mellatra.android.data.repository.Result
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class BrazeRepository @Inject constructor(
    private val brazeApi: BrazeApi,
    private val dispatcher : CoroutineDispatcher,
) {

    internal fun getUserCustomAttributes(
        customAttributeRequestBody: CustomAttributeRequestBody
    ) = flow<Result<JSONObject>> {
        emit(Result.Loading(true))

        // Any exception from the call or the parse becomes an Error; a null body turns into an
        // empty string, which JSONObject rejects, so that case also ends as an Error.
        val result: Result<JSONObject> = try {
            val responseBody = brazeApi.getUserCustomAttributes(customAttributeRequestBody = customAttributeRequestBody, authorization = "Bearer YOUR_BRAZE_API_KEY")
            val response = (responseBody?.string() ?: "")
            Result.Success(JSONObject(response))
        } catch (e: Exception) {
            Result.Error(e)
        }

        // Loading is switched off before the result is delivered
        emit(Result.Loading(false))
        emit(result)

    }.flowOn(dispatcher)

    fun getUserPurchaseDataResponse(
        userEmail: String,
        challengePurchaseCountKey: String = ""
    ): CustomAttributeResponse = runBlocking(dispatcher) {
        val customAttributeRequestBody =
            CustomAttributeRequestBody(emailAddress = userEmail)
        var totalSpendRemainingAmount: Int? = null
        var purchaseCount: Int? = null

        val job = launch {
            getUserCustomAttributes(customAttributeRequestBody).collect { result ->
                when (result) {
                    is Result.Error -> purchaseCount = null
                    is Result.Success -> {
                        val users = result.data?.optJSONArray("users") ?: JSONArray()
                        val key = challengePurchaseCountKey
                        if (users.length() > 0) {
                            // Only the first user that has custom attributes is read
                            for (i in 0 until users.length()) {
                                val user = users.getJSONObject(i)
                                val customAttributes = user.optJSONObject("custom_attributes")
                                if (customAttributes != null) {
                                    // With an empty key nothing is read, so both values stay null.
                                    if (key.isNotEmpty()) {
                                        if (key == "total_spend_remaining_amount") {
                                            totalSpendRemainingAmount = customAttributes.optInt(key)
                                            break
                                        }
                                        // Any other non-empty key is read as the purchase count;
                                        // optInt returns 0 for a missing attribute, so a matched
                                        // user without that key gives 0 rather than null.
                                        purchaseCount = customAttributes.optInt(key)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    is Result.Loading -> {}
                }
            }
        }
        // join keeps the response from being built before the collector has finished setting the
        // two local values.
        job.join()
        CustomAttributeResponse(purchaseCount, totalSpendRemainingAmount)

    }
}
