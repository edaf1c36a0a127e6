/*
 * Builds navigation direction objects that pair a navigation action id with the argument Bundle
 * for that action, ready to hand to a NavController. Callers reach everything through the
 * companion factory functions. Actions without arguments are wrapped in ActionOnlyNavDirections.
 * Actions with arguments return a private data class whose arguments getter writes each property
 * into a Bundle, keyed by the property's name. Object-typed arguments are stored as Parcelable or
 * Serializable, depending on which interface their class implements, and that check runs every
 * time the Bundle is built.
 */
package com.mellatra.android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import java.io.Serializable

/**
 * The private constructor keeps the outer class from being instantiated, so the companion
 * functions are the only way to get a NavDirections from it.
 */
class NavGraphDirections private constructor() {
  /**
   * Being a data class, two instances with the same six values are equal and hash alike; only
   * phoneNumber must be supplied, and every flag defaults to false.
   */
  private data class ActionPhoneNumberVerificationFragment(
    public val phoneNumber: String,
    public val comingFromSignUp: Boolean = false,
    public val comingFromProfileUpdate: Boolean = false,
    public val comingFromContactInfo: Boolean = false,
    public val isCommRespDataNull: Boolean = false,
    public val isSocialSignUp: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_phone_number_verification_fragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A fresh Bundle is built on every read, so a receiver that mutates it cannot change what
        // later reads return. Each key string must match the argument name the destination reads
        // back; the order of the puts does not matter.
        val result = Bundle()
        result.putBoolean("comingFromSignUp", this.comingFromSignUp)
        result.putBoolean("comingFromProfileUpdate", this.comingFromProfileUpdate)
        result.putBoolean("comingFromContactInfo", this.comingFromContactInfo)
        result.putString("phoneNumber", this.phoneNumber)
        result.putBoolean("isCommRespDataNull", this.isCommRespDataNull)
        result.putBoolean("isSocialSignUp", this.isSocialSignUp)
        return result
      }
  }

  private data class ActionGlobalPaymentMethodsFragment(
    public val comeFromCheckout: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_payment_methods_fragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        return result
      }
  }

  private data class ActionGlobalCarInfoDialogFragmentExt(
    public val comeFromBagScreen: Boolean,
    public val radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
    public val productPosition: Int = -1,
    public val product: TrayDetailProduct? = null,
    public val choices: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_car_info_dialog_fragment_ext

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a class implementing both is stored with
        // putParcelable. If Target implements neither interface, no radioGroupTarget entry is
        // written and no error is raised, unlike the CreditCard case below.
        if (Parcelable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
          result.putParcelable("radioGroupTarget", this.radioGroupTarget as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RadioGroupDialogFragment.Target::class.java)) {
          result.putSerializable("radioGroupTarget", this.radioGroupTarget as Serializable)
        }
        result.putInt("productPosition", this.productPosition)
        // product may be null; the nullable cast lets a null value be stored under the "product"
        // key instead of failing the cast.
        if (Parcelable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
          result.putParcelable("product", this.product as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TrayDetailProduct::class.java)) {
          result.putSerializable("product", this.product as Serializable?)
        }
        result.putInt("choices", this.choices)
        result.putBoolean("comeFromBagScreen", this.comeFromBagScreen)
        return result
      }
  }

  private data class ActionGlobalPaymentNewCardFragment(
    public val paymentMethod: CreditCard?,
    public val comeFromCheckout: Boolean = false,
    public val isNewCard: Boolean = true,
    public val hasExistingCards: Boolean = false,
    public val displayError: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_payment_new_card_fragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("comeFromCheckout", this.comeFromCheckout)
        result.putBoolean("isNewCard", this.isNewCard)
        // When CreditCard implements neither interface, the exception is thrown when arguments is
        // read, which is at navigation time rather than when the direction is created. A null
        // paymentMethod is still written under its key.
        if (Parcelable::class.java.isAssignableFrom(CreditCard::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreditCard::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable?)
        } else {
          throw UnsupportedOperationException(CreditCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("hasExistingCards", this.hasExistingCards)
        result.putBoolean("displayError", this.displayError)
        return result
      }
  }

  /**
   * These functions are the public entry points; each returns a new NavDirections on every call.
   */
  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, and its arguments are an empty Bundle,
     * so destinations reached this way receive no values.
     */
    public fun debugFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.debug_fragment_action)

    public fun showSelectOrderTypeDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.show_select_order_type_dialog)

    public fun showGenericDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.show_generic_dialog)

    public fun actionMainNavToCheckoutNavGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_nav_to_checkout_nav_graph)

    public fun actionHomeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_home_fragment)

    public fun actionTrayDetailFragmentToCheckoutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tray_detail_fragment_to_checkout_fragment)

    /**
     * Example: calling this with a phone number p and comingFromSignUp = true yields a Bundle with
     * phoneNumber = p, comingFromSignUp = true, and the other four flags false.
     */
    public fun actionPhoneNumberVerificationFragment(
      phoneNumber: String,
      comingFromSignUp: Boolean = false,
      comingFromProfileUpdate: Boolean = false,
      comingFromContactInfo: Boolean = false,
      isCommRespDataNull: Boolean = false,
      isSocialSignUp: Boolean = false,
    ): NavDirections = ActionPhoneNumberVerificationFragment(phoneNumber, comingFromSignUp,
        comingFromProfileUpdate, comingFromContactInfo, isCommRespDataNull, isSocialSignUp)

    public fun actionPhoneNumberVerificationFragmentToCheckoutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_phone_number_verification_fragment_to_checkout_fragment)

    public fun actionTrayDetailFragmentToCheckoutPaymentTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tray_detail_fragment_to_checkout_payment_type_fragment)

    public fun actionGlobalPaymentMethodsFragment(comeFromCheckout: Boolean = false): NavDirections =
        ActionGlobalPaymentMethodsFragment(comeFromCheckout)

    /**
     * paymentMethod has no default, so every caller must pass it explicitly, even when it is null.
     * isNewCard is the only flag here that defaults to true.
     */
    public fun actionGlobalPaymentNewCardFragment(
      paymentMethod: CreditCard?,
      comeFromCheckout: Boolean = false,
      isNewCard: Boolean = true,
      hasExistingCards: Boolean = false,
      displayError: Boolean = false,
    ): NavDirections = ActionGlobalPaymentNewCardFragment(paymentMethod, comeFromCheckout, isNewCard,
        hasExistingCards, displayError)

    public fun actionGlobalPaymentGiftCardDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_payment_gift_card_details_fragment)

    public fun actionGlobalPaymentNewGiftCardFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_payment_new_gift_card_fragment)

    /**
     * Only comeFromBagScreen is required. Called with just true, the Bundle holds productPosition
     * -1, choices 0, a null product and the UNDEFINED target, the last two written only if their
     * classes are Parcelable or Serializable.
     */
    public fun actionGlobalCarInfoDialogFragmentExt(
      comeFromBagScreen: Boolean,
      radioGroupTarget: RadioGroupDialogFragment.Target = RadioGroupDialogFragment.Target.UNDEFINED,
      productPosition: Int = -1,
      product: TrayDetailProduct? = null,
      choices: Int = 0,
    ): NavDirections = ActionGlobalCarInfoDialogFragmentExt(comeFromBagScreen, radioGroupTarget,
        productPosition, product, choices)

    /**
     * Like the other argument-free actions, this one passes only its id, and the destination gets
     * an empty Bundle.
     */
    public fun actionToOpenRyoSurveyWebViewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_open_ryo_survey_web_view_fragment)
  }
}
