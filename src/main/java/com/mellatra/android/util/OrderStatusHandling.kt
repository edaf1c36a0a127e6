package com.mellatra.android.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mellatra.android.presentation.home.HomeViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * While the fragment's view is started, reads the id of the user's last order and passes each one
 * to [onOrderId], so the screen can show the status of an order in progress.
 */
fun setupOrderStatusHandling(fragment: Fragment, homeViewModel: HomeViewModel, onOrderId: (String) -> Unit) {
    val owner = fragment.viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch(start = CoroutineStart.UNDISPATCHED) {
                homeViewModel.currentRecentOrder.collect { orderId -> onOrderId(orderId) }
            }
            val lastOrderIdJob = homeViewModel.getSavedLastOrderID()
            try {
                awaitCancellation()
            } finally {
                lastOrderIdJob.cancel()
            }
        }
    }
}
