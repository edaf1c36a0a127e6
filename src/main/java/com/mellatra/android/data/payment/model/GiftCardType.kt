/*
 * Gift card kinds, each mapped to a JSON string of the same name.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

enum class GiftCardType {
  @SerializedName("GIFT_CARD")
  GIFT_CARD,
  @SerializedName("COMP_CARD")
  COMP_CARD,
  @SerializedName("VOUCHER")
  VOUCHER
}
