/*
 * Builds the navigation requests that the home and menu screens hand to Jetpack Navigation, each
 * pairing an action resource id with the arguments that action carries. Each private data class
 * holds one action's argument values and rebuilds a Bundle under fixed string keys whenever its
 * arguments property is read. The companion object is the only way in. Its factories wrap
 * argument-free ids in ActionOnlyNavDirections, build one of the private classes, or forward to
 * NavGraphDirections for actions the enclosing graph declares. The Bundle keys must match the
 * argument names the destination screens read back.
 */
package com.mellatra.android.presentation.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.location.LocationsFragment.LocationTabs
import com.mellatra.android.util.ui.RadioGroupDialogFragment.Target
import java.io.Serializable

/**
 * The private constructor blocks instantiation, so every direction comes from a companion factory.
 */
class HomeFragmentDirections private constructor() {
  /**
   * Only phoneNumber is required, and every flag defaults to false. As a data class, two instances
   * with equal values compare equal.
   */
  private data class ActionHomeFragmentPhoneNumberVerificationFragment(
    public val phoneNumber: String,
    public val comingFromSignUp: Boolean = false,
    public val comingFromProfileUpdate: Boolean = false,
    public val comingFromContactInfo: Boolean = false,
    public val isCommRespDataNull: Boolean = false,
    public val isSocialSignUp: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_home_fragment_phone_number_verification_fragment

    override val arguments: Bundle
      get() {
      // Each read of arguments allocates a fresh Bundle, so callers never share or mutate an
      // earlier copy.
      val result = Bundle()
      result.putBoolean("comingFromSignUp", this.comingFromSignUp)
      result.putBoolean("comingFromProfileUpdate", this.comingFromProfileUpdate)
      result.putBoolean("comingFromContactInfo", this.comingFromContactInfo)
      // phoneNumber is a non-null String, so this key always holds a value rather than a stored
      // null.
      result.putString("phoneNumber", this.phoneNumber)
      result.putBoolean("isCommRespDataNull", this.isCommRespDataNull)
      result.putBoolean("isSocialSignUp", this.isSocialSignUp)
      return result
    }
  }

