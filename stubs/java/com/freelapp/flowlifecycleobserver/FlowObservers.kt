// Stand-in for the flowlifecycleobserver library (com.freelapp.flowlifecycleobserver), which no
// package registry serves: extension forms of ObserverWhileStartedImpl and ObserverWhileResumedImpl.
package com.freelapp.flowlifecycleobserver

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/** Collects this flow into [collector] while [lifecycleOwner] is at least STARTED. */
fun <T> Flow<T>.observeWhileStarted(
    lifecycleOwner: LifecycleOwner,
    collector: suspend (T) -> Unit
): ObserverWhileStartedImpl<T> = ObserverWhileStartedImpl(lifecycleOwner, this, collector)

/** Collects this flow into [collector] while [lifecycleOwner] is RESUMED. */
fun <T> Flow<T>.observeWhileResumed(
    lifecycleOwner: LifecycleOwner,
    collector: suspend (T) -> Unit
): ObserverWhileResumedImpl<T> = ObserverWhileResumedImpl(lifecycleOwner, this, collector)
