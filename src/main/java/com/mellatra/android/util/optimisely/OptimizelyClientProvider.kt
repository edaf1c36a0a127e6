/*
 * Builds one Optimizely client from the SDK key and hands it out once it is ready. initialize
 * starts the asynchronous SDK start-up, and its callback stores the client and completes the
 * deferred that awaitClient suspends on.
 */
package com.mellatra.android.util.optimisely

import android.content.Context
import com.optimizely.ab.android.sdk.OptimizelyClient
import com.optimizely.ab.android.sdk.OptimizelyManager
import kotlinx.coroutines.CompletableDeferred

class OptimizelyClientProvider(
    private val context: Context,
    private val sdkKey: String
)/**
 * Provides single Optimizely client
 */
{
    @Volatile
    var client: OptimizelyClient? = null
        private set

    @Volatile
    private var ready = CompletableDeferred<OptimizelyClient>()

    fun initialize() {
        OptimizelyManager.builder()
            .withSDKKey(sdkKey)
            .build(context)
            .initialize(context, null) { client ->
                this.client = client
                // A later callback can replace client, but awaitClient keeps returning the first
                // client the deferred was completed with.
                if (!ready.isCompleted) ready.complete(client)
            }
    }

    suspend fun awaitClient(): OptimizelyClient = ready.await()

    fun close() {
        client?.close()
        client = null
        // A fresh deferred makes later awaitClient calls wait for the next initialize.
        ready = CompletableDeferred()
    }
}
