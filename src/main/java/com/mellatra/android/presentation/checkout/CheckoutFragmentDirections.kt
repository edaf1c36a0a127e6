/*
 * Builds the navigation requests that lead away from the checkout screen. Each public factory in
 * the companion object wraps its arguments in a private NavDirections data class, or in
 * ActionOnlyNavDirections when the destination takes no arguments, and returns it for a
 * NavController to follow. Each data class pairs a fixed action resource id with an arguments
 * getter that packs its fields into a Bundle under string keys, and the receiving screen must read
 * them back by the same keys. Object values are stored as Parcelable or Serializable, chosen by a
 * runtime check on their declared class. If a class is neither, reading arguments throws, except
 * for trayProduct, which is then left out.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.FeeBottomSheetDetails
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.PromotionDetails
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.presentation.error.ErrorButtonBehavior
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; callers only use the companion
 * factories.
 */
class CheckoutFragmentDirections private constructor() {
  /**
   * Carries a single flag to the contact info screen, false unless the caller passes true.
   */
  private data class ActionCheckoutFragmentToContactInfoFragment(
    val comeFromCheckout: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_contactInfoFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so changes made to one returned Bundle
        // never show up in the next.
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        return result
      }
  }

  /**
   * showcaseMessage, executionArn and guestUserInfo have no defaults, though executionArn may be
   * null; orderId and isGuest fall back to null and false.
   */
  private data class ActionCheckoutFragmentToProductShowcaseFragment(
    val showcaseMessage: String,
    val executionArn: String?,
    val guestUserInfo: GuestUserBody,
    val orderId: String? = null,
    val isGuest: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_productShowcaseFragment

    override val arguments: Bundle
      /**
       * The cast warning is suppressed because the isAssignableFrom check below decides at runtime
       * which cast is actually reached.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("showcaseMessage", this.showcaseMessage)
        // putString accepts null, so a null orderId or executionArn is stored as a null entry
        // under its key rather than being left out.
        result.putString("orderId", this.orderId)
        result.putString("executionArn", this.executionArn)
        result.putBoolean("isGuest", this.isGuest)
        // The test is on the class GuestUserBody, not on the instance, and Parcelable wins when a
        // class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
        } else {
          // The exception is raised only when arguments is read, not when the directions object is
          // created by its factory.
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Passes whether the pickup time has expired; the default is false.
   */
  private data class ActionCheckoutFragmentToEditPickupTimeFragment(
    val timeExpired: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_edit_pickup_time_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("timeExpired", this.timeExpired)
        return result
      }
  }

  /**
   * All five values are required, with no defaults, so every call site must supply each one.
   */
  private data class ActionCheckoutFragmentToEditPickupLocationSelection(
    val comeFromHomeScreen: Boolean,
    val showNearbyLocations: Boolean,
    val nearbyLocationId: Int,
    val locationSource: String,
    val isFromCheckout: Boolean,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_checkout_fragment_to_edit_pickup_location_selection

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("showNearbyLocations", this.showNearbyLocations)
        // nearbyLocationId always goes in as a plain Int; the receiving screen must read it with
        // the same key and type.
        result.putInt("nearbyLocationId", this.nearbyLocationId)
        result.putString("locationSource", this.locationSource)
        result.putBoolean("isFromCheckout", this.isFromCheckout)
        return result
      }
  }

  /**
   * Same shape as the contact info action, with a comeFromCheckout flag defaulting to false, but
   * aimed at the payment methods destination.
   */
  private data class ActionCheckoutFragmentToPaymentMethodsFragment(
    val comeFromCheckout: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_payment_methods_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        return result
      }
  }

  /**
   * Sends a tip amount already formatted as a String, plus two ErrorButtonBehavior values for the
   * sheet's two buttons.
   */
  private data class ActionCheckoutFragmentToWowThankYouBottomSheetFragment(
    val tipAmount: String,
    val confirmButtonBehavior: ErrorButtonBehavior,
    val changeAmountButtonBehavior: ErrorButtonBehavior,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_wow_thank_you_bottom_sheet_fragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("tipAmount", this.tipAmount)
        // Both button behaviors go through the same class test, so they always end up stored in
        // the same form, or both fail at the first throw.
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          result.putParcelable("confirmButtonBehavior", this.confirmButtonBehavior as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          result.putSerializable("confirmButtonBehavior", this.confirmButtonBehavior as Serializable)
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          result.putParcelable("changeAmountButtonBehavior",
              this.changeAmountButtonBehavior as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ErrorButtonBehavior::class.java)) {
          result.putSerializable("changeAmountButtonBehavior",
              this.changeAmountButtonBehavior as Serializable)
        } else {
          throw UnsupportedOperationException(ErrorButtonBehavior::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Only product is required; by default quantity is -1, fromCheckout is true, and customizations
   * and trayProduct are null.
   */
  private data class ActionCheckoutFragmentToProductDetailFragment(
    val product: Product,
    val customizations: LongArray? = null,
    val trayProduct: TrayProduct? = null,
    val quantity: Int = -1,
    val fromCheckout: Boolean = true,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_product_detail_fragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null customizations array is stored as a null entry instead of being omitted.
        result.putLongArray("customizations", this.customizations)
        // trayProduct is cast to a nullable type, so null is stored as a null entry. Unlike
        // product, there is no else branch, so a TrayProduct class implementing neither interface
        // is left out silently rather than throwing.
        if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          result.putParcelable("trayProduct", this.trayProduct as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          result.putSerializable("trayProduct", this.trayProduct as Serializable?)
        }
        result.putInt("quantity", this.quantity)
        result.putBoolean("fromCheckout", this.fromCheckout)
        return result
      }
  }

  /**
   * location may be null, while comeFromHomeScreen and startNewOrder default to false.
   */
  private data class EditPickupTypeAction(
    val location: Location?,
    val comeFromHomeScreen: Boolean = false,
    val startNewOrder: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.edit_pickup_type_action

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check is on the Location class, so a null location still goes in as a null entry. A
        // class implementing neither interface throws even when location is null.
        if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
          result.putParcelable("location", this.location as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
          result.putSerializable("location", this.location as Serializable?)
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("startNewOrder", this.startNewOrder)
        return result
      }
  }

  /**
   * Hands a single PromotionDetails object to the promotion details destination under the key
   * promotionDetails.
   */
  private data class ActionCheckoutFragmentToPromotionDetailsFragment(
    val promotionDetails: PromotionDetails,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_promotion_details_fragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
          result.putParcelable("promotionDetails", this.promotionDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PromotionDetails::class.java)) {
          result.putSerializable("promotionDetails", this.promotionDetails as Serializable)
        } else {
          throw UnsupportedOperationException(PromotionDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Hands a single FeeBottomSheetDetails object to the fee details destination under the key
   * feeBottomSheetDetails.
   */
  private data class ActionCheckoutFragmentToFeeDetailsFragment(
    val feeBottomSheetDetails: FeeBottomSheetDetails,
  ) : NavDirections {
    override val actionId: Int = R.id.action_checkout_fragment_to_fee_details_fragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
          result.putParcelable("feeBottomSheetDetails", this.feeBottomSheetDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeeBottomSheetDetails::class.java)) {
          result.putSerializable("feeBottomSheetDetails", this.feeBottomSheetDetails as Serializable)
        } else {
          throw UnsupportedOperationException(FeeBottomSheetDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The factories return the NavDirections interface, so callers never see the private classes,
   * and each factory repeats its class's defaults so omitted arguments behave the same.
   */
  companion object {
    fun actionCheckoutFragmentToContactInfoFragment(comeFromCheckout: Boolean = false):
        NavDirections = ActionCheckoutFragmentToContactInfoFragment(comeFromCheckout)

    fun actionCheckoutFragmentToProductShowcaseFragment(
      showcaseMessage: String,
      executionArn: String?,
      guestUserInfo: GuestUserBody,
      orderId: String? = null,
      isGuest: Boolean = false,
    ): NavDirections = ActionCheckoutFragmentToProductShowcaseFragment(showcaseMessage, executionArn,
        guestUserInfo, orderId, isGuest)

    /**
     * Has no arguments, so it returns ActionOnlyNavDirections holding only the action id, whose
     * arguments Bundle is empty.
     */
    fun updatePaymentSystemAction(): NavDirections =
        ActionOnlyNavDirections(R.id.update_payment_system_action)

    fun actionCheckoutFragmentToEditPickupTimeFragment(timeExpired: Boolean = false):
        NavDirections = ActionCheckoutFragmentToEditPickupTimeFragment(timeExpired)

    fun actionCheckoutFragmentToEditPickupLocationSelection(
      comeFromHomeScreen: Boolean,
      showNearbyLocations: Boolean,
      nearbyLocationId: Int,
      locationSource: String,
      isFromCheckout: Boolean,
    ): NavDirections = ActionCheckoutFragmentToEditPickupLocationSelection(comeFromHomeScreen,
        showNearbyLocations, nearbyLocationId, locationSource, isFromCheckout)

    fun actionCheckoutFragmentToPaymentMethodsFragment(comeFromCheckout: Boolean = false):
        NavDirections = ActionCheckoutFragmentToPaymentMethodsFragment(comeFromCheckout)

    /**
     * The add-new-card destination takes no arguments, so only the action id is sent.
     */
    fun actionCheckoutFragmentToAddNewCardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_checkout_fragment_to_add_new_card_fragment)

    /**
     * Omitting both flags, as in editPickupTypeAction(null), sends location null,
     * comeFromHomeScreen false and startNewOrder false.
     */
    fun editPickupTypeAction(
      location: Location?,
      comeFromHomeScreen: Boolean = false,
      startNewOrder: Boolean = false,
    ): NavDirections = EditPickupTypeAction(location, comeFromHomeScreen, startNewOrder)

    /**
     * Both ErrorButtonBehavior arguments are required and must meet the same Parcelable or
     * Serializable rule when arguments is read.
     */
    fun actionCheckoutFragmentToWowThankYouBottomSheetFragment(
      tipAmount: String,
      confirmButtonBehavior: ErrorButtonBehavior,
      changeAmountButtonBehavior: ErrorButtonBehavior,
    ): NavDirections =
        ActionCheckoutFragmentToWowThankYouBottomSheetFragment(tipAmount, confirmButtonBehavior,
        changeAmountButtonBehavior)

    /**
     * For example, actionCheckoutFragmentToProductDetailFragment(product) yields a Bundle with
     * product, null customizations, a null trayProduct entry when TrayProduct passes either check,
     * quantity -1 and fromCheckout true.
     */
    fun actionCheckoutFragmentToProductDetailFragment(
      product: Product,
      customizations: LongArray? = null,
      trayProduct: TrayProduct? = null,
      quantity: Int = -1,
      fromCheckout: Boolean = true,
    ): NavDirections = ActionCheckoutFragmentToProductDetailFragment(product, customizations,
        trayProduct, quantity, fromCheckout)

    /**
     * The PromotionDetails value is passed through unchanged; its type is checked only when
     * arguments is read.
     */
    fun actionCheckoutFragmentToPromotionDetailsFragment(promotionDetails: PromotionDetails):
        NavDirections = ActionCheckoutFragmentToPromotionDetailsFragment(promotionDetails)

    /**
     * As with the promotion factory, any Parcelable or Serializable failure for
     * FeeBottomSheetDetails surfaces only when arguments is read.
     */
    fun actionCheckoutFragmentToFeeDetailsFragment(feeBottomSheetDetails:
        FeeBottomSheetDetails): NavDirections = ActionCheckoutFragmentToFeeDetailsFragment(feeBottomSheetDetails)
  }
}