  /**
   * The first four values have no default. Only defaultTabIndex falls back, to
   * LocationTabs.PICK_UP.
   */
  private data class ActionHomeFragmentToOrderSetupNavGraph(
    public val locationSource: String,
    public val comeFromHomeScreen: Boolean,
    public val showNearbyLocations: Boolean,
    public val nearbyLocationId: Int,
    public val defaultTabIndex: LocationTabs = LocationTabs.PICK_UP
  ) : NavDirections {
    override val actionId: Int = R.id.action_home_fragment_to_order_setup_nav_graph

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("locationSource", this.locationSource)
      result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
      result.putBoolean("showNearbyLocations", this.showNearbyLocations)
      result.putInt("nearbyLocationId", this.nearbyLocationId)
      // Which put method is used depends on a runtime check of whether LocationTabs implements
      // Parcelable or Serializable. If it implements neither, no defaultTabIndex entry is written
      // at all.
      if (Parcelable::class.java.isAssignableFrom(LocationTabs::class.java)) {
        result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LocationTabs::class.java)) {
        result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
      }
      return result
    }
  }

  private data class ActionMenuCategoryFragmentQuickAddFragment(
    public val product: Product
  ) : NavDirections {
    override val actionId: Int = R.id.action_menu_category_fragment_quick_add_fragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Unlike the optional values elsewhere, a Product that is neither Parcelable nor
      // Serializable makes this getter throw UnsupportedOperationException. The throw happens when
      // arguments is read, not when the direction is constructed.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(Product::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Only product is required. Calling the factory with just a product gives null customizations
   * and trayProduct, a quantity of -1 and all five flags false.
   */
  private data class ActionMenuCategoryFragmentToProductDetailFragment(
    public val product: Product,
    public val customizations: LongArray? = null,
    public val trayProduct: TrayProduct? = null,
    public val quantity: Int = -1,
    public val fromTray: Boolean = false,
    public val fromCheckout: Boolean = false,
    public val fromDeepLink: Boolean = false,
    public val isUpsellProduct: Boolean = false,
    public val isStartOrderProduct: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_menu_category_fragment_to_product_detail_fragment

    override val arguments: Bundle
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
      // A null customizations array is still stored, as a null value under the key, so the key is
      // present either way.
      result.putLongArray("customizations", this.customizations)
      // The nullable cast lets a null trayProduct pass through the Parcelable or Serializable
      // branch as a null entry. Neither branch fails when no product from the tray is given.
      if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
        result.putParcelable("trayProduct", this.trayProduct as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
        result.putSerializable("trayProduct", this.trayProduct as Serializable?)
      }
      // The default of -1 is written unchanged, so the destination receives -1 whenever no
      // quantity was supplied.
      result.putInt("quantity", this.quantity)
      result.putBoolean("fromTray", this.fromTray)
      result.putBoolean("fromCheckout", this.fromCheckout)
      result.putBoolean("fromDeepLink", this.fromDeepLink)
      result.putBoolean("isUpsellProduct", this.isUpsellProduct)
      result.putBoolean("isStartOrderProduct", this.isStartOrderProduct)
      return result
    }
  }

  /**
   * The one required orderId is the whole argument set for the order details action.
   */
  private data class ActionOrderDetailsFragment(
    public val orderId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_order_details_fragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("orderId", this.orderId)
      return result
    }
  }

  /**
   * comeFromBagScreen is required, while the rest default to Target.UNDEFINED, position -1, a null
   * product and zero choices. The factory passes them in this order.
   */
  private data class CarInfoDialogAction(
    public val comeFromBagScreen: Boolean,
    public val radioGroupTarget: Target = Target.UNDEFINED,
    public val productPosition: Int = -1,
    public val product: TrayDetailProduct? = null,
    public val choices: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.car_info_dialog_action

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The same runtime Parcelable-or-Serializable check as for tabs decides how radioGroupTarget
      // is stored. If Target is neither, the entry is skipped without error.
      if (Parcelable::class.java.isAssignableFrom(Target::class.java)) {
        result.putParcelable("radioGroupTarget", this.radioGroupTarget as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Target::class.java)) {
        result.putSerializable("radioGroupTarget", this.radioGroupTarget as Serializable)
      }
      result.putInt("productPosition", this.productPosition)
      // The key "product" here holds a TrayDetailProduct, not a menu Product. A null value is
      // written as a null entry.
      if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
        result.putParcelable("product", this.product as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
        result.putSerializable("product", this.product as Serializable?)
      }
      // Both integers are stored unconditionally, including the -1 and 0 defaults.
      result.putInt("choices", this.choices)
      result.putBoolean("comeFromBagScreen", this.comeFromBagScreen)
      return result
    }
  }

  /**
   * Both values are optional, so calling the factory with no arguments yields a null tracking URL
   * entry and a false flag.
   */
  private data class DeliveryOrderStatusAction(
    public val orderTrackingUrl: String? = null,
    public val isShowOrderConfirmationContentCard: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.delivery_order_status_action

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("orderTrackingUrl", this.orderTrackingUrl)
      result.putBoolean("isShowOrderConfirmationContentCard", this.isShowOrderConfirmationContentCard)
      return result
    }
  }

  /**
   * The factories mirror the private classes' defaults, so a caller can omit any argument that has
   * a default in both places.
   */
  public companion object {
    /**
     * ActionOnlyNavDirections carries only the id, and its arguments are an empty Bundle.
     */
    public fun actionHomeFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_account_overview_fragment)

    public fun actionMenuCategoryFragmentToTrayDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_menu_category_fragment_to_tray_detail_fragment)

    public fun showSelectOrderTypeDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.show_select_order_type_dialog)

    public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_open_ryo_survey_web_view_fragment)

    /**
     * Like the status action below, this takes no arguments, whereas the delivery variant carries
     * a tracking URL and a flag.
     */
    public fun orderStatusAction(): NavDirections = ActionOnlyNavDirections(R.id.order_status_action)

    /**
     * Defaults match DeliveryOrderStatusAction, so omitted values reach the Bundle as null and
     * false.
     */
    public fun deliveryOrderStatusAction(orderTrackingUrl: String? = null,
        isShowOrderConfirmationContentCard: Boolean = false): NavDirections =
        DeliveryOrderStatusAction(orderTrackingUrl, isShowOrderConfirmationContentCard)

    /**
     * The four leading values have no default and must be supplied. Only the tab index may be left
     * out.
     */
    public fun actionHomeFragmentToOrderSetupNavGraph(locationSource: String,
        comeFromHomeScreen: Boolean, showNearbyLocations: Boolean, nearbyLocationId: Int,
        defaultTabIndex: LocationTabs = LocationTabs.PICK_UP): NavDirections =
        ActionHomeFragmentToOrderSetupNavGraph(locationSource, comeFromHomeScreen,
        showNearbyLocations, nearbyLocationId, defaultTabIndex)

    /**
     * Arguments are forwarded positionally to the data class, so their order here must match the
     * constructor's order.
     */
    public fun actionMenuCategoryFragmentToProductDetailFragment(product: Product,
        customizations: LongArray? = null, trayProduct: TrayProduct? = null, quantity: Int = -1,
        fromTray: Boolean = false, fromCheckout: Boolean = false, fromDeepLink: Boolean = false,
        isUpsellProduct: Boolean = false, isStartOrderProduct: Boolean = false): NavDirections =
        ActionMenuCategoryFragmentToProductDetailFragment(product, customizations, trayProduct,
        quantity, fromTray, fromCheckout, fromDeepLink, isUpsellProduct, isStartOrderProduct)

    /**
     * The fully qualified TrayDetailProduct is the same type as the imported one.
     */
    public fun carInfoDialogAction(comeFromBagScreen: Boolean, radioGroupTarget: Target =
        Target.UNDEFINED, productPosition: Int = -1, product: com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct? = null,
        choices: Int = 0): NavDirections = CarInfoDialogAction(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    /**
     * The quick add factory takes only the product. Its arguments getter throws if Product is
     * neither Parcelable nor Serializable.
     */
    public fun actionMenuCategoryFragmentQuickAddFragment(product: Product): NavDirections =
        ActionMenuCategoryFragmentQuickAddFragment(product)

    public fun actionHomeFragmentToInboxUserNotLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_inbox_user_not_login_fragment)

    /**
     * The order id string is passed through unchanged.
     */
    public fun actionOrderDetailsFragment(orderId: String): NavDirections =
        ActionOrderDetailsFragment(orderId)

    /**
     * This overload uses this file's action id. The one below with the same parameters delegates
     * to NavGraphDirections for a different action.
     */
    public fun actionHomeFragmentPhoneNumberVerificationFragment(phoneNumber: String,
        comingFromSignUp: Boolean = false, comingFromProfileUpdate: Boolean = false,
        comingFromContactInfo: Boolean = false, isCommRespDataNull: Boolean = false,
        isSocialSignUp: Boolean = false): NavDirections =
        ActionHomeFragmentPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    /**
     * The remaining factories delegate to NavGraphDirections, so they return whatever directions
     * that class builds for its graph-level actions.
     */
    public fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    public fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    public fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    public fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * The parameter list and defaults match the local phone verification factory, but the action
     * id comes from NavGraphDirections.
     */
    public fun actionPhoneNumberVerificationFragment(phoneNumber: String,
        comingFromSignUp: Boolean = false, comingFromProfileUpdate: Boolean = false,
        comingFromContactInfo: Boolean = false, isCommRespDataNull: Boolean = false,
        isSocialSignUp: Boolean = false): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    public fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    public fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * comeFromCheckout defaults to false when the payment methods screen is opened without it.
     */
    public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections
        = NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable but has no default, so callers must pass it explicitly, even if it
     * is null. isNewCard defaults to true, and the other flags default to false.
     */
    public fun actionGlobalPaymentNewCardFragment(paymentMethod: CreditCard?, comeFromCheckout:
        Boolean = false, isNewCard: Boolean = true, hasExistingCards: Boolean = false, displayError:
        Boolean = false): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
        isNewCard, hasExistingCards, displayError)

    public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * The parameters and defaults match carInfoDialogAction, but the action comes from
     * NavGraphDirections instead of this file's car info dialog id.
     */
    public fun actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen: Boolean, radioGroupTarget:
        Target = Target.UNDEFINED, productPosition: Int = -1, product: TrayDetailProduct? = null,
        choices: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)
  }
}
