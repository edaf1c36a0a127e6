/*
 * Polls every five seconds while the coroutine is active to expire a temporarily saved card. Each
 * counting pass resets the validation calendar to now in the device time zone and computes the
 * time left until exitTimeCalendar. When 1 to 5 whole minutes remain it shows one warning, and at
 * five seconds or less it removes the card. A disabled timer or a passed deadline removes the card
 * at once, and an empty temp-card list only stops the timer. The timer object carries the flags
 * and job shared across passes.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.util.Utils
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runUserTempCardValidation(
    viewModel: CheckoutViewModel,
    timer: CheckoutViewModel.UserTempCardHandlerTimer,
    exitTimeCalendar: Calendar,
    validationTimeCalendar: Ref.ObjectRef<Calendar>,
    currentTimeCalendar: Calendar,
    creditCard: CreditCard,
    cardSavedTimeInMillis: Long
) {
    // The loop exits only when the coroutine stops being active, so the cancel calls below end it
    // only when timer.job is this coroutine or one of its ancestors.
    while (isActive) {
        if (viewModel.paymentRepository.savedTimeLimitTempCardList.isNotEmpty()) {
            // Date.after with a null argument throws, so validationTimeCalendar.element must be
            // set before the first pass. currentTimeCalendar is never updated here, so the second
            // check always compares against the time passed in.
            if (timer.isTimerEnabled && exitTimeCalendar.time.after(validationTimeCalendar.element?.time) && exitTimeCalendar.time.after(
                    currentTimeCalendar.time
                )) {
                validationTimeCalendar.element = Calendar.getInstance()
                validationTimeCalendar.element?.timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                val totalTimeInMilli =
                    exitTimeCalendar.timeInMillis - validationTimeCalendar.element?.timeInMillis!!
                // Long division drops remainders, so a partial minute counts as the whole minutes
                // below it.
                val diffInMinutes = totalTimeInMilli / timer.minutesInMilli
                val diffInSeconds = totalTimeInMilli / timer.secondsInMilli

                // Warn once when between 1 and 5 minutes remain
                when {
                    // Nothing here resets isWarningAlertShowed, so only one warning appears,
                    // naming whichever minute count was seen first.
                    diffInMinutes == 5L && !timer.isWarningAlertShowed -> {
                        timer.isWarningAlertShowed = true
                        viewModel.showUserTempCardTimeLimitAlert(
                            title = viewModel.stringResolver.resolve(R.string.important),
                            message = viewModel.stringResolver.resolve(R.string.important_temp_card_remove_message, "5 mins"),
                        )
                    }
                    diffInMinutes == 4L && !timer.isWarningAlertShowed -> {
                        timer.isWarningAlertShowed = true
                        viewModel.showUserTempCardTimeLimitAlert(
                            title = viewModel.stringResolver.resolve(R.string.important),
                            message = viewModel.stringResolver.resolve(R.string.important_temp_card_remove_message, "4 mins"),
                        )
                    }
                    diffInMinutes == 3L && !timer.isWarningAlertShowed -> {
                        timer.isWarningAlertShowed = true
                        viewModel.showUserTempCardTimeLimitAlert(
                            title = viewModel.stringResolver.resolve(R.string.important),
                            message = viewModel.stringResolver.resolve(R.string.important_temp_card_remove_message, "3 mins"),
                        )
                    }
                    diffInMinutes == 2L && !timer.isWarningAlertShowed -> {
                        timer.isWarningAlertShowed = true
                        viewModel.showUserTempCardTimeLimitAlert(
                            title = viewModel.stringResolver.resolve(R.string.important),
                            message = viewModel.stringResolver.resolve(R.string.important_temp_card_remove_message, "2 mins"),
                        )
                    }
                    diffInMinutes == 1L && !timer.isWarningAlertShowed -> {
                        timer.isWarningAlertShowed = true
                        viewModel.showUserTempCardTimeLimitAlert(
                            title = viewModel.stringResolver.resolve(R.string.important),
                            message = viewModel.stringResolver.resolve(R.string.important_temp_card_remove_message, "1 min"),
                        )
                    }
                    // Remove user temp saved card data
                    diffInSeconds <= 5L -> {
                        // Reached when diffInMinutes is 0. The timer is disabled before removal,
                        // so any later pass takes the immediate-removal branch instead.
                        timer.isTimerEnabled = false
                        viewModel.validateAndRemoveUserTempCardData(
                            creditCard,
                            cardSavedTimeInMillis
                        )
                        timer.job?.cancel()
                    }
                }

                // The 5-second advance only affects the next pass's condition check, because the
                // body then replaces the Calendar with the current time.
                delay(timer.fiveSeconds)
                validationTimeCalendar.element?.add(Calendar.SECOND, 5)
            } else {
                // The timer was off or the deadline has passed, so the card is removed straight
                // away with no warnings.
                timer.isTimerEnabled = false
                viewModel.validateAndRemoveUserTempCardData(
                    creditCard,
                    cardSavedTimeInMillis)
                timer.job?.cancel()
            }
        } else {
            // No temp cards are saved, so there is nothing to expire and the timer simply stops.
            timer.isTimerEnabled = false
            timer.job?.cancel()
        }
    }
}
