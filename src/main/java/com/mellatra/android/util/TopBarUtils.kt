/*
 * Wires a fragment's top bar to its view models and keeps the header showing the current location,
 * order mode and pickup or delivery time. setupTopBar binds the click handlers once, then starts a
 * lifecycle-bound collection. That collection combines the current location, tray and pickup time
 * into a HeaderUi value and renders it. Each collected value also updates a NavState held by
 * setupTopBar, and the location entry click handlers read that NavState to choose the location
 * screen and log analytics. Time text comes from an explicit pickup time string when it holds "am"
 * or "pm", otherwise from the location's ordering status, prep duration and first timeslot.
 */
package com.mellatra.android.util

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO
import android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.model.DeliveryLocationEvent
import com.mellatra.android.data.analytic.model.PickupLocationEvent
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.model.LocationOrderingStatus.CLOSED
import com.mellatra.android.data.location.model.LocationOrderingStatus.ONLINE_ORDERING_UNAVAILABLE
import com.mellatra.android.data.location.model.LocationOrderingStatus.OPEN
import com.mellatra.android.data.location.model.LocationOrderingStatus.TEMPORARILY_CLOSED
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.contentcards.ContentCardViewModel
import com.mellatra.android.presentation.home.ItemBadgeUtility
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.location.LocationsFragment
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.Utils.Companion.getDeviceTimeZone
import com.mellatra.android.util.Utils.Companion.nextAvailableZonedDateTimeToTimeString
import com.mellatra.android.util.Utils.Companion.parseToZonedDateTime
import com.mellatra.android.util.ui.setSafeOnClickListener
import java.time.Duration
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

object TopBarUtils {

    /**
     * Resolves the three header strings once per setup so rendering and click handling do not look
     * up resources on every emission.
     */
    private data class TopBarStrings(
        val selectLocationText: String,
        val deliveryToText: String,
        val pickupAtText: String
    ) {
        companion object {
            fun from(fragment: BaseFragment): TopBarStrings =
                TopBarStrings(
                    selectLocationText = fragment.getString(R.string.select_your_location),
                    deliveryToText = fragment.getString(R.string.delivery_to),
                    pickupAtText = fragment.getString(R.string.pick_up_at),
                )
        }
    }

    /**
     * Snapshot of what a location entry click needs; defaultTab picks which tab of the location
     * screen opens and which analytics event is logged.
     */
    private data class NavState(
        val hasLocation: Boolean,
        val oloId: Int,
        val defaultTab: LocationsFragment.LocationTabs,
    ) {
        companion object {
            /**
             * Used before the first header emission and whenever the header shows no location, so
             * a click in those states opens the location screen with olo id 0.
             */
            fun noLocation(): NavState = NavState(
                hasLocation = false,
                oloId = 0,
                defaultTab = LocationsFragment.LocationTabs.PICK_UP,
            )
        }
    }

    /**
     * Equality of these data classes lets the final distinctUntilChanged in headerUiFlow drop
     * renders whose visible content did not change.
     */
    private sealed class HeaderUi {
        data class NoLocation(val ctaText: String) : HeaderUi()
        data class HasLocation(
            val isDelivery: Boolean,
            val oloId: Int,
            val locationText: String,
            val timeText: String,
        ) : HeaderUi()
    }

    /**
     * View tag key under which setTextAppearanceIfDifferent stores the last applied style
     * resource.
     */
    private val TAG_TEXT_APPEARANCE_KEY: Int = R.id.tag_topbar_text_appearance

    /**
     * Must be called with the fragment's views already created, since it binds listeners on the
     * TopBarConfig views right away.
     */
    fun setupTopBar(
        fragment: BaseFragment,
        lifecycleOwner: LifecycleOwner,
        config: TopBarConfig,
        menuVm: MenuCategoryViewModel,
        contentCardsVm: ContentCardViewModel,
        checkoutVm: CheckoutViewModel,
        locationSourceForCta: String,
    ) {
        val strings = TopBarStrings.from(fragment)
        bindStaticClickListeners(fragment, config, contentCardsVm)
        bindUnderlineOnce(config)
        initBraze(fragment, contentCardsVm)
        // Shared between the click lambda and the collector: observeHeaderUi overwrites it on each
        // emission, and each click reads whatever was last written.
        var navState = NavState.noLocation()
        // The provider runs on every click, so menuVm.onLocationChange(true) is called before the
        // current NavState is read.
        bindLocationEntryClicks(fragment, config, checkoutVm, locationSourceForCta) {
            menuVm.onLocationChange(true)
            navState
        }
        observeHeaderUi(
            lifecycleOwner = lifecycleOwner,
            fragment = fragment,
            config = config,
            menuVm = menuVm,
            checkoutVm = checkoutVm,
            strings = strings,
            onNavState = { navState = it },
        )
    }

