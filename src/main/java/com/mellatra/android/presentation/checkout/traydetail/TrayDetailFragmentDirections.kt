/*
 * Builds the navigation requests this tray screen uses to leave for other destinations. Each
 * companion factory returns one of three things: a private data class that packs typed arguments
 * into a Bundle under fixed string keys, an ActionOnlyNavDirections that carries only an action
 * id, or the result of the matching NavGraphDirections call. The receiving destination reads the
 * Bundle back by the same keys, so key strings and value types must stay aligned on both sides.
 * Only the companion is usable, because the outer class cannot be instantiated.
 */
package com.mellatra.android.presentation.checkout.traydetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class TrayDetailFragmentDirections private constructor() {
  /**
   * As a data class, two requests with equal arguments compare equal and share a hashCode.
   */
  private data class ActionHomeFragmentToOrderSetupNavGraph(
    val locationSource: String,
    val comeFromHomeScreen: Boolean,
    val showNearbyLocations: Boolean,
    val nearbyLocationId: Int,
    val defaultTabIndex: LocationsFragment.LocationTabs = LocationsFragment.LocationTabs.PICK_UP
  ) : NavDirections {
    override val actionId: Int = R.id.action_home_fragment_to_order_setup_nav_graph

    /**
     * The getter builds a new Bundle on every read, so changes made to one returned Bundle never
     * reach the next.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("locationSource", this.locationSource)
      result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
      result.putBoolean("showNearbyLocations", this.showNearbyLocations)
      result.putInt("nearbyLocationId", this.nearbyLocationId)
      // The interface check happens at run time. Every enum is Serializable, so one of these two
      // branches always stores the tab. Parcelable wins if LocationTabs also implements it.
      if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
        result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
        result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
      }
      return result
    }
  }

  /**
   * Every argument except product has a default, so callers can pass only the product and any
   * flags that differ.
   */
  private data class ActionMenuCategoryFragmentToProductDetailFragment(
    val product: Product,
    val customizations: LongArray? = null,
    val trayProduct: TrayProduct? = null,
    val quantity: Int = -1,
    val fromTray: Boolean = false,
    val fromCheckout: Boolean = false,
    val fromDeepLink: Boolean = false,
    val isUpsellProduct: Boolean = false,
    val isStartOrderProduct: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_menu_category_fragment_to_product_detail_fragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Product is the one required object argument. If its type is neither Parcelable nor
      // Serializable, reading arguments throws instead of dropping the key.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(Product::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A null customizations array is still written, so the key exists with a null value.
      result.putLongArray("customizations", this.customizations)
      // Unlike product, a trayProduct whose type implements neither interface is silently left out
      // of the Bundle. A null trayProduct is stored as null through the nullable cast.
      if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
        result.putParcelable("trayProduct", this.trayProduct as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
        result.putSerializable("trayProduct", this.trayProduct as Serializable?)
      }
      // The default of -1 is written as is; any special meaning is up to the reader.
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
   * validateTray is the only argument sent to the checkout screen, and it defaults to false.
   */
  private data class ActionTrayDetailFragmentToCheckoutFragment(
    val validateTray: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_tray_detail_fragment_to_checkout_fragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putBoolean("validateTray", this.validateTray)
      return result
    }
  }

  companion object {
    /**
     * Wraps its arguments in the private class above. For example, passing ("home", true, false,
     * 7) yields a Bundle with nearbyLocationId 7 and defaultTabIndex PICK_UP.
     */
    fun actionHomeFragmentToOrderSetupNavGraph(
      locationSource: String,
      comeFromHomeScreen: Boolean,
      showNearbyLocations: Boolean,
      nearbyLocationId: Int,
      defaultTabIndex: LocationsFragment.LocationTabs =
          LocationsFragment.LocationTabs.PICK_UP
    ): NavDirections =
        ActionHomeFragmentToOrderSetupNavGraph(locationSource, comeFromHomeScreen, showNearbyLocations, nearbyLocationId, defaultTabIndex)

    /**
     * ActionOnlyNavDirections sends only the action id, with no arguments for the destination.
     */
    fun actionHomeFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_account_overview_fragment)

    fun actionMenuCategoryFragmentToProductDetailFragment(
      product: Product,
      customizations: LongArray? = null,
      trayProduct: TrayProduct? = null,
      quantity: Int = -1,
      fromTray: Boolean = false,
      fromCheckout: Boolean = false,
      fromDeepLink: Boolean = false,
      isUpsellProduct: Boolean = false,
      isStartOrderProduct: Boolean = false
    ): NavDirections =
        ActionMenuCategoryFragmentToProductDetailFragment(product, customizations, trayProduct, quantity, fromTray, fromCheckout, fromDeepLink, isUpsellProduct, isStartOrderProduct)

    fun actionTrayDetailFragmentToCheckoutFragment(validateTray: Boolean =
        false): NavDirections = ActionTrayDetailFragmentToCheckoutFragment(validateTray)

    fun actionTrayDetailFragmentToCheckoutContactInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tray_detail_fragment_to_checkout_contact_info_fragment)

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tray_detail_fragment_to_checkout_payment_type_fragment)

    fun actionTrayDetailFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tray_detail_fragment_to_account_overview_fragment)

    /**
     * This and the remaining factories forward unchanged to NavGraphDirections, so their ids and
     * Bundle keys are defined there rather than in this class.
     */
    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections =
        NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    /**
     * phoneNumber has no default and must always be given; the five flags default to false.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
        comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull,
        isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable but has no default, so callers must pass a card or an explicit
     * null. isNewCard is the only flag here that defaults to true.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod,
        comeFromCheckout, isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. The defaults UNDEFINED, -1, null and 0 are forwarded as
     * they stand.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target =
          RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
