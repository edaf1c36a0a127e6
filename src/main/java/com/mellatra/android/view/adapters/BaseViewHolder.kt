/*
 * ViewHolder base that binds one item together with its adapter position. T is contravariant
 * (`in`), so a holder for a supertype can bind subtype items.
 */
package com.mellatra.android.view.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T, position: Int)
}
