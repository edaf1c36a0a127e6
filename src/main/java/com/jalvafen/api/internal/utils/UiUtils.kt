/*
 * Treats a view as a widget only when it is a Spinner or a RecyclerView.
 */
package com.jalvafen.api.internal.utils

import android.view.View
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

internal object UiUtils {
    fun isWidget(view: View): Boolean =
        view is Spinner || view is RecyclerView
}
