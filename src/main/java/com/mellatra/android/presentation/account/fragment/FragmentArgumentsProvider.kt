/*
 * Returns the fragment's arguments Bundle, throwing IllegalStateException naming the fragment when
 * no arguments were set.
 */
package com.mellatra.android.presentation.account.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
    private val fragment: Fragment,
) : () -> Bundle by {
    fragment.arguments ?: error("Fragment $fragment has null arguments")
}
