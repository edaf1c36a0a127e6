package com.mellatra.android.presentation.home.utils

import android.os.Handler
import android.util.Log
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Process-wide [NavDirections] relay that works regardless of which NavHost is currently active.
 *
 * Call [init] with a lambda returning the current NavController, then relay calls to [navigate].
 * Navigation is retried on the main thread until a NavController is available; directions it
 * rejects are logged and dropped.
 */
object AppNavigator {

    @Volatile private var provider: (() -> NavController?)? = null
    @Volatile private var pending: NavDirections? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Pass a lambda — not the controller itself — so the lookup returns whichever
     * controller is currently attached.
     */
    fun init(provider: () -> NavController?) {
        this.provider = provider
    }

    /** Queue a navigation; it is dispatched on the main thread once a NavController is reachable. */
    fun navigate(directions: NavDirections) {
        // Only the latest directions are kept; a second call before dispatch runs replaces the
        // first.
        pending = directions
        dispatch()
    }

    // ── internals ─────────────────────────────────────────────────────────────────

    private fun dispatch() {
        mainHandler.post {
            val nav = provider?.invoke()
            if (nav == null) {
                // No controller yet: post again and recheck on a later main-loop pass, until one
                // is attached.
                mainHandler.post { dispatch() }
                return@post
            }
            // An earlier posted dispatch may already have consumed the directions, leaving nothing
            // to do.
            val directions = pending ?: return@post
            pending = null
            try {
                nav.navigate(directions)
            } catch (e: Exception) {
                // The current graph or destination does not accept this action; report it and
                // drop the directions.
                Log.w("AppNavigator", "Navigation failed for $directions", e)
            }
        }
    }
}
