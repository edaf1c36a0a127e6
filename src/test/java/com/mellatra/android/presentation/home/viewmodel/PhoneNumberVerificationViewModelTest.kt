/*
 * Drives the verification view model only through onEvent, opening it with a two-second code
 * lifetime and three allowed resends, then moves the paused main looper's clock with Robolectric
 * so the expiry countdown runs. Each test reads uiState after each step. Commands the view model
 * emits are collected on Dispatchers.Main while the looper is idled. The attempt store is the only
 * state shared between two view models in one test: the blocking test seeds it, lets the code run
 * out, and then a second instance opened on the same number reads the block back.
 */
package com.mellatra.android.presentation.home.viewmodel

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.mellatra.android.R
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import com.mellatra.android.presentation.home.stringsProvider.AndroidResourceProvider
import com.mellatra.android.presentation.home.utils.AttemptsStoreImpl
import com.mellatra.android.presentation.home.utils.PhoneVerificationAnalytics
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel.PhoneVerificationEvent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The phone verification's code rules as the screen meets them: a code that runs out while
 * resends are left can be re-sent (and is not submitted any more); one that runs out after the
 * last resend blocks the number, also the next time the screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PhoneNumberVerificationViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both view models built in a test get this one store, so whatever the first saves the second
     * sees on opening.
     */
    private val store = AttemptsStoreImpl(context, Gson())

    /**
     * Analytics calls go to the no-op object below, so only the UI state and emitted commands are
     * observable.
     */
    private fun viewModel() = PhoneNumberVerificationViewModel(store, AndroidResourceProvider(context), NoAnalytics)

    /**
     * The code is already sent and lives two seconds, so the countdown starts on opening. The
     * limits here, three resends and 24 blocked hours, are the figures the blocking test's seed
     * and its message check rely on.
     */
    private fun open(viewModel: PhoneNumberVerificationViewModel) = viewModel.onEvent(
        PhoneVerificationEvent.OnCreateModal(
            phoneNumberArg = "(212) 555-0101",
            maxResendAttempts = 3,
            maxSubmitPerOtp = 5,
            blockedTimeInHrs = 24,
            maxOtpDigits = 6,
            resendCoolDownInSeconds = 30,
            otpExpiryInSeconds = 2,
            otpAlreadySent = true,
            comingFromSignUp = false,
        )
    )

    /**
     * With the looper paused, delayed work runs only when idled; idleFor advances the clock by the
     * given time and runs every task that falls due within it.
     */
    private fun passSeconds(seconds: Long) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun anExpiredCodeOffersAResendAndIsNoLongerSubmitted() {
        val viewModel = viewModel()
        val commands = mutableListOf<PhoneVerificationEvent>()
        open(viewModel)
        assertTrue(viewModel.uiState.value.showOtpExpiry)

        // Four seconds is past the two-second lifetime, so the timer has fired by the time the
        // state is read.
        passSeconds(4)
        val expired = viewModel.uiState.value
        assertTrue(expired.isOTPTimerExpired)
        assertTrue(expired.showResend && expired.canResend)
        assertFalse(expired.showOtpExpiry)
        // The input's error text becomes the expired-code message.
        assertEquals(context.getString(R.string.otp_message_code_expired), expired.showOtpInputLayoutErrorText)

        // The code that has run out is not sent for checking.
        viewModel.onEvent(PhoneVerificationEvent.OtpChanged("123456"))
        // Dispatchers.Main posts onto the paused main looper, so this collector only starts
        // running when passSeconds(1) idles it.
        val job = CoroutineScope(Dispatchers.Main).launch { viewModel.events.collect { commands += it } }
        viewModel.onEvent(PhoneVerificationEvent.SubmitCodeClicked)
        // One second of idling lets the submit's work and the collector run.
        passSeconds(1)
        // Cancelled so the collector does not keep running past the test.
        job.cancel()
        // Checked by type, so any VerifyOtp command at all fails the test.
        assertTrue(commands.none { it is PhoneVerificationEvent.Command.VerifyOtp })
        assertEquals(context.getString(R.string.otp_message_code_expired), viewModel.uiState.value.showOtpInputLayoutErrorText)
    }

    @Test
    fun aCodeThatRunsOutAfterTheLastResendBlocksTheNumber() {
        // Seeds three resends already used, equal to the maxResendAttempts that open passes. The
        // key is the digits of the number open uses, so the view model finds this entry.
        store.saveMap(hashMapOf("2125550101" to PhoneVerificationOTPAttemptData(noOfResendOTPAttempts = 3)))
        open(viewModel())
        // The code now runs out with no resend left.
        passSeconds(4)

        // The expiry wrote a block date into the same entry.
        val saved = store.fetchMap()["2125550101"]
        assertNotNull(saved?.resendOTPAttemptBlockedDate)

        // Opened again, the screen starts blocked: no resend, no code entry.
        val again = viewModel()
        // A fresh instance, so the blocked state can only come from the store.
        open(again)
        val state = again.uiState.value
        assertTrue(state.isBlocked24h)
        // With the number blocked, resend and submit are all off.
        assertFalse(state.showResend || state.canResend || state.canSubmitOtp)
        // The message is formatted with 24, the blockedTimeInHrs that open passes.
        assertEquals(context.getString(R.string.limit_has_been_exceeded, 24), state.errorMessage)
    }

    /**
     * Every callback returns Unit and records nothing.
     */
    private object NoAnalytics : PhoneVerificationAnalytics {
        override fun promptShown(trigger: String, phonePopulated: String) = Unit
        override fun skipped(step: String) = Unit
        override fun numberSubmissionAttempted() = Unit
        override fun numberInvalid(type: String) = Unit
        override fun otpResend() = Unit
        override fun otpSent() = Unit
        override fun otpEntered() = Unit
        override fun otpSendFailed() = Unit
        override fun otpValidationFailed(type: String) = Unit
        override fun numberVerified() = Unit
        override fun otpValidationSuccess() = Unit
        override fun verificationRateLimited() = Unit
        override fun numberUpdated() = Unit
    }
}