    private fun bindStaticClickListeners(
        fragment: BaseFragment,
        config: TopBarConfig,
        contentCardsVm: ContentCardViewModel,
    ) {
        // The menus, bag and bell containers use the debounced setSafeOnClickListener, while the
        // logo uses a plain listener.
        config.menusImageViewContainer.setSafeOnClickListener {
            fragment.navigationListener?.toggleDrawerLayout(true)
        }
        config.mellaTraLogo?.setOnClickListener {
            contentCardsVm.setIsFirstTimeScrollStateChangedCall(true)
        }
        config.bellContainer?.setSafeOnClickListener {
            handleBellClick(fragment, contentCardsVm)
        }
        config.bagContainer.setSafeOnClickListener {
            // Hides the order-now CTA, when present, before opening the tray detail.
            config.orderNowCta?.let { hide(it) }
            fragment.navigationListener?.showTrayDetail()
        }
    }

    private fun handleBellClick(fragment: BaseFragment, contentCardsVm: ContentCardViewModel) {
        // A null authenticationListener counts as logged out, so the user is sent to the
        // not-logged-in inbox.
        val isUserLoggedIn = fragment.authenticationListener?.hasUserAccount() == true
        // The impression is logged before navigation, whichever destination is chosen.
        contentCardsVm.logViewInboxImpression(isUserLoggedIn)
        val destinationId = if (isUserLoggedIn) {
            R.id.notification_inbox_fragment
        } else {
            R.id.inbox_user_not_login_fragment
        }
        fragment.findNavController().navigate(destinationId)
    }

    /**
     * Sets the underline paint flag up front; setUnderlinedTextIfDifferent sets it again whenever
     * it replaces the text.
     */
    private fun bindUnderlineOnce(config: TopBarConfig) {
        applyUnderlineFlag(config.orderLocationTextView)
        applyUnderlineFlag(config.orderTimeTextView)
    }

    private fun bindLocationEntryClicks(
        fragment: BaseFragment,
        config: TopBarConfig,
        checkoutVm: CheckoutViewModel,
        locationSourceForCta: String,
        navStateProvider: () -> NavState,
    ) {
        // One listener is shared by the location text, time text and container, so a tap on any of
        // them takes the same path.
        val listener = View.OnClickListener {
            onLocationEntryClicked(fragment, checkoutVm, locationSourceForCta, navStateProvider())
        }

        // Both views are non-null TextViews here, so listOfNotNull keeps both.
        listOfNotNull(config.orderLocationTextView, config.orderTimeTextView).forEach { view ->
            view.setSafeOnClickListener { listener.onClick(it) }
        }

        config.orderInfoContainer.setSafeOnClickListener { listener.onClick(it) }
    }

    private fun onLocationEntryClicked(
        fragment: BaseFragment,
        checkoutVm: CheckoutViewModel,
        locationSourceForCta: String,
        state: NavState,
    ) {
        // Without a location, the location screen opens with no preselected olo id (0). The
        // checkout status is then cleared with false and empty strings, and a pickup event is
        // always logged.
        if (!state.hasLocation) {
            logPickupAnalytics(fragment, locationSourceForCta)
            fragment.navigationListener?.showLocationFragment(locationSourceForCta, false, 0)
            checkoutVm.updateStatus(false, "", "")
        } else {
            // With a location, the screen opens on the tab matching the tray's mode. The event
            // logged is a pickup or delivery event to match that tab.
            fragment.navigationListener?.showLocationFragment(
                locationSourceForCta,
                true,
                state.oloId,
                state.defaultTab
            )
            logModeAnalytics(fragment, locationSourceForCta, state.defaultTab)
        }
    }

