package com.mellatra.android.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.braze.ui.contentcards.ContentCardsFragment
import com.mellatra.android.R

/**
 * Braze's content cards list on a white background; the offers inbox hosts it at
 * inbox_container_fragment and reads its cards and list from it.
 */
class WhiteContentCardsFragment : ContentCardsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        return view
    }
}
