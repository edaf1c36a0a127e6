/*
 * Repeats the challenge-complete progress animation on an inbox item's views until the given
 * coroutine scope stops being active.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.databinding.NotificationInboxItemBinding
import com.mellatra.android.util.ContentCardUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ChallengeCompleteAnimationLambda(
    private val itemBinding: NotificationInboxItemBinding
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // isActive is checked only between rounds, but cancellation during delay throws from
        // delay, which also ends the loop.
        while (scope.isActive) {
            ContentCardUtil.animateProgressForChallengeComplete(
                itemBinding.totalSpendProgressBar,
                itemBinding.totalSpendProgressIcon,
                itemBinding.progressBarMessage,
                true,
                itemBinding.accessibilityTextView
            )
            // Each round waits 6000 ms, then resets the bar to zero so the next round animates
            // from empty.
            delay(6000)
            itemBinding.totalSpendProgressBar.progress = 0
        }
    }
}
