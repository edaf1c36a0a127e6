/*
 * Offers a single entry point for navigating to the generic dialog. It forwards every argument by
 * name to GenericDialogNavGraphDirections.showGenericDialog, and its defaults repeat those of
 * GenericDialogFragmentArgs.
 */
package com.mellatra.android.presentation.error

import androidx.navigation.NavDirections
import com.mellatra.android.GenericDialogNavGraphDirections

/**
 * The private constructor means the class is only used through its companion function.
 */
public class GenericDialogFragmentDirections private constructor() {
  public companion object {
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
    ): NavDirections = GenericDialogNavGraphDirections.showGenericDialog(
      title = title,
      message = message,
      positiveButtonText = positiveButtonText,
      requestKey = requestKey,
      negativeLinkText = negativeLinkText,
      positiveButtonColor = positiveButtonColor,
      infoMessage = infoMessage,
      extraInfo = extraInfo,
      closeButtonContentDescription = closeButtonContentDescription,
      negativeButtonText = negativeButtonText)
  }
}
