/*
 * Supplies a fragment's arguments bundle on demand and throws IllegalStateException if the
 * fragment has no arguments set.
 */
package com.mellatra.android.presentation.pdp

import android.os.Bundle
import androidx.fragment.app.Fragment

class ProductDetailPageFragmentNavArgsLambda(
    val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val result = fragment.arguments
        return result
            ?: throw IllegalStateException(
                "Fragment $fragment has null arguments"
            )
    }
}
