/*
 * Builds the navigation directions that the account overview screen hands to the navigation
 * controller. Each factory in the companion object returns a NavDirections value that pairs an
 * action id with an argument Bundle. Three actions belong to this screen: order history, profile
 * and allergens carry no arguments, while order details carries an order id. The remaining
 * factories forward to NavGraphDirections, so actions declared for the whole graph can be started
 * from this screen with the same parameters and defaults.
 */
package com.mellatra.android.presentation.account.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment

/**
 * The private constructor means instances are never created; callers use only the companion
 * object's factories.
 */
class AccountOverviewFragmentDirections private constructor() {
  /**
   * Private, so callers reach it only through actionOrderDetailsFragment. As a data class, two
   * instances with the same orderId compare equal.
   */
  private data class ActionOrderDetailsFragment(
    val orderId: String
  ) : NavDirections {
    /**
     * The navigation controller resolves this resource id against the graph to find the target
     * destination.
     */
    override val actionId: Int = R.id.action_order_details_fragment

    /**
     * A fresh Bundle is built on every read. The key "orderId" has to match the argument name the
     * destination reads, so an orderId of "A12" produces a Bundle mapping "orderId" to "A12".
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
     * ActionOnlyNavDirections holds only the action id and supplies an empty argument Bundle.
     */
    fun orderHistoryAction(): NavDirections =
        ActionOnlyNavDirections(R.id.order_history_action)

    fun actionOrderDetailsFragment(orderId: String): NavDirections =
        ActionOrderDetailsFragment(orderId)

    fun profileAction(): NavDirections = ActionOnlyNavDirections(R.id.profile_action)

    fun userAllergensAction(): NavDirections = ActionOnlyNavDirections(R.id.user_allergens_action)

    /**
     * From here to the end, every factory forwards to NavGraphDirections and adds no logic of its
     * own.
     */
    fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    fun showSelectOrderTypeDialog(): NavDirections = NavGraphDirections.showSelectOrderTypeDialog()

    fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * The defaults are passed on explicitly, so a call with only a phone number sends all five
     * flags as false.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so callers have to pass null themselves when there is no card
     * to show. isNewCard is the only flag that defaults to true.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
        isNewCard, hasExistingCards, displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * Only comeFromBagScreen is required. Without the other arguments the target receives
     * Target.UNDEFINED, position -1, a null product and zero choices.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    /**
     * This takes no arguments, so the target gets an empty argument set.
     */
    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
