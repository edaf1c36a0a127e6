/*
 * Builds NavDirections for navigating away from the order history screen; the private constructor
 * means only the companion functions are used. The order details action is the only one defined
 * here, as a private data class whose arguments bundle carries the order id. Every other factory
 * forwards its parameters unchanged to NavGraphDirections, so this screen reaches graph-wide
 * actions through one class.
 */
package com.mellatra.android.presentation.account.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

class OrderHistoryFragmentDirections private constructor() {
  /**
   * As a data class, two directions with the same orderId compare equal; the id is the action's
   * only argument.
   */
  private data class ActionOrderDetailsFragment(val orderId: String) : NavDirections {
    override val actionId: Int = R.id.action_order_details_fragment

    /**
     * Builds a new Bundle on every read and stores orderId under the key "orderId", the name the
     * destination must read it by.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        return result
      }
  }

  companion object {
    /**
     * For example, actionOrderDetailsFragment("A1") yields actionId
     * R.id.action_order_details_fragment and a bundle holding orderId "A1".
     */
    public fun actionOrderDetailsFragment(orderId: String): NavDirections =
        ActionOrderDetailsFragment(orderId)

    /**
     * From here on, each factory returns exactly what the same-named NavGraphDirections function
     * returns for the same arguments.
     */
    public fun debugFragmentAction(): NavDirections =
        NavGraphDirections.debugFragmentAction()

    public fun showSelectOrderTypeDialog(): NavDirections =
        NavGraphDirections.showSelectOrderTypeDialog()

    public fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    public fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    public fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * All five flags default to false, so a caller passing only phoneNumber gets a verification
     * action with every flag off.
     */
    public fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false,
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    public fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    public fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * Defaults differ here: isNewCard is true unless set, while the other three flags default to
     * false.
     */
    public fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false,
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
        isNewCard, hasExistingCards, displayError)

    public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required; radioGroupTarget defaults to UNDEFINED, productPosition
     * to -1, product to null and choices to 0, and each is forwarded unchanged.
     */
    public fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0,
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
