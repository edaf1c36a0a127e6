/*
 * Builds the NavDirections objects that the order details screen uses to move elsewhere in the
 * app. Each one pairs an action id with a Bundle of arguments. The companion object is the only
 * way in. Actions without arguments wrap ActionOnlyNavDirections. The locations and product detail
 * actions use private data classes that fill their Bundle when it is read. All other actions pass
 * straight through to NavGraphDirections. Nothing is shared between calls, and the Bundle keys
 * written here must match the argument names the destination reads.
 */
package com.mellatra.android.presentation.account.fragment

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
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers use only the companion functions.
 */
class OrderDetailsFragmentDirections private constructor() {
  /**
   * Holds the product detail arguments with the same defaults as the factory function, so a caller
   * that passes only a product gets quantity -1 and every flag false.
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
    public val isStartOrderProduct: Boolean = false,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_menu_category_fragment_to_product_detail_fragment

    /**
     * A fresh Bundle is built on every read of this property. Because every field is a val, each
     * read yields the same keys and values.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class at runtime. Parcelable is tried first, so a type
        // that implements both interfaces is stored as Parcelable. A type that implements neither
        // throws only when the arguments are read, not when the directions object is created.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null customizations array is still written under its key, so the destination sees a
        // null entry rather than a missing one.
        result.putLongArray("customizations", this.customizations)
        // Unlike product, a trayProduct type that is neither Parcelable nor Serializable is
        // skipped without error, which leaves the "trayProduct" key absent. A null value is cast
        // to the nullable interface and stored as null.
        if (Parcelable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          result.putParcelable("trayProduct", this.trayProduct as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TrayProduct::class.java)) {
          result.putSerializable("trayProduct", this.trayProduct as Serializable?)
        }
        // The -1 default is passed through unchanged, so the destination gets -1 whenever the
        // caller gives no quantity.
        result.putInt("quantity", this.quantity)
        result.putBoolean("fromTray", this.fromTray)
        result.putBoolean("fromCheckout", this.fromCheckout)
        result.putBoolean("fromDeepLink", this.fromDeepLink)
        result.putBoolean("isUpsellProduct", this.isUpsellProduct)
        result.putBoolean("isStartOrderProduct", this.isStartOrderProduct)
        return result
      }
  }

  public companion object {
    /**
     * These fixed actions send no arguments. Each returns a new ActionOnlyNavDirections carrying
     * only its action id.
     */
    public fun reorderFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.reorder_fragment_action)

    public fun orderGetSupportFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.order_get_support_fragment_action)

    public fun refundProcessSuccessScreenDialogAction(): NavDirections =
        ActionOnlyNavDirections(R.id.refund_process_success_screen_dialog_action)

    public fun moreSupportOptionsFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.more_support_options_fragment_action)

    /**
     * With no arguments given, this produces isFromReorder false and two empty strings, which
     * LocationsFragmentAction then writes into the Bundle.
     */
    public fun locationsFragmentAction(
      isFromReorder: Boolean = false,
      tabSelection: String = "",
      locationSource: String = "",
    ): NavDirections = LocationsFragmentAction(isFromReorder, tabSelection, locationSource)

    public fun actionMenuCategoryFragmentToProductDetailFragment(
      product: Product,
      customizations: LongArray? = null,
      trayProduct: TrayProduct? = null,
      quantity: Int = -1,
      fromTray: Boolean = false,
      fromCheckout: Boolean = false,
      fromDeepLink: Boolean = false,
      isUpsellProduct: Boolean = false,
      isStartOrderProduct: Boolean = false,
    ): NavDirections =
        ActionMenuCategoryFragmentToProductDetailFragment(product, customizations, trayProduct,
        quantity, fromTray, fromCheckout, fromDeepLink, isUpsellProduct, isStartOrderProduct)

    /**
     * From here down, each function passes its parameters unchanged to the matching global action
     * in NavGraphDirections, so this class adds no argument handling of its own.
     */
    public fun debugFragmentAction(): NavDirections =
        NavGraphDirections.debugFragmentAction()

    public fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

    public fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    public fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    public fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Only phoneNumber is required. The five flags default to false before they are handed on.
     */
    public fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false,
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber,
        comingFromSignUp, comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull,
        isSocialSignUp)

    public fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    public fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable but has no default, so every caller must pass it explicitly, even
     * as null. isNewCard is the only flag that defaults to true.
     */
    public fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false,
    ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod,
        comeFromCheckout, isNewCard, hasExistingCards, displayError)

    public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. With nothing else given, the call sends
     * Target.UNDEFINED, productPosition -1, a null product and choices 0.
     */
    public fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen,
        radioGroupTarget, productPosition, product, choices)

    public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }

  /**
   * Holds the three locations arguments. Every field has a default, matching
   * locationsFragmentAction.
   */
  private data class LocationsFragmentAction(
    public val isFromReorder: Boolean = false,
    public val tabSelection: String = "",
    public val locationSource: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.locations_fragment_action

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromReorder", this.isFromReorder)
        // putString stores the empty-string defaults as "" rather than null, so the destination
        // always receives a non-null string for both keys.
        result.putString("tabSelection", this.tabSelection)
        result.putString("locationSource", this.locationSource)
        return result
      }
  }
}
