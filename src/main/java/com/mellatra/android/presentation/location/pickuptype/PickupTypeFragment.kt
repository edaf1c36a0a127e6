/*
 * Shows the pickup handoff modes of the location passed in the navigation arguments as a
 * selectable list, and acts on the user's choice. The location's modes become an ordered map, then
 * a list of pairs that the adapter displays. Tapping a row logs analytics and does one of three
 * things: opens the car screen for curbside, asks PickupViewModel for a location result in
 * new-order flows, or updates the current tray's pickup type when editing. The comeFromHomeScreen
 * and startNewOrder flags choose which view-model results are observed. Each observer shows the
 * spinner, shows an error sheet, or leaves the screen on success.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.PickUpStartOrderEvent
import com.mellatra.android.data.analytic.model.PickUpTypeEvent
import com.mellatra.android.data.location.HandoffMode
import com.mellatra.android.data.location.LocationHandoffMode
import com.mellatra.android.data.location.TrayCreationSource
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentPickupTypeBinding
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.checkout.CheckoutViewModel
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.location.PickupViewModel
import com.mellatra.android.util.AccessibilityUtils
import com.mellatra.android.util.Constants
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedHashMap

@AndroidEntryPoint
class PickupTypeFragment : Hilt_PickupTypeFragment() {
    /**
     * Backing field for binding. It is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentPickupTypeBinding? = null
    private lateinit var pickupTypeAdapter: PickupTypeAdapter
    override val analyticsScreen = AnalyticsNavigationScreen.PICKUP_TYPE
    private var zigZagAnimation: AnimationDrawable? = null

    val args: PickupTypeFragmentArgs by navArgs()

    /**
     * Throws if read while _binding is null, so any use after onDestroyView or before onCreateView
     * crashes.
     */
    private val binding: FragmentPickupTypeBinding
        get() = _binding!!

    /**
     * Keyed by mode key string. LinkedHashMap keeps insertion order, and that order fixes the list
     * positions used by the adapter and by onPickupModeSelected.
     */
    private var handoffModesMap: LinkedHashMap<String, HandoffMode> = LinkedHashMap()
    private val pickupViewModel: PickupViewModel by viewModels()
    private val checkoutViewModel by activityViewModels<CheckoutViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPickupTypeBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers below are registered, so they subscribe only after the pickup
        // type result has been reset.
        pickupViewModel.resetPickupTypeResult()
        val location = args.location
        handoffModesMap = TrayHandoffMode.populateHandoffModesMap(location?.handoffModes)
        initRecyclerView()
        val toolbar = binding.toolbarContainer.toolbar
        setUpToolbarFromFragment(toolbar)

        // Either flag means a new order is being started. Otherwise an existing tray's pickup type
        // is being edited, so the title changes and the subtitle is hidden.
        if (args.comeFromHomeScreen || args.startNewOrder) {
            observeASAPResult()
            observeScheduledDeliveryTime()
        } else {
            observeEditPickupType()
            binding.pickupTypeTitleTextView.text =
                getString(R.string.pickup_type_title_edit)
            binding.pickupTypeSubTitleTextView.hide()

        }

        // Registered against viewLifecycleOwner, so the callback goes away with the view. Back
        // pops exactly one entry.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }

    private fun initRecyclerView() {
        // Index of the default mode in the map's order. A non-zero index is moved to the top of
        // the list; for example, index 2 gives moveItem(2, 0).
        val selectedMode = TrayHandoffMode.getDefaultMode(handoffModesMap)
        // The click handler reads the tapped position from this list to find the chosen mode's
        // key.
        val handoffModesList = handoffModesMap.toList().toMutableList()
        pickupTypeAdapter =
            PickupTypeAdapter(requireContext(), handoffModesList).apply {
                setItemOnClick {
                    // Every row is redrawn before the selection is handled, so the selected state
                    // can change across the whole list.
                    pickupTypeAdapter.notifyDataSetChanged()
                    onPickupModeSelected(handoffModesList, it)
                }
            }
        binding.pickupTypeRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = pickupTypeAdapter
        }
        if (selectedMode != 0) {
            pickupTypeAdapter.moveItem(selectedMode, 0)
        }
    }

    private fun onPickupModeSelected(
        handoffModesList: List<Pair<String, HandoffMode>>,
        position: Int,
    ) {
        // The pair's first element is the key string. It is turned into a LocationHandoffMode and
        // then into a TrayHandoffMode.
        val selectedHandoffMode = handoffModesList[position].first
        val updatedHandoffMode = TrayHandoffMode.fromLocationHandoffMode(LocationHandoffMode.setHandoffModeFromKey(selectedHandoffMode))
        // Analytics events are sent only when a location argument exists. A missing locationId is
        // reported as "-1".
        args.location?.let { location ->
            val categoryName = PickUpTypeEvent(updatedHandoffMode.formalName, location.name.orEmpty(), location.locationId ?: "-1", location.city.orEmpty(), AnalyticCategory.PICKUP.categoryName)
            analytics.pickUpTypeSelected(categoryName)
        }
        args.location?.let { loc ->
            val categoryName = PickUpStartOrderEvent(loc.name.orEmpty(), loc.locationId ?: "-1", loc.streetAddress.orEmpty(), loc.city.orEmpty(), AnalyticCategory.PICKUP.categoryName, loc.flags.isOrderAheadAvailable, updatedHandoffMode.formalName)
            analytics.pickUpStartOrder(categoryName)
            analytics.setMpUserAttributeOnPickupAndDelivery(loc)
            AccessibilityUtils.setNavStackForAccessibility("Pick-up" to "PLP SCREEN")
        }
        // A null isFromReorder value counts as false, so the status is updated only for a
        // confirmed reorder with a known location id.
        if (checkoutViewModel.isFromReorder.value == true) {
            args.location?.locationId?.let { checkoutViewModel.updateStatus(true, updatedHandoffMode.toString(), it) }
        }
        // Curbside needs the car's type and colour first: the car screen starts or updates the
        // order. New-order flows fetch a location result with a tray source; editing only updates
        // the pickup type of the current tray.
        if (updatedHandoffMode == TrayHandoffMode.Curbside) {
            findNavController().navigate(
                PickupTypeFragmentDirections.pickupCarAction(
                    args.location,
                    updatedHandoffMode,
                    args.comeFromHomeScreen,
                    args.startNewOrder,
                )
            )
        } else if (args.comeFromHomeScreen || args.startNewOrder) {
            args.location?.let {
                // The source is HOME when coming from the home screen and OTHER otherwise. With no
                // authenticationListener, the account flag is false.
                pickupViewModel.getLatestLocationResult(
                    it,
                    updatedHandoffMode,
                    if (args.comeFromHomeScreen) TrayCreationSource.HOME else TrayCreationSource.OTHER,
                    authenticationListener?.hasUserAccount() ?: false,
                )
            }
        } else {
            pickupViewModel.updateTrayPickupType(updatedHandoffMode)
        }
    }

    private fun observeEditPickupType() {
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.editPickUpTypeResult) { result ->
            when (result) {
                is UIResult.Success -> {
                    // This observer is registered only on the edit path, where popUpID resolves to
                    // checkout_fragment. Checkout stays on the stack.
                    findNavController().popBackStack(popUpID, false)
                }

                is UIResult.Error -> displayErrorBottomSheet(result.error)
                is UIResult.Loading -> showLoadingSpinner(result.loading)
            }
        }
    }

    private fun observeASAPResult() {
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.asapResult) { (trayCreationSource, result) ->
            if (trayCreationSource == TrayCreationSource.STARTUP) return@ObserverWhileStartedImpl
            when (result) {
                is UIResult.Success -> {
                    // On ASAP success the checkout pickup time is reset to an empty string before
                    // leaving the screen.
                    checkoutViewModel.setPickupTime("")
                    dismissView()
                }

                is UIResult.Error -> displayErrorBottomSheet(result.error)
                is UIResult.Loading -> showLoadingSpinner(result.loading)
            }
        }
    }

    private fun observeScheduledDeliveryTime() {
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.scheduledTimeResult) { result ->
            when (result) {
                is UIResult.Success -> {
                    dismissView()
                }

                is UIResult.Error -> displayErrorBottomSheet(result.error)
                is UIResult.Loading -> showLoadingSpinner(result.loading)
            }
        }
    }

    /**
     * Home for new-order flows and checkout for editing. It is the same flag test used in
     * onViewCreated and dismissView.
     */
    val popUpID: Int
        get() = if (args.comeFromHomeScreen || args.startNewOrder) {
            R.id.home_fragment
        } else {
            R.id.checkout_fragment
        }

    private fun dismissView() {
        val mainNavController = findNavController()
        // Set on the previous entry before navigating, so the screen underneath can read NEW_TRAY
        // from its savedStateHandle.
        mainNavController.previousBackStackEntry?.savedStateHandle?.set(Constants.NEW_TRAY, true)
        if (args.comeFromHomeScreen || args.startNewOrder) {
            MenuLoadState.isFromTrackOrder = false
            // Goes to home and pops everything above the graph's start destination while keeping
            // the start itself. launchSingleTop stops a second home instance from being stacked.
            mainNavController.navigate(
                R.id.home_fragment,
                null,
                navOptions {
                    popUpTo(mainNavController.graph.startDestinationId) {
                        inclusive = false
                    }
                    launchSingleTop = true
                },
            )
        } else {
            // Reached only in the edit flow, so this pops back to checkout and keeps it.
            findNavController().popBackStack(
                popUpID,
                false,
            )
        }
        // Location data is reset after navigation has been requested, in both branches.
        pickupViewModel.resetLocationData()
    }

    private fun showLoadingSpinner(loading: Boolean) {
        if (loading) {
            show(binding.spinnerLayout.spinner)
            // Sends focus and selected events so accessibility services announce the spinner while
            // loading.
            binding.spinnerLayout.spinner.accessibilityFocus()
            binding.root.isEnabled = true
        } else {
            hide(binding.spinnerLayout.spinner)
            binding.root.isEnabled = false
        }
    }

    // Moves accessibility focus to the view by announcing it as focused and selected.
    fun View.accessibilityFocus(): View {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed; the binding getter
        // throws from this point on.
        _binding = null
    }
}
