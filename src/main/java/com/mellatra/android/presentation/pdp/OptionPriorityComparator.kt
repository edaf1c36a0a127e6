/*
 * Orders Option items ascending by the integer in their "priority-order" metadata; a missing list,
 * entry or non-numeric value counts as Int.MAX_VALUE and sorts last.
 */
package com.mellatra.android.presentation.pdp

import com.mellatra.android.data.menu.Option

class OptionPriorityComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        fun getPriority(thing: T): Int {
            // Unchecked cast, so comparing non-Option elements throws ClassCastException.
            val option = thing as Option

            return option.metadataList
                ?.firstOrNull { item -> item.key == "priority-order"}
                ?.value
                ?.toString()?.toIntOrNull()
                ?: Int.MAX_VALUE
        }

        return compareValues(getPriority(a), getPriority(b))
    }
}
