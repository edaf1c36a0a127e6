/*
 * Builds the NavDirections objects that the hero page passes to the Navigation component. Each
 * companion function returns one of three kinds of object: an argument-less
 * ActionOnlyNavDirections for a fixed action id, the result of a matching NavGraphDirections call,
 * or one of three private data classes that carry arguments. Each of those data classes pairs a
 * fixed action id with a Bundle built from its properties, using key strings that the destination
 * must read back exactly. The private constructor leaves the companion functions as the only entry
 * point.
 */
package com.mellatra.android.presentation.hero

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.location.LocationsFragment.LocationTabs
import com.mellatra.android.util.ui.RadioGroupDialogFragment.Target
import java.io.Serializable

class HeroPageFragmentDirections private constructor() {
  companion object {
    fun actionHomeFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_account_overview_fragment)

    /**
     * Only defaultTabIndex has a default (PICK_UP). nearbyLocationId must always be supplied, even
     * when showNearbyLocations is false.
     */
    fun actionHeroFragmentToOrderSetupNavGraph(
      locationSource: String,
      comeFromHomeScreen: Boolean,
      showNearbyLocations: Boolean,
      nearbyLocationId: Int,
      defaultTabIndex: LocationTabs = LocationTabs.PICK_UP
    ): NavDirections = ActionHeroFragmentToOrderSetupNavGraph(locationSource, comeFromHomeScreen, showNearbyLocations, nearbyLocationId, defaultTabIndex)

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_open_ryo_survey_web_view_fragment)

    fun orderStatusAction(): NavDirections = ActionOnlyNavDirections(R.id.order_status_action)

    /**
     * Both parameters are optional, so a bare call produces a null tracking URL and a false
     * content-card flag.
     */
    fun deliveryOrderStatusAction(
        orderTrackingUrl: String? = null,
        isShowOrderConfirmationContentCard: Boolean = false
    ): NavDirections = DeliveryOrderStatusAction(orderTrackingUrl, isShowOrderConfirmationContentCard)

    fun actionOrderDetailsFragment(orderId: String): NavDirections = ActionOrderDetailsFragment(orderId,)

    /**
     * This and the functions below it forward to NavGraphDirections. Their action ids and argument
     * keys are defined there, so changing that class changes what these return.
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
     * Every flag defaults to false, and all values are passed by name. Reordering parameters in
     * NavGraphDirections therefore cannot swap them silently.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragment(phoneNumber = phoneNumber,
            comingFromSignUp = comingFromSignUp,
            comingFromProfileUpdate = comingFromProfileUpdate,
            comingFromContactInfo = comingFromContactInfo,
            isCommRespDataNull = isCommRespDataNull,
            isSocialSignUp = isSocialSignUp)

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable and has no default, so callers must pass null explicitly when
     * there is no card. isNewCard is the only flag that defaults to true.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod = paymentMethod,
            comeFromCheckout = comeFromCheckout,
            isNewCard = isNewCard,
            hasExistingCards = hasExistingCards,
            displayError = displayError)

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * The defaults (UNDEFINED target, position -1, null product, zero choices) are forwarded
     * unchanged, so the receiving screen sees exactly these values when a caller omits them.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: Target = Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen = comeFromBagScreen,
            radioGroupTarget = radioGroupTarget,
            productPosition = productPosition,
            product = product,
            choices = choices)
  }

  /**
   * Being a data class gives value equality: two instances built with the same five arguments
   * compare equal.
   */
  private data class ActionHeroFragmentToOrderSetupNavGraph(
    public val locationSource: String,
    public val comeFromHomeScreen: Boolean,
    public val showNearbyLocations: Boolean,
    public val nearbyLocationId: Int,
    public val defaultTabIndex: LocationTabs = LocationTabs.PICK_UP
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_hero_fragment_to_order_setup_nav_graph

    /**
     * The getter builds a fresh Bundle on every read, so changes made to one returned Bundle do
     * not carry over to the next.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("locationSource", this.locationSource)
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("showNearbyLocations", this.showNearbyLocations)
        result.putInt("nearbyLocationId", this.nearbyLocationId)
        // The storage method is chosen at runtime from LocationTabs' class. Parcelable is checked
        // first, so a type implementing both interfaces is stored as a parcelable. If it
        // implements neither, defaultTabIndex is left out of the Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
        }
        return result
      }
  }

  /**
   * The single orderId has no default, so every caller must supply one.
   */
  private data class ActionOrderDetailsFragment(
      public val orderId: String
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_order_details_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key "orderId" must match the name the order-details destination reads.
        result.putString("orderId", this.orderId)
        return result
      }
  }

  private data class DeliveryOrderStatusAction(
      public val orderTrackingUrl: String? = null, 
      public val isShowOrderConfirmationContentCard: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.delivery_order_status_action

    /**
     * Like the other argument classes, this builds a new Bundle on each access.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so a missing tracking URL is stored under its key as a null
        // value rather than left out.
        result.putString("orderTrackingUrl", this.orderTrackingUrl)
        result.putBoolean("isShowOrderConfirmationContentCard", this.isShowOrderConfirmationContentCard)
        return result
      }
  }
}
