/*
 * A Runnable that resumes the fragment's postponed enter transition when it runs.
 */
package com.mellatra.android.presentation.pdp

import android.view.View

class ProductDetailPageFragmentPreDrawRunnable(
    val view: View,
    val fragment: ProductDetailPageFragment
) : Runnable {
    override fun run() {
        fragment.startPostponedEnterTransition()
    }
}
