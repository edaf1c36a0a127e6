/*
 * Holds the five arguments of a payment card screen and converts them to and from a Bundle and a
 * SavedStateHandle. Each field is stored under a key equal to its property name, so the two
 * writers and the two readers must keep the same key strings. When a boolean key is absent, the
 * readers fall back to the same defaults the constructor declares. A missing "paymentMethod" key
 * is an error, though a null value under that key is allowed. CreditCard must be Parcelable or
 * Serializable: otherwise both writers throw UnsupportedOperationException, and so does either
 * reader whenever the key is present.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.payment.model.CreditCard
import java.io.Serializable

/**
 * paymentMethod has no default, so every caller passes it explicitly, even when it is null. The
 * defaults of the other four are repeated in fromBundle and fromSavedStateHandle for absent keys.
 */
data class PaymentCardFragmentArgs(
    val paymentMethod: CreditCard?,
    val comeFromCheckout: Boolean = false,
    val isNewCard: Boolean = true,
    val hasExistingCards: Boolean = false,
    val displayError: Boolean = false
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        result.putBoolean("isNewCard", this.isNewCard)
        // The check is made on the CreditCard class rather than on the value, so a null
        // paymentMethod still takes this branch and is stored as a null Parcelable. Parcelable is
        // tested first, so a class implementing both interfaces is written as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java)) {
            @Suppress("SenselessComparison")
            result.putParcelable("paymentMethod", this.paymentMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
            @Suppress("SenselessComparison")
            result.putSerializable("paymentMethod", this.paymentMethod as Serializable?)
        } else {
            // This is reached only when CreditCard implements neither interface, and no Bundle can
            // then be built.
            throw UnsupportedOperationException(CreditCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        result.putBoolean("hasExistingCards", this.hasExistingCards)
        result.putBoolean("displayError", this.displayError)
        return result
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["comeFromCheckout"] = this.comeFromCheckout
        result["isNewCard"] = this.isNewCard
        // The branch order mirrors toBundle, so both containers hold the card in the same form for
        // the same class.
        if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java)) {
            @Suppress("SenselessComparison")
            result["paymentMethod"] = this.paymentMethod as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
            @Suppress("SenselessComparison")
            result["paymentMethod"] = this.paymentMethod as Serializable?
        } else {
            throw UnsupportedOperationException(CreditCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        result["hasExistingCards"] = this.hasExistingCards
        result["displayError"] = this.displayError
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PaymentCardFragmentArgs {
            // The bundle gets this class's loader so a Parcelable CreditCard can be unmarshalled.
            // Without it, reading a custom Parcelable can fail to find the class.
            bundle.classLoader = PaymentCardFragmentArgs::class.java.classLoader
            // An absent key gives false. For a present key holding a non-boolean,
            // Bundle.getBoolean also returns false instead of throwing.
            val comeFromCheckout : Boolean = if (bundle.containsKey("comeFromCheckout")) {
                 bundle.getBoolean("comeFromCheckout")
                }
                else false
            // Here the default is true, unlike the other flags, matching the constructor default
            // for isNewCard.
            val isNewCard : Boolean = if (bundle.containsKey("isNewCard")) {
                bundle.getBoolean("isNewCard")
            } else {
                true
            }
            val paymentMethod : CreditCard?
            if (bundle.containsKey("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
                    // The untyped get is deprecated, which is why DEPRECATION is suppressed on
                    // this method. The cast fails with ClassCastException if the stored value is
                    // some other type.
                    paymentMethod = bundle.get("paymentMethod") as CreditCard?
                } else {
                    throw UnsupportedOperationException(CreditCard::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" " +
                        "is missing and does not have an android:defaultValue")
            }
            val hasExistingCards : Boolean = if (bundle.containsKey("hasExistingCards")) {
                bundle.getBoolean("hasExistingCards")
            }
            else false
            val displayError : Boolean = if(bundle.containsKey("displayError")) {
                bundle.getBoolean("displayError")
            }
            else false
            // Arguments are passed positionally, so their order must follow the constructor, with
            // paymentMethod first.
            return PaymentCardFragmentArgs(paymentMethod, comeFromCheckout, isNewCard, hasExistingCards, displayError)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentCardFragmentArgs {
            // A SavedStateHandle can hold an explicit null under a present key. For a boolean that
            // case throws here instead of falling back. For example, comeFromCheckout set to null
            // throws, while a missing comeFromCheckout gives false.
            val comeFromCheckout : Boolean = if (savedStateHandle.contains("comeFromCheckout")) {
                savedStateHandle.get<Boolean>("comeFromCheckout") ?:
                throw IllegalArgumentException("Argument \"comeFromCheckout\" of type " +
                        "boolean does not support null values")
            } else {
                false
            }
            val isNewCard : Boolean = if (savedStateHandle.contains("isNewCard")) {
                savedStateHandle.get<Boolean>("isNewCard") ?: throw IllegalArgumentException(
                    "Argument \"isNewCard\" of type boolean does not support null values"
                )
            } else {
                true
            }
            val paymentMethod : CreditCard?
            if (savedStateHandle.contains("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
                    // Unlike the boolean reads, a null stored here is accepted and becomes a null
                    // paymentMethod.
                    paymentMethod = savedStateHandle.get<CreditCard?>("paymentMethod")
                } else {
                    throw UnsupportedOperationException(CreditCard::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" " +
                        "is missing and does not have an android:defaultValue")
            }
            val hasExistingCards : Boolean = if (savedStateHandle.contains("hasExistingCards")) {
                savedStateHandle.get<Boolean>("hasExistingCards") ?: throw IllegalArgumentException(
                    "Argument \"hasExistingCards\" of type boolean does not support null values"
                )
            }
            else false
            val displayError : Boolean = if (savedStateHandle.contains("displayError")) {
                savedStateHandle.get<Boolean>("displayError") ?: throw IllegalArgumentException(
                    "Argument \"displayError\" of type boolean does not support null values"
                )
            }
            else false
            return PaymentCardFragmentArgs(paymentMethod, comeFromCheckout, isNewCard, hasExistingCards, displayError)
        }
    }
}
