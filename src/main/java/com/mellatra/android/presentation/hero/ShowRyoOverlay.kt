/*
 * Extends HeroPageFragment so the page binding's embedded overlay can be filled in and wired from
 * the fragment.
 */
package com.mellatra.android.presentation.hero

import androidx.navigation.fragment.findNavController
import com.mellatra.android.databinding.FragmentHeroPageBinding
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener

// Shows the order-rating overlay and opens the survey when its button is tapped.
internal fun HeroPageFragment.showRyoOverlay(binding: FragmentHeroPageBinding, description: String) {
    with(binding) {
        show(overlayRyoComponent.root)
        // The given text replaces any earlier description on each call.
        overlayRyoComponent.descriptionTextView.text = description
        overlayRyoComponent.rateOrderCta.setSafeOnClickListener {
            // Uses the fragment's own nav controller with the generated directions action, which
            // takes no arguments.
            findNavController().navigate(
                HeroPageFragmentDirections.actionToOpenRyoSurveyWebViewFragment()
            )
        }
    }
}
