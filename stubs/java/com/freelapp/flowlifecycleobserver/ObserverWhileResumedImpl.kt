// Stand-in for the flowlifecycleobserver library (com.freelapp.flowlifecycleobserver), which no
// package registry serves: collects a Flow while a LifecycleOwner is RESUMED.
package com.freelapp.flowlifecycleobserver

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Starts collecting [flow] into [collector] each time [lifecycleOwner] is resumed and cancels the
 * collection when it is paused. It stops observing once the owner is destroyed.
 */
class ObserverWhileResumedImpl<T>(
    lifecycleOwner: LifecycleOwner,
    private val flow: Flow<T>,
    private val collector: suspend (T) -> Unit
) : DefaultLifecycleObserver {

    private var job: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        job?.cancel()
        job = owner.lifecycleScope.launch {
            flow.collect { collector(it) }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        job?.cancel()
        job = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
