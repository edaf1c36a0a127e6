/*
 * Packs the texts, accessibility labels, button colours, request key and flags for the dialog
 * behind show_select_order_type_dialog into one navigation action. Callers go through the
 * companion factory, which fills the private data class. The navigation component then reads
 * actionId and arguments, and the arguments getter copies each field into a Bundle under fixed
 * string keys that the receiving screen must read back by the same names.
 */
package com.mellatra.android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point, and the outer class
 * holds no state.
 */
public class SelectOrderTypeDialogNavGraphDirections private constructor() {
  /**
   * Private, so callers only ever see NavDirections; being a data class, two instances with equal
   * fields compare equal.
   */
  private data class ShowSelectOrderTypeDialog(
    public val title: String,
    public val message: String,
    public val leftButtonText: String,
    public val leftButtonContentDescription: String,
    public val rightButtonText: String,
    public val rightButtonContentDescription: String,
    public val bottomText: String?,
    public val closeCtaContentDescription: String,
    public val locationSource: String,
    public val requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
    public val leftButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
    public val rightButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
    public val isDaasAvailable: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.show_select_order_type_dialog

    /**
     * Each cast runs only after isAssignableFrom confirms the interface, so the value goes through
     * whichever of Parcelable or Serializable its class implements; if it implements neither, that
     * key is left out.
     */
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changing one does not affect this object.
        val result = Bundle()
        // Parcelable is tried first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          result.putParcelable("requestKey", this.requestKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          result.putSerializable("requestKey", this.requestKey as Serializable)
        }
        result.putString("title", this.title)
        result.putString("message", this.message)
        result.putString("leftButtonText", this.leftButtonText)
        result.putString("leftButtonContentDescription", this.leftButtonContentDescription)
        result.putString("rightButtonText", this.rightButtonText)
        result.putString("rightButtonContentDescription", this.rightButtonContentDescription)
        // The key here is "bottom_text", not the property name, so readers must use that spelling;
        // a null bottomText is stored as a null entry.
        result.putString("bottom_text", this.bottomText)
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putParcelable("leftButtonColor", this.leftButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putSerializable("leftButtonColor", this.leftButtonColor as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putParcelable("rightButtonColor", this.rightButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putSerializable("rightButtonColor", this.rightButtonColor as Serializable)
        }
        result.putBoolean("isDaasAvailable", this.isDaasAvailable)
        result.putString("closeCtaContentDescription", this.closeCtaContentDescription)
        result.putString("locationSource", this.locationSource)
        return result
      }
  }

  public companion object {
    /**
     * Returns the interface type only; any omitted parameters become DEFAULT, GREEN, GREEN and
     * true.
     */
    public fun showSelectOrderTypeDialog(
      title: String,
      message: String,
      leftButtonText: String,
      leftButtonContentDescription: String,
      rightButtonText: String,
      rightButtonContentDescription: String,
      bottomText: String?,
      closeCtaContentDescription: String,
      locationSource: String,
      requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
      leftButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
      rightButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
      isDaasAvailable: Boolean = true,
    ): NavDirections = ShowSelectOrderTypeDialog(
      title = title,
      message = message,
      leftButtonText = leftButtonText,
      leftButtonContentDescription = leftButtonContentDescription,
      rightButtonText = rightButtonText,
      rightButtonContentDescription = rightButtonContentDescription,
      bottomText = bottomText,
      closeCtaContentDescription = closeCtaContentDescription,
      locationSource = locationSource,
      requestKey = requestKey,
      leftButtonColor = leftButtonColor,
      rightButtonColor = rightButtonColor,
      isDaasAvailable = isDaasAvailable
    )
  }
}
