/*
 * Runs the temporary-card validation loop on the IO dispatcher, passing this view model and the
 * caller's timer state through unchanged. The call suspends until that loop ends, which only
 * happens once the surrounding coroutine is no longer active.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.payment.model.CreditCard
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CheckoutViewModel.startUserTempCardValidationTimer(
    timer: CheckoutViewModel.UserTempCardHandlerTimer,
    exitTimeCalendar: Calendar,
    validationTimeCalendar: Ref.ObjectRef<Calendar>,
    currentTimeCalendar: Calendar,
    creditCard: CreditCard,
    cardSavedTimeInMillis: Long
) {
    // validationTimeCalendar is a shared Ref, so when the loop replaces its Calendar the caller
    // sees the new one.
    withContext(Dispatchers.IO) {
        runUserTempCardValidation(
            viewModel = this@startUserTempCardValidationTimer,
            timer = timer,
            exitTimeCalendar = exitTimeCalendar,
            validationTimeCalendar = validationTimeCalendar,
            currentTimeCalendar = currentTimeCalendar,
            creditCard = creditCard,
            cardSavedTimeInMillis = cardSavedTimeInMillis
        )
    }
}
