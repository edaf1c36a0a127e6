/*
 * Finds NavControllers held in the slot tables of on-screen compositions and reports destination
 * changes as a route through the settings' event callback. The event listener is attached only if
 * settings are enabled with pageTracking at construction, and discovery runs only on a
 * PAGE_INSTRUMENTATION_SUCCESSFUL_END event. Route changes are coalesced: the first change
 * schedules one report through the scheduler, and later changes before it fires only overwrite
 * currentRoute, so the report carries the latest route. pagePending tells callers whether such a
 * report is still waiting.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanvotro.instrument.internal

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import java.util.WeakHashMap

class PageNavigationTracker(
    private val compositionAccess: ComposeSlotAccess,
    private val viewSource: ViewSource,
    private val viewHelper: ComposeViewHelper,
    private val settings: ConfigSourceHolder,
    private val scheduler: TaskScheduler,
    eventSource: EventSource
) {

    @Volatile
    private var pagePending = false

    /**
     * Used as a weak set so each controller is registered once without being kept alive here.
     */
    private val controllers = WeakHashMap<NavController, Void?>()

    /**
     * While true, destination changes are ignored; it starts true so nothing is reported before
     * the first registration pass ends.
     */
    private var registering = true

    private val destinationListener =
        NavController.OnDestinationChangedListener { n, l, r -> onDestinationChanged(n, l, r) }

    init {
        if (settings.isEnabled && settings.getConfig().pageTracking) {
            eventSource.addListener { event -> onInstrumentationEvent(event) }
        }
    }

    @Volatile
    private var currentRoute = ""

    /**
     * Clears the flag first so the next change schedules a fresh report, and reports only if
     * settings are active when the task runs.
     */
    private fun reportPendingPage() {
        pagePending = false
        if (settings.isActive)
            settings.getEventCallback().onPageChanged(currentRoute)
    }

    private fun onDestinationChanged(controller: NavController, destination: NavDestination, bundle: Bundle?) {
        // If NavDestination has no route accessor at runtime, the label is used instead, then
        // displayName if both are null.
        val safeRoute = try {
            destination.route
        } catch (e: NoSuchMethodError) {
            destination.label?.toString()
        }
        // Example: "detail/{id}?tab={tab}" becomes "detail/{id}" after substringBefore, then
        // "detail/id" once braces are removed.
        val route = (safeRoute ?: destination.displayName)
            .substringBefore("?")
            .replace("{", "")
            .replace("}", "")

        if (!registering && route.isNotEmpty()) {
            currentRoute = route
            // Only the first change of a burst posts a task; reportPendingPage reads currentRoute
            // when it runs.
            if(!pagePending) {
                pagePending = true
                scheduler.postDelayed({ reportPendingPage() }, 500)
            }
        }
    }

    private fun onInstrumentationEvent(event: EventSource.PageEvent) {
        if (event == EventSource.PageEvent.PAGE_INSTRUMENTATION_SUCCESSFUL_END)
            viewSource.getViews()
                .mapNotNull(viewHelper::findCompositionForView)
                .forEach {
                    // Any failure while scanning one composition is swallowed and registering is
                    // reset, so later compositions are still scanned and tracking is not left
                    // suppressed.
                    try {

                        var controllers =
                            (compositionAccess.getSlotTable(it)?.slots?.asSequence() ?: emptySequence<Any?>())
                                .filterIsInstance(NavController::class.java)
                                .toSet()
                        // When no slot holds a NavController directly, slots are searched again
                        // through the ComposeSlotAccess group, provider, node and children steps,
                        // keeping only NavController results.
                        if (controllers.isEmpty())
                            controllers =
                                (compositionAccess.getSlotTable(it)?.slots?.asSequence() ?: emptySequence<Any?>())
                                    .filter(ComposeSlotAccess::groupFilter)
                                    .map(ComposeSlotAccess.ProviderMapper(compositionAccess))
                                    .filterNotNull()
                                    .flatMap { it1 -> it1 }
                                    .filter(ComposeSlotAccess::nodeFilter)
                                    .flatMap { it1 -> it1 }
                                    .map(ComposeSlotAccess.ChildrenMapper(compositionAccess))
                                    .filterIsInstance(NavController::class.java)
                                    .toSet()

                        val newControllers = controllers.filter { c -> !this.controllers.containsKey(c) }
                        if (newControllers.isNotEmpty()) {
                            // addOnDestinationChangedListener calls the listener at once with the
                            // current destination if there is one, so registering stays true until
                            // every new controller is added, which keeps that immediate callback
                            // from being reported.
                            registering = true
                            newControllers.forEach { c ->
                                this.controllers[c] = null
                                c.addOnDestinationChangedListener(destinationListener)
                            }
                            registering = false
                        }
                    } catch (t: Throwable) { registering = false}
                }
    }

    fun isPagePending(): Boolean {
        return pagePending
    }
}