    private fun logModeAnalytics(
        fragment: BaseFragment,
        locationSourceForCta: String,
        defaultTab: LocationsFragment.LocationTabs,
    ) {
        // Compares the tab's string form: a tab whose string is "PICK_UP" logs a pickup event, any
        // other tab logs a delivery event.
        if (defaultTab.toString() == "PICK_UP") {
            logPickupAnalytics(fragment, locationSourceForCta)
        } else {
            logDeliveryAnalytics(fragment, locationSourceForCta)
        }
    }

    private fun observeHeaderUi(
        lifecycleOwner: LifecycleOwner,
        fragment: BaseFragment,
        config: TopBarConfig,
        menuVm: MenuCategoryViewModel,
        checkoutVm: CheckoutViewModel,
        strings: TopBarStrings,
        onNavState: (NavState) -> Unit,
    ) {
        // repeatOnLifecycle cancels the collection below STARTED and restarts it from scratch on
        // the next start. Each restart rebuilds the flow and emits again.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                headerUiFlow(
                    fragment = fragment,
                    menuVm = menuVm,
                    checkoutVm = checkoutVm,
                    strings = strings,
                    config = config,
                ).collect { ui ->
                    onNavState(ui.toNavState())
                    renderHeaderUi(config, ui, strings, menuVm)
                }
            }
        }
    }

    private fun headerUiFlow(
        fragment: BaseFragment,
        menuVm: MenuCategoryViewModel,
        checkoutVm: CheckoutViewModel,
        strings: TopBarStrings,
        config: TopBarConfig,
    ): Flow<HeaderUi> {
        // Location updates that change no header field are filtered out first, so they do not
        // reach combine.
        val locationChanges = distinctLocationHeaderChanges(menuVm.currentLocation)
        // combine waits until all three flows have emitted once, then re-emits whenever any one
        // changes.
        return combine(
            locationChanges,
            menuVm.currentTray,
            checkoutVm.pickupTime,
        ) { location, tray, pickupTime ->
            Triple(location, tray, pickupTime)
        }.transformLatest { (location, tray, pickupTime) ->
            emitAll(buildHeaderUi(fragment, menuVm, location, tray, pickupTime, strings, config))
        }.distinctUntilChanged()
    }

    // Treats two locations as equal when none of the fields shown in the header changed.
    private fun distinctLocationHeaderChanges(flow: Flow<Location>) = flow.distinctUntilChanged { old, new ->
        old.oloId == new.oloId &&
            old.name == new.name &&
            old.orderingStatus == new.orderingStatus &&
            old.pickupPrepDuration == new.pickupPrepDuration &&
            old.flags.isAsapOrderingAvailable == new.flags.isAsapOrderingAvailable &&
            old.availableTimeslots?.firstOrNull()?.startDate == new.availableTimeslots?.firstOrNull()?.startDate
    }

    /**
     * Returns a flow instead of one value because a delivery header must follow the tray's
     * delivery address as it changes.
     */
    private fun buildHeaderUi(
        fragment: BaseFragment,
        menuVm: MenuCategoryViewModel,
        location: Location,
        tray: Tray,
        pickupTime: String,
        strings: TopBarStrings,
        config: TopBarConfig,
    ): Flow<HeaderUi> {
        // A location without an olo id yields a single NoLocation value, and nothing below runs,
        // including the visibility updates.
        val oloId = location.oloId ?: return flowOf(HeaderUi.NoLocation(strings.selectLocationText))

        // Delivery mode is decided only by an exact, case-sensitive match of the formal name
        // "Delivery"; any other name is treated as pickup.
        val isDelivery = tray.deliveryMode.formalName == "Delivery"
        val resolvedPickupTime = getPickUpTime(
            pickupTime = pickupTime,
            fragment = fragment,
            currentLocation = location,
            isDelivery = isDelivery,
        )
        val isBlankTime = resolvedPickupTime.isBlank()
        // Reads the view model's current location value at build time, not the location passed in,
        // to decide visibility.
        val hasOloId = menuVm.currentLocation.value.oloId != null
        // These view updates happen while the flow is being built, before any HeaderUi is emitted.
        // That means they run on the collector's coroutine, which is the lifecycle scope's main
        // dispatcher.
        config.orderInfoContainer.visibility = if (hasOloId) VISIBLE else GONE
        config.orderTimeTextView.visibility = if (isBlankTime || !hasOloId) GONE else VISIBLE

        return addressFlow(menuVm, isDelivery).map { address ->
            HeaderUi.HasLocation(
                isDelivery = isDelivery,
                oloId = oloId,
                locationText = if (isDelivery) address else location.name.orEmpty(),
                timeText = resolvedPickupTime,
            )
        }
    }

    private fun addressFlow(menuVm: MenuCategoryViewModel, isDelivery: Boolean): Flow<String> {
        // Pickup gets one empty string so the map in buildHeaderUi still emits exactly once. A
        // null delivery address becomes an empty string, and repeated equal addresses are dropped.
        return if (isDelivery) menuVm.getTrayDeliveryAddress().map { it.orEmpty() }.distinctUntilChanged() else flowOf("")
    }

    private fun HeaderUi.toNavState(): NavState {
        return when (this) {
            is HeaderUi.NoLocation -> NavState.noLocation()
            is HeaderUi.HasLocation -> NavState(
                hasLocation = true,
                oloId = oloId,
                defaultTab = if (isDelivery) {
                    LocationsFragment.LocationTabs.DELIVERY
                } else {
                    LocationsFragment.LocationTabs.PICK_UP
                },
            )
        }
    }

    private fun renderHeaderUi(
        config: TopBarConfig,
        ui: HeaderUi,
        strings: TopBarStrings,
        menuVm: MenuCategoryViewModel,
    ) {
        when (ui) {
            is HeaderUi.NoLocation -> renderNoLocation(config, strings.selectLocationText)
            is HeaderUi.HasLocation -> renderHasLocation(
                config = config,
                ui = ui,
                deliveryToText = strings.deliveryToText,
                pickupAtText = strings.pickupAtText,
                menuVm = menuVm,
            )
        }
    }

    private fun getPickUpTime(
        pickupTime: String,
        fragment: Fragment,
        currentLocation: Location,
        isDelivery: Boolean
    ): String {
        // A string containing "am" or "pm" in any case is taken as an already formatted time.
        // Anything else, including an empty string, falls back to the time computed from the
        // location.
        return if ((pickupTime.isNotEmpty() && pickupTime.contains(
                "am",
                true
            )) || pickupTime.contains("pm", true)
        ) {
            formatPickupTime(pickupTime, fragment)
        } else {
            getNextAvailableTimeText(fragment.requireActivity(), currentLocation, isDelivery)
        }
    }

    private fun renderHasLocation(
        config: TopBarConfig,
        ui: HeaderUi.HasLocation,
        deliveryToText: String,
        pickupAtText: String,
        menuVm: MenuCategoryViewModel,
    ) {
        // In both header states the order-now CTA container is shown and the bag container is
        // hidden.
        show(config.orderNowCtaContainer)
        hide(config.bagContainer)
        setTextAppearanceIfDifferent(
            config.orderLocationTextView,
            R.style.MellaTraTextView_BodyExtraSmall_Medium,
        )
        setTextIfDifferent(
            config.orderModeTextView,
            if (ui.isDelivery) deliveryToText else pickupAtText,
        )

        val isBlankTime = ui.timeText.isBlank()
        val oloId = menuVm.currentLocation.value.oloId
        // Only when isFromTrackOrder is false are the time text and its visibility refreshed.
        // Otherwise the time view is hidden and the location text keeps its previous value.
        if (MenuLoadState.isFromTrackOrder == false) {
            config.orderTimeTextView.text = ui.timeText
            // The time stays hidden when it is blank or when the view model's current location has
            // no olo id.
            config.orderTimeTextView.visibility = if (!isBlankTime && oloId != null) VISIBLE else GONE
        } else {
            config.orderTimeTextView.visibility = GONE
        }

        // A blank location text, such as a delivery address that has not arrived yet, leaves the
        // previous text in place.
        if (ui.locationText.isNotBlank() && MenuLoadState.isFromTrackOrder == false) {
            setUnderlinedTextIfDifferent(config.orderLocationTextView, ui.locationText)
        }

        // The three child views are hidden from accessibility so the container's combined
        // description is read once.
        config.orderLocationTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        config.orderTimeTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        config.orderModeTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        // For example, mode text "M", location "Main St" and time " 10:30 AM " give "M Main St,
        // 10:30 AM". With a blank time there is no comma and no time.
        val a11y = buildString {
            append(if (ui.isDelivery) deliveryToText else pickupAtText)
            append(" ")
            append(ui.locationText)
            if (!isBlankTime) {
                append(", ")
                append(ui.timeText.trim())
            }
        }
        config.orderInfoContainer.contentDescription = a11y
        config.orderInfoContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Besides the header, this clears both badge counters, which renderHasLocation never touches.
     */
    private fun renderNoLocation(config: TopBarConfig, selectLocationText: String) {
        hide(config.bagContainer)
        config.bagBadgeCounter?.text = ""
        config.bellBadgeCounter?.text = ""
        show(config.orderNowCtaContainer)
        config.orderModeTextView.text = ""
        config.orderTimeTextView.visibility = GONE

        setUnderlinedTextIfDifferent(config.orderLocationTextView, selectLocationText)
        setTextAppearanceIfDifferent(
            config.orderLocationTextView,
            R.style.MellaTraTextView_BodySmall_Bold,
        )

        config.orderLocationTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        config.orderTimeTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        config.orderModeTextView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // The description appends " link" to the prompt, because the container acts as a link to
        // the location screen.
        config.orderInfoContainer.contentDescription = "$selectLocationText link"
        config.orderInfoContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // Marks the shared badge state as an empty bag whenever the no-location header is drawn.
        ItemBadgeUtility.wasEmptyBag = true
    }

    private fun applyUnderlineFlag(textView: TextView) {
        // OR-ing the flag keeps the view's other paint flags, so repeated calls have no further
        // effect.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun setTextIfDifferent(textView: TextView, newText: CharSequence) {
        // Compares string contents, so styled text equal in characters to newText is not replaced.
        if (textView.text?.toString() != newText.toString()) {
            textView.text = newText
        }
    }

    private fun setUnderlinedTextIfDifferent(textView: TextView, value: String) {
        // A null current text counts as empty, so an empty value against a fresh view does not set
        // text.
        val current = textView.text?.toString().orEmpty()
        if (current == value) return
        textView.text = value
        applyUnderlineFlag(textView)
    }

    private fun setOrGoneUnderlined(textView: TextView, value: String?) {
        if (value.isNullOrBlank()) {
            textView.visibility = VISIBLE
        } else {
            textView.visibility = VISIBLE
            textView.text = value
            applyUnderlineFlag(textView)
        }
    }

    private fun setTextAppearanceIfDifferent(textView: TextView, styleRes: Int) {
        // The tag only records styles applied through this method. Any other text appearance
        // change is unseen, and a later call with the same id is then skipped.
        val current = textView.getTag(TAG_TEXT_APPEARANCE_KEY) as? Int
        if (current != styleRes) {
            textView.setTag(TAG_TEXT_APPEARANCE_KEY, styleRes)
            TextViewCompat.setTextAppearance(textView, styleRes)
        }
    }

    private fun initBraze(fragment: Fragment, contentCardsVm: ContentCardViewModel) {
        // When the session is already running, this subscribes to the card feed and, if permitted,
        // reports the last known device location. Otherwise it only starts content cards and sends
        // no location.
        if (contentCardsVm.isBrazeSessionInitiated()) {
            contentCardsVm.subscribeToContentCardFeed()
            val context = fragment.context ?: return
            // Stops quietly when the fragment is detached or location permission is missing.
            if (!PermissionUtil.userHasGrantedLocationPermission(context)) return

            val fused = LocationServices.getFusedLocationProviderClient(fragment.requireActivity())
            // lastLocation may complete with null, which is ignored and nothing is reported.
            fused.lastLocation.addOnSuccessListener { loc ->
                loc?.let { contentCardsVm.setCurrentUserLastKnownLocation(it) }
            }
        } else {
            contentCardsVm.initBrazeContentCards()
        }
    }

    private fun logPickupAnalytics(fragment: BaseFragment, locationSourceForCta: String) {
        fragment.analytics.pickupLocationSelect(
            PickupLocationEvent(
                locationSource = locationSourceForCta,
                eventCategory = AnalyticCategory.OTHER
            )
        )
    }

    private fun logDeliveryAnalytics(fragment: BaseFragment, locationSourceForCta: String) {
        fragment.analytics.deliverylocationSelect(
            DeliveryLocationEvent(
                locationSource = locationSourceForCta,
                eventCategory = AnalyticCategory.DELIVERY
            )
        )
    }

    private fun getNextAvailableTimeText(
        context: Context,
        location: Location,
        isDelivery: Boolean
    ): String {
        // The when covers four ordering statuses; only OPEN with ASAP ordering available uses the
        // prep duration, and every other path uses the first timeslot.
        return when (location.orderingStatus) {
            OPEN -> {
                // Open locations show the ASAP prep window if available, otherwise the first time slot
                if (location.flags.isAsapOrderingAvailable) {
                    // pickupPrepDuration is in seconds and truncated to whole minutes. For
                    // example, 900 seconds gives 15 minutes, and the window is 15 to 20.
                    val prepTime: Long =
                        Duration.of(location.pickupPrepDuration.toLong(), ChronoUnit.SECONDS)
                            .toMinutes()
                    val endTime: Long = prepTime + 5
                    // Delivery with ASAP available shows no time at all, which hides the time view
                    // in both visibility checks.
                    return if (isDelivery){
                        ""
                    } else {
                        context.getString(R.string.next_available_time).format(prepTime, endTime)
                    }
                } else {
                    val firstAvailableTimeSlot = location.availableTimeslots?.firstOrNull()
                    // A missing timeslot is recorded as a non-fatal report and yields an empty
                    // string, so the time view is hidden rather than the render failing.
                    if (firstAvailableTimeSlot == null) {
                        FirebaseCrashlytics.getInstance().recordException(
                            Exception("Tried to display a scheduled time as the next available time on a location card, but we didn't have one available. This should not be possible and is a programming error. A location's ordering status should be ONLINE_ORDERING_UNAVAILABLE if it's currently within operating hours but ASAP ordering is disabled and there are no available timeslots.")
                        )
                        return ""
                    }

                    // The slot's start is parsed in the device's time zone before formatting.
                    val parsed = parseToZonedDateTime(
                        firstAvailableTimeSlot.startDate,
                        getDeviceTimeZone()
                    )

                    nextAvailableZonedDateTimeToTimeString(parsed)
                }
            }

            // Every non-open status shows the first available timeslot, with the same empty-string
            // fallback as the OPEN branch.
            TEMPORARILY_CLOSED, ONLINE_ORDERING_UNAVAILABLE, CLOSED -> {

                val firstAvailableTimeSlot = location.availableTimeslots?.firstOrNull()
                if (firstAvailableTimeSlot == null) {
                    FirebaseCrashlytics.getInstance().recordException(
                        Exception("Tried to display a scheduled time as the next available time on a location card, but we didn't have one available. This should not be possible and is a programming error. A location's ordering status should be ONLINE_ORDERING_UNAVAILABLE if it's currently within operating hours but ASAP ordering is disabled and there are no available timeslots.")
                    )
                    return ""
                }

                val parsed = parseToZonedDateTime(
                    firstAvailableTimeSlot.startDate,
                    getDeviceTimeZone()
                )

                nextAvailableZonedDateTimeToTimeString(parsed)
            }
        }
    }

    /**
     * Public entry point that also serves callers outside this object; digit-only input is treated
     * as a prep time in minutes.
     */
    fun formatPickupTime(time: String, fragment: Fragment): String {
        // TextUtils.isDigitsOnly returns true for an empty string, which then flows to
        // setDynamicPrepPickupTime and comes back empty.
        return if (TextUtils.isDigitsOnly(time)) {
            // since we have a number, lets show the next available time for dynamic prep
            setDynamicPrepPickupTime(time, fragment)
        } else {
            // already a time; normalize the separator and the AM/PM casing
            time.replace(".", ":").replace("am", "AM", true)
                .replace("pm", "PM", true)
        }
    }

    private fun setDynamicPrepPickupTime(pickupTime: String, fragment: Fragment): String =
        if (pickupTime.isNotEmpty()) {
            // Digit-only strings too long for an Int make toInt throw, and the catch turns that
            // into an empty string.
            try {
                val prepTime = pickupTime.toInt()
                // The ready window is always five minutes wide. For example, "10" formats
                // next_available_time with 10 and 15.
                val readyTime = prepTime + 5

                fragment.getString(R.string.next_available_time).format(prepTime, readyTime)
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
}
