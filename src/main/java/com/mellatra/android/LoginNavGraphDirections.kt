/*
 * Builds NavDirections objects for the login flow's two actions, each pairing an action id with
 * its argument Bundle. Callers reach them only through the companion's factory functions, because
 * the outer constructor and the argument-carrying data class are both private. The Bundle is built
 * anew each time arguments is read.
 */
package com.mellatra.android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.data.order.model.GuestUserBody
import java.io.Serializable

class LoginNavGraphDirections private constructor() {
  private data class ActionLoginFragmentToCreatePasswordFragment(
    public val guestUserInfo: GuestUserBody,
    public val isGuest: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_login_fragment_to_create_password_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isGuest", this.isGuest)
        // The type check decides how guestUserInfo is stored: Parcelable is tried first, then
        // Serializable. A type with neither makes every read of arguments throw.
        if (Parcelable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putParcelable("guestUserInfo", this.guestUserInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GuestUserBody::class.java)) {
          result.putSerializable("guestUserInfo", this.guestUserInfo as Serializable)
        } else {
          throw UnsupportedOperationException(GuestUserBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * isGuest defaults to false, so a call that passes only guestUserInfo stores isGuest=false in
     * the Bundle.
     */
    public fun actionLoginFragmentToCreatePasswordFragment(guestUserInfo: GuestUserBody,
        isGuest: Boolean = false): NavDirections = ActionLoginFragmentToCreatePasswordFragment(guestUserInfo,
        isGuest)

    /**
     * This action carries no arguments, so only the action id is passed.
     */
    public fun showGenericDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.show_generic_dialog)
  }
}
