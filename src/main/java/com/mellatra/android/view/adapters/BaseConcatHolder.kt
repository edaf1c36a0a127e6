/*
 * ViewHolder base whose bind receives an entire adapter of type T, not a single item.
 */
package com.mellatra.android.view.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseConcatHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(adapter: T)
}
