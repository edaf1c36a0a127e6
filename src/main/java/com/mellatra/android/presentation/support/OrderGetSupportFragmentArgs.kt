/*
 * Carries the five navigation arguments of the order support screen and converts them to and from
 * a Bundle and a SavedStateHandle. Both writers store each property under a key spelled exactly
 * like the property name, and both readers look up those same keys, so a rename on one side alone
 * breaks the round trip. The readers enforce the same rules: the origin, orderId and
 * providerOrderId must be present and non-null, while either boolean flag falls back to false when
 * its key is absent.
 */
package com.mellatra.android.presentation.support

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.util.SupportFlowOrigin
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * orderId and providerOrderId are non-null Strings that both readers require; the two flags
 * default to false here, and the readers apply that same default when a key is missing.
 */
data class OrderGetSupportFragmentArgs(
    val supportFlowOrigin: SupportFlowOrigin,
    val orderId: String,
    val providerOrderId: String,
    val hasDeliveryStatus: Boolean = false,
    val hasUsedGiftCard: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable; enum classes implement Serializable through java.lang.Enum and so take the
        // second branch.
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
            result.putParcelable("supportFlowOrigin", this.supportFlowOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
            result.putSerializable("supportFlowOrigin", this.supportFlowOrigin as Serializable)
        } else {
            // Reached only when the origin class implements neither interface, in which case no
            // Bundle can be produced at all.
            throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("hasDeliveryStatus", this.hasDeliveryStatus)
        result.putString("orderId", this.orderId)
        result.putString("providerOrderId", this.providerOrderId)
        result.putBoolean("hasUsedGiftCard", this.hasUsedGiftCard)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Mirrors toBundle key for key but writes into a fresh SavedStateHandle, whose values
        // fromSavedStateHandle reads back under the same names.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
            // The same interface check as in toBundle decides the cast, so both writers store the
            // origin in the same form.
            result["supportFlowOrigin"] = this.supportFlowOrigin as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
            result["supportFlowOrigin"] = this.supportFlowOrigin as Serializable
        } else {
            throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result["hasDeliveryStatus"] = this.hasDeliveryStatus
        result["orderId"] = this.orderId
        result["providerOrderId"] = this.providerOrderId
        result["hasUsedGiftCard"] = this.hasUsedGiftCard
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): OrderGetSupportFragmentArgs {
            // Setting the class loader before any read lets the Bundle unmarshal a Parcelable or
            // Serializable origin with this app's classes instead of a default loader that may not
            // know them.
            bundle.classLoader = OrderGetSupportFragmentArgs::class.java.classLoader
            val __supportFlowOrigin : SupportFlowOrigin?
            if (bundle.containsKey("supportFlowOrigin")) {
                if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
                        Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    // bundle.get returns an untyped value, and the cast is to the nullable type,
                    // so a stored null passes the cast and is rejected just below, while a value
                    // of another class fails the cast itself.
                    __supportFlowOrigin = bundle.get("supportFlowOrigin") as SupportFlowOrigin?
                    if (__supportFlowOrigin == null) {
                        throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
            }
            // A missing flag becomes false, so a Bundle holding only the three required keys still
            // yields a valid object.
            val __hasDeliveryStatus : Boolean
            if (bundle.containsKey("hasDeliveryStatus")) {
                __hasDeliveryStatus = bundle.getBoolean("hasDeliveryStatus")
            } else {
                __hasDeliveryStatus = false
            }
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                // getString gives null for a null stored under a present key; that case is
                // rejected separately from a missing key so the two errors read differently.
                __orderId = bundle.getString("orderId")
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            // providerOrderId follows the same rules as orderId: the key must exist and its value
            // must be non-null.
            val __providerOrderId : String?
            if (bundle.containsKey("providerOrderId")) {
                __providerOrderId = bundle.getString("providerOrderId")
                if (__providerOrderId == null) {
                    throw IllegalArgumentException("Argument \"providerOrderId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"providerOrderId\" is missing and does not have an android:defaultValue")
            }
            val __hasUsedGiftCard : Boolean
            if (bundle.containsKey("hasUsedGiftCard")) {
                __hasUsedGiftCard = bundle.getBoolean("hasUsedGiftCard")
            } else {
                __hasUsedGiftCard = false
            }
            // Named arguments guard against swapping the two Strings or the two Booleans; for
            // example, a Bundle with orderId "A", providerOrderId "B" and no hasUsedGiftCard key
            // yields orderId "A", providerOrderId "B" and hasUsedGiftCard false.
            return OrderGetSupportFragmentArgs(
                    supportFlowOrigin = __supportFlowOrigin,
                    orderId = __orderId,
                    providerOrderId = __providerOrderId,
                    hasDeliveryStatus = __hasDeliveryStatus,
                    hasUsedGiftCard = __hasUsedGiftCard
            )
        }

        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OrderGetSupportFragmentArgs {
            // No class loader step is needed here, because the handle keeps values as objects
            // instead of marshalled bytes.
            val __supportFlowOrigin : SupportFlowOrigin?
            if (savedStateHandle.contains("supportFlowOrigin")) {
                if (Parcelable::class.java.isAssignableFrom(SupportFlowOrigin::class.java) ||
                        Serializable::class.java.isAssignableFrom(SupportFlowOrigin::class.java)) {
                    // The generic get takes its type from the declared variable, so no explicit
                    // cast appears; a stored null is still rejected just below.
                    __supportFlowOrigin = savedStateHandle["supportFlowOrigin"]
                    if (__supportFlowOrigin == null) {
                        throw IllegalArgumentException("Argument \"supportFlowOrigin\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SupportFlowOrigin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"supportFlowOrigin\" is missing and does not have an android:defaultValue")
            }
            // Unlike getBoolean on a Bundle, the handle can hold an explicit null under a present
            // key, so the flag is read as Boolean?. For example, hasDeliveryStatus mapped to null
            // throws, while no entry at all gives false.
            val __hasDeliveryStatus : Boolean?
            if (savedStateHandle.contains("hasDeliveryStatus")) {
                __hasDeliveryStatus = savedStateHandle["hasDeliveryStatus"]
                if (__hasDeliveryStatus == null) {
                    throw IllegalArgumentException("Argument \"hasDeliveryStatus\" of type boolean does not support null values")
                }
            } else {
                __hasDeliveryStatus = false
            }
            val __orderId : String?
            if (savedStateHandle.contains("orderId")) {
                // A present key with a null value is an error, just as in fromBundle, so a handle
                // built by toSavedStateHandle from a valid object always passes.
                __orderId = savedStateHandle["orderId"]
                if (__orderId == null) {
                    throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            val __providerOrderId : String?
            if (savedStateHandle.contains("providerOrderId")) {
                __providerOrderId = savedStateHandle["providerOrderId"]
                if (__providerOrderId == null) {
                    throw IllegalArgumentException("Argument \"providerOrderId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"providerOrderId\" is missing and does not have an android:defaultValue")
            }
            // hasUsedGiftCard follows the same null and default rules as hasDeliveryStatus.
            val __hasUsedGiftCard : Boolean?
            if (savedStateHandle.contains("hasUsedGiftCard")) {
                __hasUsedGiftCard = savedStateHandle["hasUsedGiftCard"]
                if (__hasUsedGiftCard == null) {
                    throw IllegalArgumentException("Argument \"hasUsedGiftCard\" of type boolean does not support null values")
                }
            } else {
                __hasUsedGiftCard = false
            }
            // Because data class equality compares all five properties, passing an object through
            // toSavedStateHandle and then this method gives back an equal object, provided the
            // origin value itself compares equal after storage.
            return OrderGetSupportFragmentArgs(
                    supportFlowOrigin = __supportFlowOrigin,
                    orderId = __orderId,
                    providerOrderId = __providerOrderId,
                    hasDeliveryStatus = __hasDeliveryStatus,
                    hasUsedGiftCard = __hasUsedGiftCard
            )
        }
    }
}
