/*
 * Builds and shows a small alert dialog in two stages: with(context) starts a builder, the chained
 * setters record title, description and buttons, and show() creates the AlertDialog from whatever
 * was set. The dialog cannot be cancelled by back press or an outside tap, so its buttons are the
 * only way out; a button whose text was never set is left off, and with neither set the dialog
 * offers no control to close it.
 */
package com.mellatra.android.presentation.checkout.order

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A small alert dialog with a title, a description, a primary button and a close button, each
 * button running its action after the dialog closes.
 */
class DialogBuilder private constructor(private val context: Context) {

    private var title: String? = null
    private var description: String? = null
    @StringRes
    private var primaryButtonText: Int? = null
    private var onPrimary: (() -> Unit)? = null
    @StringRes
    private var closeButtonText: Int? = null
    private var onClose: (() -> Unit)? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setDescription(description: String) = apply { this.description = description }

    fun setPrimaryButton(@StringRes text: Int, onClick: () -> Unit) = apply {
        primaryButtonText = text
        onPrimary = onClick
    }

    fun setCloseButton(@StringRes text: Int, onClick: () -> Unit) = apply {
        closeButtonText = text
        onClose = onClick
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(description)
            .setCancelable(false)
        primaryButtonText?.let { text ->
            builder.setPositiveButton(text) { dialog, _ ->
                dialog.dismiss()
                // The action runs after dismissal, so it can open another dialog or navigate away.
                onPrimary?.invoke()
            }
        }
        closeButtonText?.let { text ->
            builder.setNegativeButton(text) { dialog, _ ->
                dialog.dismiss()
                onClose?.invoke()
            }
        }
        return builder.show()
    }

    companion object {
        /**
         * The only way to get a builder, since the constructor is private.
         */
        fun with(context: Context) = DialogBuilder(context)
    }
}
