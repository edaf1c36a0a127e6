package com.mellatra.android.presentation.checkout

/**
 * Represents the 3-tier delivery fee structure.
 */
enum class DeliveryFeeTier {
  /**
   * Declaration order fixes ordinal(), so reordering changes each tier's ordinal.
   */
  TIER_1,
  TIER_2,
  TIER_3
}
