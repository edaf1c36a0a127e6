package com.mellatra.android.presentation.checkout.order

import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom [FlowCollector] implementation that filters emitted values
 * before forwarding them to the downstream collector.
 *
 * In this case:
 * - It is used with [Boolean] values (see usage in [DeliveryOrderTrackingFilterFlow])
 * - Only forwards `true` values downstream
 *
 * @param downstream the actual collector that receives filtered values
 */
internal class DeliveryOrderTrackingFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    /**
     * Called when a new value is emitted from the upstream Flow.
     *
     * Filtering Logic:
     * - If value is `true` → pass it to downstream collector
     * - If value is `false` → ignore it (no emission)
     *
     * @param value emitted value from upstream Flow
     */
    override suspend fun emit(value: T) {

        // The cast requires T to be Boolean; any other type throws ClassCastException on the first
        // emission. False values are dropped, so downstream only ever receives true.
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
