/*
 * Builds the navigation action that opens a generic dialog, carrying its title, texts, button
 * colour, request key and optional extra info as Bundle arguments. The companion's
 * showGenericDialog is the only way in. It fills the defaults (DEFAULT key, BLACK colour, null for
 * the rest) and returns a private data class. That class's arguments getter writes every field
 * under a fixed string key each time it is read.
 */
package com.mellatra.android

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mellatra.android.presentation.error.ExtraInfo
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import java.io.Serializable

public class GenericDialogNavGraphDirections private constructor() {
  private data class ShowGenericDialog(
    public val title: String,
    public val message: String?,
    public val positiveButtonText: String,
    public val requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
    public val negativeLinkText: String? = null,
    public val positiveButtonColor: PositiveButtonColors = PositiveButtonColors.BLACK,
    public val infoMessage: String? = null,
    public val extraInfo: ExtraInfo? = null,
    public val closeButtonContentDescription: String? = null,
    public val negativeButtonText: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.show_generic_dialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Whether requestKey can be stored is decided at runtime from its type. If
        // GenericDialogKey implements Parcelable it is put as a parcelable, otherwise as
        // Serializable. If it implements neither, no requestKey entry is written at all.
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          result.putParcelable("requestKey", this.requestKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          result.putSerializable("requestKey", this.requestKey as Serializable)
        }
        result.putString("title", this.title)
        // A null message is still put, so the key exists and holds null rather than being absent.
        // The same holds for every nullable string below.
        result.putString("message", this.message)
        result.putString("positiveButtonText", this.positiveButtonText)
        result.putString("negativeLinkText", this.negativeLinkText)
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putParcelable("positiveButtonColor", this.positiveButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          result.putSerializable("positiveButtonColor", this.positiveButtonColor as Serializable)
        }
        result.putString("infoMessage", this.infoMessage)
        if (Parcelable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
          // This cast is to a nullable type, so a null extraInfo is stored as a null entry instead
          // of failing the cast. requestKey and positiveButtonColor are non-null, so they are cast
          // without the question mark.
          result.putParcelable("extraInfo", this.extraInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
          result.putSerializable("extraInfo", this.extraInfo as Serializable?)
        }
        result.putString("closeButtonContentDescription", this.closeButtonContentDescription)
        result.putString("negativeButtonText", this.negativeButtonText)
        return result
      }
  }

  public companion object {
    /**
     * Only title, message and positiveButtonText have no default. Message may be null, but it must
     * be passed explicitly.
     */
    public fun showGenericDialog(
      title: String,
      message: String?,
      positiveButtonText: String,
      requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
      negativeLinkText: String? = null,
      positiveButtonColor: PositiveButtonColors = PositiveButtonColors.BLACK,
      infoMessage: String? = null,
      extraInfo: ExtraInfo? = null,
      closeButtonContentDescription: String? = null,
      negativeButtonText: String? = null,
    ): NavDirections =
        ShowGenericDialog(
        title,
        message,
        positiveButtonText,
        requestKey,
        negativeLinkText,
        positiveButtonColor,
        infoMessage,
        extraInfo,
        closeButtonContentDescription,
        negativeButtonText
        )
  }
}
