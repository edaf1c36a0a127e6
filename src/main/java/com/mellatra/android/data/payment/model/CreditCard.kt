/*
 * Serializable card record read through Gson keys, with helpers that derive a request body, the
 * last four characters and the expiry status from its fields; expiredDate builds the string that
 * hasExpired passes to ValidationUtils.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.presentation.account.viewmodel.CardTypes
import com.mellatra.android.util.ValidationUtils

import java.io.Serializable

data class CreditCard(
    @SerializedName("token")
    val token: String = "",
    @SerializedName("tokenExpirationDate")
    val tokenExpirationDate: String = "",
    @SerializedName("maskedCardNumber")
    val maskedCardNumber: String = "",
    @SerializedName("cardType")
    val cardType: CardTypes = CardTypes.VISA,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress = BillingAddress(),
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("isPreferred")
    val isPreferred: Boolean = false,
    @SerializedName("expiryYear")
    val expiryYear: Int = 0,
    @SerializedName("expiryMonth")
    val expiryMonth: Int = 0,

    @SerializedName("nameOnCard")
    val nameOnCard: String = "",

    var isTempCard: Boolean = false
) : Serializable {

    /**
     * Rebuilt on every access. The expiry ints go through toString, so default zeros become "0",
     * and the remaining arguments are fixed literals.
     */
    val creditCardBody: CreditCardBody
        get() = CreditCardBody(
            "",
            false,
            true,
            this.nickname,
            this.isPreferred,
            this.expiryYear.toString(),
            this.expiryMonth.toString(),
            this.nameOnCard,
            "",
            this.billingAddress
        )

    /**
     * takeLast returns the whole string when it is shorter than four characters, so the default
     * empty mask yields an empty result.
     */
    fun lastFour() = this.maskedCardNumber.takeLast(4)

    /**
     * True when ValidationUtils rejects the month/year string from expiredDate.
     */
    fun hasExpired() =
        !ValidationUtils.validateCreditCardExpDate(
            this.expiredDate()
        )

    /**
     * Pads only the month: month 3 with year 31 gives "03/31", and the defaults give "00/0".
     */
    fun expiredDate() =
        "${this.expiryMonth.toString().padStart(2, '0')}/${this.expiryYear}"
}
