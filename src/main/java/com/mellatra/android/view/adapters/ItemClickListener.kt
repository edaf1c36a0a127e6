/*
 * Callback for short and long clicks on a list item, identified by its position.
 */
package com.mellatra.android.view.adapters

interface ItemClickListener {
    fun onItemClick(position: Int)
    fun onLongItemClick(position: Int)
}
