package com.mellatra.android.presentation.checkout.order

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom [Flow] wrapper that applies a filtering mechanism before emitting values
 * to the downstream collector.
 *
 * This class internally uses [DeliveryOrderTrackingFilterCollector] to filter emissions.
 *
 * Purpose:
 * - Acts as a pipeline between upstream flow and filtered downstream collector
 * - Filters emitted values before they reach the final collector
 *
 * In this case:
 * - Filters boolean values using custom collector logic
 *
 * @param upstream the source Flow providing boolean values
 */
internal class DeliveryOrderTrackingFilterFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    /**
     * Collects values from the upstream Flow and passes them
     * through a custom filter collector before emitting downstream.
     *
     * @param collector the original collector to receive filtered values
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {

        /**
         * Wrap the collector with filtering logic and start collecting
         */
        upstream.collect(
            DeliveryOrderTrackingFilterCollector(collector)
        )
    }
}
