/*
 * Builds the NavDirections that can be taken from the notification inbox screen. One action
 * belongs only to this screen and carries its arguments in a private data class, whose bundle is
 * put together on demand. Another action takes no arguments, and the rest pass straight through to
 * the graph-wide NavGraphDirections helpers. The private constructor leaves the companion
 * functions as the only way in.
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
import com.mellatra.android.presentation.location.LocationsFragment.LocationTabs
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import java.io.Serializable

class NotificationInboxFragmentDirections private constructor() {
  private data class ActionNotificationInboxFragmentToOrderSetupNavGraph(
    val locationSource: String,
    val comeFromHomeScreen: Boolean,
    val showNearbyLocations: Boolean,
    val nearbyLocationId: Int,
    val startNewOrder: Boolean = false,
    val defaultTabIndex: LocationTabs = LocationTabs.PICK_UP,
  ) : NavDirections {
    /**
     * The action id is fixed and stays the same for every instance, whatever the arguments.
     */
    override val actionId: Int = R.id.action_notification_inbox_fragment_to_order_setup_nav_graph

    /**
     * This is recomputed on every read, so each access returns a new Bundle that holds all six
     * arguments, defaults included.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("locationSource", this.locationSource)
        result.putBoolean("comeFromHomeScreen", this.comeFromHomeScreen)
        result.putBoolean("showNearbyLocations", this.showNearbyLocations)
        result.putInt("nearbyLocationId", this.nearbyLocationId)
        result.putBoolean("startNewOrder", this.startNewOrder)
        // The check is made against the class, so the Parcelable branch wins whenever LocationTabs
        // implements Parcelable, even if it is also Serializable. If it implements neither,
        // defaultTabIndex is left out of the bundle altogether.
        if (Parcelable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putParcelable("defaultTabIndex", this.defaultTabIndex as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LocationTabs::class.java)) {
          result.putSerializable("defaultTabIndex", this.defaultTabIndex as Serializable)
        }
        return result
      }
  }

  companion object {
    /**
     * This action takes no arguments, so ActionOnlyNavDirections with just the id is enough, and
     * its argument bundle is empty.
     */
    fun actionHomeFragmentToAccountOverviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_fragment_to_account_overview_fragment)

    /**
     * This is the only factory for the private data class. If startNewOrder and defaultTabIndex
     * are left out, they default to false and PICK_UP.
     */
    fun actionNotificationInboxFragmentToOrderSetupNavGraph(
      locationSource: String,
      comeFromHomeScreen: Boolean,
      showNearbyLocations: Boolean,
      nearbyLocationId: Int,
      startNewOrder: Boolean = false,
      defaultTabIndex: LocationTabs = LocationTabs.PICK_UP,
    ): NavDirections = ActionNotificationInboxFragmentToOrderSetupNavGraph(
      locationSource,
      comeFromHomeScreen,
      showNearbyLocations,
      nearbyLocationId,
      startNewOrder,
      defaultTabIndex,
    )

    /**
     * From here on, each function passes every argument, in the same order, to the matching
     * NavGraphDirections function. The defaults declared here are therefore applied before
     * forwarding, and the graph-wide defaults are never used.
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
     * phoneNumber is the only required argument, and the five flags default to false.
     */
    fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false,
    ): NavDirections = NavGraphDirections.actionPhoneNumberVerificationFragment(
      phoneNumber,
      comingFromSignUp,
      comingFromProfileUpdate,
      comingFromContactInfo,
      isCommRespDataNull,
      isSocialSignUp,
    )

    fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        NavGraphDirections.actionPhoneNumberVerificationFragmentToCheckoutFragment()

    fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        NavGraphDirections.actionTrayDetailFragmentToCheckoutPaymentTypeFragment()

    /**
     * comeFromCheckout defaults to false when the caller leaves it out.
     */
    fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        NavGraphDirections.actionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod is nullable but has no default, so callers must pass it explicitly, even as
     * null. isNewCard is the only flag here that defaults to true.
     */
    fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false,
    ): NavDirections = NavGraphDirections.actionGlobalPaymentNewCardFragment(
      paymentMethod,
      comeFromCheckout,
      isNewCard,
      hasExistingCards,
      displayError,
    )

    fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentGiftCardDetailsFragment()

    fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        NavGraphDirections.actionGlobalPaymentNewGiftCardFragment()

    /**
     * When only comeFromBagScreen is given, the target is Target.UNDEFINED, productPosition is -1,
     * product is null and choices is zero.
     */
    fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen,
      radioGroupTarget,
      productPosition,
      product,
      choices,
    )

    fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        NavGraphDirections.actionToOpenRyoSurveyWebViewFragment()
  }
}
