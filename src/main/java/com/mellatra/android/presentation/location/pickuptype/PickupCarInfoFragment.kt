/*
 * Collects a car type and colour for a pickup order, then either starts a new order or changes the
 * pickup type of an existing one. Picks arrive as "type" and "color" strings on this destination's
 * saved state handle. Each arrival fills the matching field, recomputes whether the start button
 * is enabled and logs an analytics event. The nav args choose the path. From home or for a new
 * order, the button asks PickupViewModel for a location result and the ASAP and scheduled-time
 * flows are watched. Otherwise it requests a pickup type update and the edit result is watched.
 */
package com.mellatra.android.presentation.location.pickuptype

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.model.AddCarColorEvent
import com.mellatra.android.data.analytic.model.AddCarTypeEvent
import com.mellatra.android.data.analytic.model.PickUpStartOrderEvent
import com.mellatra.android.data.location.TrayCreationSource
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentCarPickupDetailBinding
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.presentation.location.PickupViewModel
import com.mellatra.android.util.Constants
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.RadioGroupDialogFragment
import com.mellatra.android.util.ui.RadioGroupDialogFragmentDirections
import com.mellatra.android.util.ui.ViewUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PickupCarInfoFragment : Hilt_PickupCarInfoFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentCarPickupDetailBinding? = null

    override val analyticsScreen = AnalyticsNavigationScreen.PICKUP_CAR_INFO

    val args: PickupCarInfoFragmentArgs by navArgs()
    val pickupViewModel: PickupViewModel by viewModels()
    /**
     * Throws if read outside the view's lifetime, since _binding is then null.
     */
    private val binding get() = _binding!!

    /**
     * Holds the last value delivered through the saved state handle; stays empty until the picker
     * returns one.
     */
    var carType: String = ""
    var carColor: String = ""
    private var zigZagAnimation: AnimationDrawable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCarPickupDetailBinding.inflate(inflater, container, false)
        // Has to follow inflate, because the animation is loaded from the spinner view inside the
        // new binding.
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            carDetailBackButton.setOnClickListener {
                navigationListener?.onBackPressed()
            }
            // The type and colour are picked from a list; the picker hands the choice back below.
            carDetailTypeEditText.setOnClickListener {
                openCarInfoPicker(RadioGroupDialogFragment.Target.CAR_TYPE)
            }
            carDetailColorEditText.setOnClickListener {
                openCarInfoPicker(RadioGroupDialogFragment.Target.CAR_COLOR)
            }

            // Only the flows matching this screen's path are collected, so a result on the other
            // path's flow is never handled here.
            if (args.comeFromHomeScreen || args.startNewOrder) {
                collectASAPResult()
                collectScheduledDeliveryTime()
            } else {
                collectEditPickupType()
            }
            // Off the home path the button starts disabled until both car color and type are
            // non-empty; only an edit relabels it. On the home path it keeps its layout default.
            if (!args.comeFromHomeScreen) {
                if (!args.startNewOrder) startOrderButton.text = getString(R.string.update_order)
                startOrderButton.isEnabled = false
            }

            // Observed with viewLifecycleOwner, so the observer is dropped with the view. If there
            // is no current back stack entry, no colour updates are received.
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<String>("color")
                ?.observe(viewLifecycleOwner) {
                    carColor = it
                    carDetailColorEditText.setText(carColor)

                    // Reads both fields' text rather than the vars, so colour "Red" with an empty
                    // type field still leaves the button disabled.
                    val isLengthEnough = carDetailColorEditText.text.toString().isNotEmpty() && carDetailTypeEditText.text.toString().isNotEmpty()

                    startOrderButton.isEnabled = isLengthEnough

                    analytics.pickUpAddCarColor(
                        AddCarColorEvent(
                        vehicleColor = carColor,
                        customEventCategory = AnalyticCategory.PICKUP.categoryName
                    ))
                }

            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<String>("type")
                ?.observe(viewLifecycleOwner) {
                    carType = it
                    carDetailTypeEditText.setText(carType)

                    val isLengthEnough = carDetailColorEditText.text.toString().isNotEmpty() && carDetailTypeEditText.text.toString().isNotEmpty()

                    startOrderButton.isEnabled = isLengthEnough
                    analytics.pickUpAddCarType(
                        AddCarTypeEvent(
                        vehicleType = carType,
                        customEventCategory = AnalyticCategory.PICKUP.categoryName
                    ))
                }

            startOrderButton.setOnClickListener {
                // With no location in the args, the click does nothing.
                args.location?.let {
                    if (args.comeFromHomeScreen || args.startNewOrder) {
                        // If both flags are true, HOME wins. OTHER is used only for startNewOrder
                        // from elsewhere.
                        val source = if (args.comeFromHomeScreen) {
                            TrayCreationSource.HOME
                        } else {
                            TrayCreationSource.OTHER
                        }
                        val pickupType = args.pickupType

                        // Passes false for the account flag when authenticationListener is null.
                        pickupViewModel.getLatestLocationResult(
                            it,
                            pickupType,
                            source,
                            authenticationListener?.hasUserAccount() ?: false,
                        )

                        // Missing location fields are sent as empty strings, and a missing id is
                        // sent as "-1".
                        analytics.pickUpStartOrder(
                            PickUpStartOrderEvent(
                            it.name ?: "",
                            it.locationId ?: "-1",
                            it.streetAddress ?: "",
                            it.city ?: "",
                            AnalyticCategory.PICKUP.categoryName,
                            it.flags.isOrderAheadAvailable,
                            args.pickupType.formalName,
                        )
                        )
                        analytics.setMpUserAttributeOnPickupAndDelivery(it)
                    } else {
                        // The outcome returns through editPickUpTypeResult, which
                        // collectEditPickupType handles.
                        pickupViewModel.updateTrayPickupType(args.pickupType)
                    }
                }
            }
        }
    }

    private fun openCarInfoPicker(target: RadioGroupDialogFragment.Target) {
        findNavController().navigate(
            RadioGroupDialogFragmentDirections.actionGlobalCarInfoDialogFragmentExt(false, target)
        )
    }

    private fun collectEditPickupType() {
        // Collection is tied to viewLifecycleOwner. On success it pops back to popUpID, which is
        // checkout_fragment on this path, and leaves that screen on the stack because inclusive is
        // false.
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.editPickUpTypeResult) { result ->
            when (result) {
                is UIResult.Error -> displayErrorBottomSheet(result.error)
                is UIResult.Loading -> showLoadingSpinner(result.loading)
                is UIResult.Success -> findNavController().popBackStack(popUpID, false)
            }
        }
    }

    private fun collectASAPResult() {
        // Each emission is a pair of creation source and result. Results from STARTUP are skipped,
        // so tray creation done at start-up does not close or block this screen.
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.asapResult) { (source, output) ->
            if (source != TrayCreationSource.STARTUP) {
                when (output) {
                    is UIResult.Error -> {
                        displayErrorBottomSheet(output.error)
                    }
                    is UIResult.Loading -> {
                        showLoadingSpinner(output.loading)
                    }
                    is UIResult.Success -> dismissView()
                }
            }
        }
    }

    private fun collectScheduledDeliveryTime() {
        // Handled like the ASAP result, but without the source filter.
        ObserverWhileStartedImpl(viewLifecycleOwner, pickupViewModel.scheduledTimeResult) {
            when (it) {
                is UIResult.Error -> displayErrorBottomSheet(it.error)
                is UIResult.Loading -> showLoadingSpinner(it.loading)
                is UIResult.Success -> dismissView()
            }
        }
    }

    private fun dismissView() {
        // Let the previous screen know a new tray was created
        findNavController().previousBackStackEntry?.savedStateHandle?.set(Constants.NEW_TRAY, true)
        // Cleared before leaving, whichever way the pop or navigate below goes.
        MenuLoadState.isFromTrackOrder = false
        // Started from the hero page, home is not on the back stack: it is opened over the start.
        if (!findNavController().popBackStack(popUpID, false)) {
            findNavController().navigate(popUpID, null, navOptions { popUpTo(findNavController().graph.startDestinationId) { inclusive = false } })
        }
        // Runs after the navigation, once the location data has been used.
        pickupViewModel.resetLocationData()
    }

    /**
     * Worked example: comeFromHomeScreen false with startNewOrder true gives home_fragment, and
     * both false gives checkout_fragment. Both dismissView and collectEditPickupType rely on this
     * choice.
     */
    val popUpID: Int
        get() = if (args.comeFromHomeScreen || args.startNewOrder)
            R.id.home_fragment
        else
            R.id.checkout_fragment

    /**
     * Loading disables the start button, but finishing loading only hides the spinner. The button
     * stays disabled until a new type or colour pick re-enables it.
     */
    private fun showLoadingSpinner(isLoading: Boolean) {
        if (isLoading) {
            show(binding.spinnerLayout.spinner)
            binding.spinnerLayout.spinner.announceForAccessibility(getString(R.string.loading_busy_button))
            binding.startOrderButton.isEnabled = false
        } else {
            hide(binding.spinnerLayout.spinner)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
