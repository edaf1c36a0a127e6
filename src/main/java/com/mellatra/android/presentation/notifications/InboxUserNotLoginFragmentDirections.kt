/*
 * Builds the NavDirections objects that the signed-out notification inbox screen uses to navigate.
 * One private data class carries arguments into the order-setup graph, one action carries only an
 * ID, and the other functions forward to NavGraphDirections for global actions. A caller passes
 * the returned NavDirections to a NavController, which reads actionId and arguments. Arguments are
 * packed into a new Bundle each time they are read, not when the object is created.
 */
package com.mellatra.android.presentation.notifications

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.NavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import java.io.Serializable

/**
 * The private constructor means no instance can be made; everything is reached through the
 * companion object.
 */
class InboxUserNotLoginFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality over all six arguments. Being private means only the
   * companion factory can create it, and callers see it only as NavDirections.
   */
  private data class ActionNotificationInboxFragmentToOrderSetupNavGraph(
    public val locationSource: String,
    public val comeFromHomeScreen: Boolean,
    public val showNearbyLocations: Boolean,
    public val nearbyLocationId: Int,
    public val startNewOrder: Boolean = false,
    public val defaultTabIndex: LocationsFragment.LocationTabs =
        LocationsFragment.LocationTabs.PICK_UP
  ) : NavDirections {
    override public val actionId: Int
      get() = R.id.action_notification_inbox_fragment_to_order_setup_nav_graph

    /**
     * The Bundle keys must match the argument names declared for this action in the navigation
     * graph, or the destination will not find the values under those names.
     */
    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("locationSource", this.locationSource)
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("showNearbyLocations", this.showNearbyLocations)
        result.putInt("nearbyLocationId", this.nearbyLocationId)
        result.putBoolean("startNewOrder", this.startNewOrder)
        // The check tests the declared type, not the runtime value. Parcelable is tried first, so
        // it wins if the type is both. If the type is neither, defaultTabIndex is left out of the
        // Bundle.
        if (Parcelable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
          result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LocationsFragment.LocationTabs::class.java)) {
          result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
        }
        // startNewOrder and defaultTabIndex are always written, even when they hold their
        // defaults, so the receiver never has to supply its own fallback.
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries just the action ID with an empty argument Bundle.
     */
    public fun actionHomeFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_account_overview_fragment)

    /**
     * These defaults must stay in step with the data class defaults. For example, a call with
     * ("home", true, false, 0) yields a Bundle with startNewOrder=false and
     * defaultTabIndex=PICK_UP.
     */
    public fun actionNotificationInboxFragmentToOrderSetupNavGraph(
      locationSource: String,
      comeFromHomeScreen: Boolean,
      showNearbyLocations: Boolean,
      nearbyLocationId: Int,
      startNewOrder: Boolean = false,
      defaultTabIndex: LocationsFragment.LocationTabs = LocationsFragment.LocationTabs.PICK_UP
    ): NavDirections =
        ActionNotificationInboxFragmentToOrderSetupNavGraph(locationSource,
        comeFromHomeScreen, showNearbyLocations, nearbyLocationId, startNewOrder, defaultTabIndex)

    /**
     * From here on, each function forwards its arguments unchanged and in the same order to
     * NavGraphDirections. The action ID and the Bundle contents are decided there.
     */
    public fun debugFragmentAction(): NavDirections = NavGraphDirections.debugFragmentAction()

    public fun showSelectOrderTypeDialog(): NavDirections =
        NavGraphDirections.showSelectOrderTypeDialog()

    public fun showGenericDialog(): NavDirections = NavGraphDirections.showGenericDialog()

    public fun actionMainNavToCheckoutNavGraph(): NavDirections =
        NavGraphDirections.actionMainNavToCheckoutNavGraph()

    public fun actionHomeFragment(): NavDirections = NavGraphDirections.actionHomeFragment()

    public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutFragment()

    /**
     * Only phoneNumber is required; the five flags all default to false.
     */
    public fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false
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
     * paymentMethod has no default, so callers must pass it, even as null. isNewCard is the one
     * flag here that defaults to true.
     */
    public fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false
    ): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout,
        isNewCard, hasExistingCards, displayError)

    public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * By default, productPosition is -1, product is null, choices is 0 and radioGroupTarget is
     * UNDEFINED. All of them are forwarded without checks.
     */
    public fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0
    ): NavDirections =
        NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    /**
     * This takes no arguments, so the direction it returns adds nothing beyond what
     * NavGraphDirections builds.
     */
    public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
