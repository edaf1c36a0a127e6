/*
 * File-private constant holding the ready-for-pickup status string.
 */
package com.mellatra.android.data.order.model

private const val READY_FOR_PICKUP = "READY_FOR_PICKUP"
