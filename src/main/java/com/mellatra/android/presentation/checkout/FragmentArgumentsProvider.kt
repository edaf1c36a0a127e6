/*
 * Returns the fragment's arguments bundle, failing with an IllegalStateException that names the
 * fragment when none were set.
 */
package com.mellatra.android.presentation.checkout

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
    public operator override fun invoke(): Bundle {
        return (fragment.getArguments() ?: throw IllegalStateException("Fragment " + fragment + " has null arguments"))
    }
}
