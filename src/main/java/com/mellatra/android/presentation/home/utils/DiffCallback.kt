package com.mellatra.android.presentation.home.utils

import androidx.recyclerview.widget.DiffUtil

/**
 * A reusable DiffUtil.ItemCallback helper.
 *
 * Usage:
 * ```
 * val diffCallback = DiffCallback<MenuItem>(
 *     areItemsSame = { old, new -> old.id == new.id },
 *     areContentsSame = { old, new -> old == new }
 * )
 * ```
 *
 * @param areItemsSame       checks if two items represent the same object (usually by ID)
 * @param areContentsSame    checks if two items are fully identical (equals by default)
 */

class DiffCallback<T : Any>(
    private val areItemsSame: (T, T) -> Boolean,
    private val areContentsSame: (T, T) -> Boolean = { old, new -> old == new }
) : DiffUtil.ItemCallback<T>() {

    // True means the same item, possibly changed; DiffUtil then asks areContentsTheSame whether to
    // rebind it.
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        areItemsSame(oldItem, newItem)

    // The default uses equals, so data classes compare all their properties.
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        areContentsSame(oldItem, newItem)
}
