/*
 * Holds app-wide session state in a single injected instance. It exposes a session-creation flow
 * taken from the authentication repository when the instance is built. It also holds guest contact
 * details that callers set and clear through a read-only state flow.
 */
package com.mellatra.android.data.common

import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.common.model.CreateSessionResponse
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.repository.Result
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SessionHandler @Inject constructor(
    authenticationRepository: AuthenticationRepository
) {

    val createSession: Flow<Result<CreateSessionResponse>>

    init {
        // The flow is obtained only once, in init, so every collector shares this same flow
        // object.
        createSession = authenticationRepository.createSession()
    }

    /**
     * Null means no guest contact info is set, both initially and after resetGuestContactInfo;
     * only this private flow is writable.
     */
    private val _guestContactInfo = MutableStateFlow<GuestUserBody?>(null)
    val guestContactInfo: StateFlow<GuestUserBody?> = _guestContactInfo.asStateFlow()

    fun setGuestContactInfo(guestUserBody: GuestUserBody) {
        _guestContactInfo.value = guestUserBody
    }

    fun resetGuestContactInfo() {
        _guestContactInfo.value = null
    }
}
