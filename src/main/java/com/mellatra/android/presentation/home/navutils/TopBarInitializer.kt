/*
 * Drives the top bar's views from its binding. The binding's views are first gathered into a
 * TopBarConfig, and the base containers are made visible. A location state is then applied, and
 * the oloId flag chooses between the pick-up layout and the select-location layout. Both layouts
 * write to the same two text views, switch the location text between medium and bold, and hide the
 * bag container.
 */
package com.mellatra.android.presentation.home.navutils

import com.mellatra.android.R
import com.mellatra.android.databinding.TopbarLayoutBinding
import com.mellatra.android.presentation.home.HomeFragment
import com.mellatra.android.util.TopBarConfig
import com.mellatra.android.util.hide
import com.mellatra.android.util.orderLocationTextView
import com.mellatra.android.util.show

object TopBarInitializer {

    /**
     * Both badge counters come from nested notification layouts, each of which exposes a view
     * named itemBadgeCounter.
     */
    fun buildConfig(binding: TopbarLayoutBinding): TopBarConfig {
        return TopBarConfig(
            menusImageViewContainer = binding.menusImageViewContainer,
            bagContainer = binding.bagContainer,
            orderInfoContainer = binding.orderInfoContainer,
            orderNowCtaContainer = binding.orderNowCtaContainer,
            orderNowCta = binding.orderNowCta,
            orderModeTextView = binding.orderModeTextView,
            orderLocationTextView = binding.orderLocationTextView,
            orderTimeTextView = binding.orderTimeTextView,
            bellContainer = binding.bellContainer,
            mellaTraLogo = binding.mellaTraLogo,
            bellBadgeCounter = binding.bellNotificationLayout.itemBadgeCounter,
            bagBadgeCounter = binding.bagNotificationLayout.itemBadgeCounter,
        )
    }

    /**
     * This method only shows views and never hides any, so it re-shows the ORDER NOW container;
     * applyLocationState must run afterwards for that container's visibility to match the
     * location.
     */
    fun applyTopBarBaselineVisibility(binding: TopbarLayoutBinding, config: TopBarConfig) {
        show(config.orderInfoContainer)
        show(config.orderNowCtaContainer)
        show(config.menusImageViewContainer)
        show(binding.appBarLayout)
    }

    /**
     * If we have an oloId -> "pick up at" + location name, ORDER NOW and bag hidden.
     * If no oloId -> "select your location" + ORDER NOW visible, bag hidden.
     */
    fun applyLocationState(
        config: TopBarConfig,
        state: HomeFragment.TopBarLocationState,
        strings: TopBarStrings
    ) {
        val hasLocation = state.hasOloId

        if (hasLocation) applySelectedLocationState(config, state, strings)
        else applyNoLocationState(config, strings)
    }

    fun applySelectedLocationState(
        config: TopBarConfig,
        state: HomeFragment.TopBarLocationState,
        strings: TopBarStrings
    ) {
        // The style is set on every call because the same text view alternates between this medium
        // style and the bold style used in applyNoLocationState.
        config.orderLocationTextView.orderLocationTextView(
            style = R.style.MellaTraTextView_BodyExtraSmall_Medium,
            fontId = R.font.jost_medium
        )

        config.orderModeTextView.text = strings.pickUpAt
        config.orderLocationTextView.text = state.name

        show(config.orderInfoContainer)
        hide(config.orderNowCtaContainer)
        hide(config.bagContainer)
    }

    fun applyNoLocationState(
        config: TopBarConfig,
        strings: TopBarStrings
    ) {
        config.orderLocationTextView.orderLocationTextView(
            style = R.style.MellaTraTextView_BodyExtraSmall_Bold,
            fontId = R.font.jost_bold
        )

        // Clearing the mode text keeps a previous pick-up label from staying beside the select
        // prompt.
        config.orderModeTextView.text = ""
        config.orderLocationTextView.text = strings.selectYourLocation

        show(config.orderInfoContainer)
        show(config.orderNowCtaContainer)
        hide(config.bagContainer)
    }

    /**
     * The label text comes from the caller, and this object resolves no string resources itself.
     */
    data class TopBarStrings(
        val pickUpAt: String,
        val selectYourLocation: String
    )
}
