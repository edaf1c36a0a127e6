/*
 * One delivery fee amount, flagged as a small-order fee or as waived, Serializable.
 */
package com.mellatra.android.presentation.checkout

import java.io.Serializable
import java.math.BigDecimal

data class DeliveryFeeLine(
  val value: BigDecimal,
  val isSmallOrderFee: Boolean = false,
  val isFeeWaived: Boolean = false
):Serializable
