/*
 * Carries the product detail page arguments between screens and converts them to and from a Bundle
 * and a SavedStateHandle under fixed string keys. Only product is required. Every other field has
 * a default that the constructor and both readers share, so an absent key behaves like an omitted
 * argument. toBundle pairs with fromBundle, and toSavedStateHandle pairs with
 * fromSavedStateHandle. The keys must match exactly within each pair, or the reader falls back to
 * defaults (or throws, for product). Product and TrayProduct are stored as Parcelable when they
 * implement it, otherwise as Serializable, decided by a runtime class check.
 */
package com.mellatra.android.presentation.pdp

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct
import java.io.Serializable

/**
 * Defaults are quantity -1, all flags false, and null for customizations and trayProduct. The
 * readers use the same values for missing keys, so a Bundle holding only "product" yields quantity
 * -1 and all five flags false.
 */
data class ProductDetailPageFragmentArgs(
  val product: Product,
  val customizations: LongArray? = null,
  val trayProduct: TrayProduct? = null,
  val quantity: Int = -1,
  val fromTray: Boolean = false,
  val fromCheckout: Boolean = false,
  val fromDeepLink: Boolean = false,
  val isUpsellProduct: Boolean = false,
  val isStartOrderProduct: Boolean = false
) : NavArgs {
  /**
   * Writes every field, null ones included, so fromBundle finds each key present; a null
   * customizations is stored under its key and read back as null. Throws
   * UnsupportedOperationException if Product is neither Parcelable nor Serializable. Each cast
   * runs only after isAssignableFrom has confirmed it, which is why the cast warning is
   * suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
      result.putParcelable("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
      result.putSerializable("product", this.product as Serializable)
    } else {
      throw UnsupportedOperationException(Product::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putLongArray("customizations", this.customizations)
    // Unlike product, a TrayProduct implementing neither interface is skipped without error and no
    // "trayProduct" key is written, so fromBundle returns null for it.
    if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
      result.putParcelable("trayProduct", this.trayProduct as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
      result.putSerializable("trayProduct", this.trayProduct as Serializable?)
    }
    result.putInt("quantity", this.quantity)
    result.putBoolean("fromTray", this.fromTray)
    result.putBoolean("fromCheckout", this.fromCheckout)
    result.putBoolean("fromDeepLink", this.fromDeepLink)
    result.putBoolean("isUpsellProduct", this.isUpsellProduct)
    result.putBoolean("isStartOrderProduct", this.isStartOrderProduct)
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-then-Serializable choice, but
   * fills a new SavedStateHandle that fromSavedStateHandle reads back through typed get calls.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
      result.set("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
      result.set("product", this.product as Serializable)
    } else {
      throw UnsupportedOperationException(Product::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("customizations", this.customizations)
    if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
      result.set("trayProduct", this.trayProduct as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
      result.set("trayProduct", this.trayProduct as Serializable?)
    }
    result.set("quantity", this.quantity)
    result.set("fromTray", this.fromTray)
    result.set("fromCheckout", this.fromCheckout)
    result.set("fromDeepLink", this.fromDeepLink)
    result.set("isUpsellProduct", this.isUpsellProduct)
    result.set("isStartOrderProduct", this.isStartOrderProduct)
    return result
  }

  companion object {
    /**
     * Rebuilds the arguments from a Bundle, checking containsKey for each field so an absent key
     * maps to the constructor default, while a present key is read even if its value is null.
     * Throws IllegalArgumentException when "product" is missing or null, and
     * UnsupportedOperationException if Product cannot be stored in a Bundle. DEPRECATION is
     * suppressed for the untyped bundle.get used on the object fields.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductDetailPageFragmentArgs {
      // Sets this class's loader on the Bundle before any read so that app Parcelable classes such
      // as Product can be unmarshalled; without it the Bundle's default loader might not resolve
      // them.
      bundle.setClassLoader(ProductDetailPageFragmentArgs::class.java.getClassLoader())
      val __product : Product?
      if (bundle.containsKey("product")) {
        if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
            Serializable::class.java.isAssignableFrom(Product::class.java)) {
          // The cast to Product? succeeds only if the stored object is a Product; any other stored
          // type throws ClassCastException here.
          __product = bundle.get("product") as Product?
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__product == null) {
          throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      val __customizations : LongArray?
      if (bundle.containsKey("customizations")) {
        // A key that was written with a null array yields null here, the same result as a missing
        // key.
        __customizations = bundle.getLongArray("customizations")
      } else {
        __customizations = null
      }
      val __trayProduct : TrayProduct?
      if (bundle.containsKey("trayProduct")) {
        if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java) ||
            Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          __trayProduct = bundle.get("trayProduct") as TrayProduct?
        } else {
          throw UnsupportedOperationException(TrayProduct::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __trayProduct = null
      }
      val __quantity : Int
      if (bundle.containsKey("quantity")) {
        // getInt returns 0 when the stored value is not an int, so -1 comes only from an absent
        // key.
        __quantity = bundle.getInt("quantity")
      } else {
        __quantity = -1
      }
      val __fromTray : Boolean
      if (bundle.containsKey("fromTray")) {
        __fromTray = bundle.getBoolean("fromTray")
      } else {
        __fromTray = false
      }
      val __fromCheckout : Boolean
      if (bundle.containsKey("fromCheckout")) {
        __fromCheckout = bundle.getBoolean("fromCheckout")
      } else {
        __fromCheckout = false
      }
      val __fromDeepLink : Boolean
      if (bundle.containsKey("fromDeepLink")) {
        __fromDeepLink = bundle.getBoolean("fromDeepLink")
      } else {
        __fromDeepLink = false
      }
      val __isUpsellProduct : Boolean
      if (bundle.containsKey("isUpsellProduct")) {
        __isUpsellProduct = bundle.getBoolean("isUpsellProduct")
      } else {
        __isUpsellProduct = false
      }
      val __isStartOrderProduct : Boolean
      if (bundle.containsKey("isStartOrderProduct")) {
        __isStartOrderProduct = bundle.getBoolean("isStartOrderProduct")
      } else {
        __isStartOrderProduct = false
      }
      return ProductDetailPageFragmentArgs(__product, __customizations, __trayProduct, __quantity,
          __fromTray, __fromCheckout, __fromDeepLink, __isUpsellProduct, __isStartOrderProduct)
    }

    /**
     * Same contract as fromBundle, but reads from a SavedStateHandle with contains checks and
     * typed get calls. A handle can hold null for any key, so primitive fields are read as
     * nullable, and a stored null throws IllegalArgumentException while a missing key still gives
     * the default. For example, "quantity" absent gives -1, but "quantity" mapped to null throws.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductDetailPageFragmentArgs {
      val __product : Product?
      if (savedStateHandle.contains("product")) {
        if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
            Serializable::class.java.isAssignableFrom(Product::class.java)) {
          __product = savedStateHandle.get<Product?>("product")
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__product == null) {
          throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      val __customizations : LongArray?
      if (savedStateHandle.contains("customizations")) {
        __customizations = savedStateHandle["customizations"]
      } else {
        __customizations = null
      }
      val __trayProduct : TrayProduct?
      if (savedStateHandle.contains("trayProduct")) {
        if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java) ||
            Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          __trayProduct = savedStateHandle.get<TrayProduct?>("trayProduct")
        } else {
          throw UnsupportedOperationException(TrayProduct::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __trayProduct = null
      }
      val __quantity : Int?
      if (savedStateHandle.contains("quantity")) {
        __quantity = savedStateHandle["quantity"]
        if (__quantity == null) {
          throw IllegalArgumentException("Argument \"quantity\" of type integer does not support null values")
        }
      } else {
        __quantity = -1
      }
      val __fromTray : Boolean?
      if (savedStateHandle.contains("fromTray")) {
        __fromTray = savedStateHandle["fromTray"]
        if (__fromTray == null) {
          throw IllegalArgumentException("Argument \"fromTray\" of type boolean does not support null values")
        }
      } else {
        __fromTray = false
      }
      val __fromCheckout : Boolean?
      if (savedStateHandle.contains("fromCheckout")) {
        __fromCheckout = savedStateHandle["fromCheckout"]
        if (__fromCheckout == null) {
          throw IllegalArgumentException("Argument \"fromCheckout\" of type boolean does not support null values")
        }
      } else {
        __fromCheckout = false
      }
      val __fromDeepLink : Boolean?
      if (savedStateHandle.contains("fromDeepLink")) {
        __fromDeepLink = savedStateHandle["fromDeepLink"]
        if (__fromDeepLink == null) {
          throw IllegalArgumentException("Argument \"fromDeepLink\" of type boolean does not support null values")
        }
      } else {
        __fromDeepLink = false
      }
      val __isUpsellProduct : Boolean?
      if (savedStateHandle.contains("isUpsellProduct")) {
        __isUpsellProduct = savedStateHandle["isUpsellProduct"]
        if (__isUpsellProduct == null) {
          throw IllegalArgumentException("Argument \"isUpsellProduct\" of type boolean does not support null values")
        }
      } else {
        __isUpsellProduct = false
      }
      val __isStartOrderProduct : Boolean?
      if (savedStateHandle.contains("isStartOrderProduct")) {
        __isStartOrderProduct = savedStateHandle["isStartOrderProduct"]
        if (__isStartOrderProduct == null) {
          throw IllegalArgumentException("Argument \"isStartOrderProduct\" of type boolean does not support null values")
        }
      } else {
        __isStartOrderProduct = false
      }
      // __quantity and the flags are smart-cast to non-null here, because every path before this
      // point either assigned a non-null value or threw.
      return ProductDetailPageFragmentArgs(__product, __customizations, __trayProduct, __quantity,
          __fromTray, __fromCheckout, __fromDeepLink, __isUpsellProduct, __isStartOrderProduct)
    }
  }
}
