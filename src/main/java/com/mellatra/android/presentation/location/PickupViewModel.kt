/*
 * Exposes the pickup-method handler's tray and pickup-type results to the UI and forwards calls to
 * that handler. It adds the latest OLO token from the authentication handler where the handler
 * needs one. The token is collected on the injected dispatcher in viewModelScope. Calls made
 * before the first emission therefore pass null as the token.
 */
package com.mellatra.android.presentation.location

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.location.TrayCreationResult
import com.mellatra.android.data.location.TrayCreationSource
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PickupViewModel @Inject constructor(
    application: Application,
    private val authenticationHandler: AuthenticationHandler,
    private val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val dispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * This is null until the first token result arrives, then a string that is empty when no token
     * is available.
     */
    var oloToken: String? = null

    init {
        // Keep the latest OLO token; empty when it isn't available
        viewModelScope.launch(dispatcher) {
            authenticationHandler.oloToken.collect {
                // A non-success result and null success data both become an empty token.
                oloToken = when (it) {
                    is Result.Success -> it.data ?: ""
                    else -> ""
                }
            }
        }
    }

    /**
     * Passes an empty token when userLoggedIn is false, otherwise the latest collected token,
     * which may still be null. The source defaults to OTHER.
     */
    fun getLatestLocationResult(
        location: Location,
        handoffMode: TrayHandoffMode,
        source: TrayCreationSource = TrayCreationSource.OTHER,
        userLoggedIn: Boolean = true,
    ) = pickupMethodSelectionHandler.getLatestLocationResult(
        if (userLoggedIn) oloToken else "",
        location,
        handoffMode,
        source
    )

    /**
     * These are the handler's own StateFlows, assigned once at construction, so the UI observes
     * the handler's state directly.
     */
    val asapResult: StateFlow<TrayCreationResult> = pickupMethodSelectionHandler.asapResult
    val scheduledTimeResult: StateFlow<UIResult<Boolean>> = pickupMethodSelectionHandler.scheduledTimeResult

    val editPickUpTypeResult: StateFlow<UIResult<Boolean>> = pickupMethodSelectionHandler.editPickUpTypeResult

    fun updateTrayPickupType(handoffMode: TrayHandoffMode) =
        pickupMethodSelectionHandler.updateTrayPickupType(handoffMode)

    /**
     * Both resets only delegate, so whatever they clear lives in the handler.
     */
    fun resetLocationData() = pickupMethodSelectionHandler.resetLocationData()

    fun resetPickupTypeResult() = pickupMethodSelectionHandler.resetPickupTypeResult()
}
