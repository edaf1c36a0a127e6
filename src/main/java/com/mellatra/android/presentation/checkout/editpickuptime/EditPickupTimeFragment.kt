/*
 * Shows a bottom sheet that loads the available pickup or delivery times, lists them, and sends
 * the chosen time back through EditPickUpTimeViewModel. onViewCreated asks the view model for
 * times and then observes three flows. locationTimes builds the adapter, selectedIndex marks the
 * tray's current time in it, and updateTimeResult logs analytics and closes the sheet after the
 * update button is tapped. The adapter exists only after times arrive, so code that reads it must
 * run after that point. A loading spinner that takes accessibility focus covers the list while
 * requests run, and expanding the sheet moves the update button's guideline.
 */
package com.mellatra.android.presentation.checkout.editpickuptime

import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.model.DeliveryChangeTimeEvent
import com.mellatra.android.data.analytic.model.PickUpTimeSelectionEvent
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentEditPickupTimeBinding
import com.mellatra.android.util.getSSFormattedDateTime
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import dagger.hilt.android.AndroidEntryPoint
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class EditPickupTimeFragment : Hilt_EditPickupTimeFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window, so late callbacks check this field directly.
     */
    private var _binding: FragmentEditPickupTimeBinding? = null
    private val binding get() = _binding!!
    private val viewModel: EditPickUpTimeViewModel by viewModels()
    private val args: EditPickupTimeFragmentArgs by navArgs()
    /**
     * Becomes true only when the update button is tapped, so a Success result pops the back stack
     * only after an explicit update.
     */
    private var shouldCloseFragment = false
    /**
     * Assigned in initRecyclerView once times load. The selectedIndex observer checks
     * isInitialized because that index can arrive before the adapter exists.
     */
    lateinit var adapter: DeliveryTimeAdapter
    /**
     * Index of the time already on the tray, taken from selectedIndex. Item clicks compare against
     * it to decide whether the update button is enabled.
     */
    private var traySelectedTime: Int = 0
    private lateinit var zigZagAnimation: AnimationDrawable
    /**
     * Records the guideline percent last applied by toggleExpandedState: 0.98 when expanded and
     * 0.65 otherwise.
     */
    private var updateButtonGuideLinePercent = 0.65f

    @Inject
    lateinit var analytics: Analytics
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEditPickupTimeBinding.inflate(inflater, container, false)
        binding.spinnerLayout.spinner.setImageResource(R.drawable.zigzag_image_animation_white)
        // The cast holds only while the drawable set on the line above is an animation list.
        zigZagAnimation = binding.spinnerLayout.spinner.drawable as AnimationDrawable
        zigZagAnimation.start()
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast gives access to the sheet's behavior so its state changes can be observed.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                    // Every state other than fully expanded, including dragging, settling and
                    // collapsed, shrinks the layout back to 0.65.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        toggleExpandedState(expanded = true)
                    } else {
                        toggleExpandedState(expanded = false)
                    }
                }

                // Required by the abstract callback. Slide progress is not used.
                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                }
            },
        )
        return dialog
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.spinnerLayout.spinner.contentDescription =
            getString(R.string.loading_busy_button)
        // The spinner stays visible until locationTimes emits Success or Loading(false).
        showLoadingSpinner(true)

        binding.updateTextView.bringToFront()
        binding.closeBottomSheetBtn.setOnClickListener {
            dismiss()
        }

        binding.backButtonBottomSheet.setOnClickListener {
            dismiss()
        }
        viewModel.getTimes(args.timeExpired)
        // Only delivery trays switch the title text. Pickup trays keep the layout's default title.
        if (trayIsDelivery()) {
            binding.deliveryTimeTitle.text = getString(R.string.delivery_time)
        }

        viewModel.updateTimeResult.observeWhileStarted(
            viewLifecycleOwner,
        ) { updateTimeResult ->
            when (updateTimeResult) {
                is Result.Loading -> showLoadingSpinner(updateTimeResult.loading)
                is Result.Success -> {
                    // A delivery success logs the adapter's chosen time, formatted by
                    // getSSFormattedDateTime, under the delivery category.
                    if (trayIsDelivery()) {
                        val selectedTime = adapter.selectedTime().getSSFormattedDateTime()
                        val deliveryEvent = DeliveryChangeTimeEvent(
                            selectedTime,
                            AnalyticCategory.DELIVERY.categoryName,
                        )
                        analytics.deliveryChangeTime(deliveryEvent)
                    }

                    // Pickup analytics take every field from the view model rather than from the
                    // adapter.
                    if (!trayIsDelivery()) {
                        val handoffMode = viewModel.getAnalyticsHandoffMode()
                        val category = viewModel.getLocationName()
                        val categoryId = viewModel.getLocationId()
                        val isASAPSelected = viewModel.isNextAvailable()
                        val pickUpTimeFrame = viewModel.getPickUpTimeFrame()
                        val pickUpCount = viewModel.getPickUpDuration()
                        val screenName =
                            if (trayIsDelivery()) {
                                AnalyticCategory.DELIVERY.categoryName
                            } else {
                                AnalyticCategory.PICKUP.categoryName
                            }
                        analytics.pickUpTimeSelectionEvent(
                            PickUpTimeSelectionEvent(
                                handoffMode,
                                isASAPSelected,
                                pickUpTimeFrame,
                                screenName,
                                categoryId,
                                category,
                                pickUpCount,
                            ),
                        )
                    }

                    // Success can also arrive without a tap on update. In that case the sheet
                    // stays open.
                    if (shouldCloseFragment) {
                        findNavController().popBackStack()
                    }
                }
                is Result.Error ->
                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            getString(R.string.update_time_error_message),
                            getString(R.string.ok),
                        ),
                    )
            }
        }

        viewModel.locationTimes.observeWhileStarted(viewLifecycleOwner) { locationTimes ->
            when (locationTimes) {
                is UIResult.Success -> {
                    showLoadingSpinner(false)
                    // A null or empty list falls back to a single row holding the current time, so
                    // the sheet never shows an empty list.
                    val times =
                        if (!locationTimes.data.isNullOrEmpty()) {
                            locationTimes.data
                        } else {
                            arrayListOf(ZonedDateTime.now())
                        }
                    initRecyclerView(times)
                    // This call feeds the selectedIndex flow, which runs only after the adapter
                    // above exists.
                    viewModel.getSelectedTime(times)
                }

                is UIResult.Loading -> showLoadingSpinner(locationTimes.loading)
                is UIResult.Error -> {
                    // popUpTo checkout_fragment with inclusive false removes this sheet from the
                    // back stack, so closing the error dialog returns to checkout.
                    val navigationOptions =
                        NavOptions.Builder()
                            .setPopUpTo(R.id.checkout_fragment, false)
                            .build()

                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            getString(R.string.uh_oh),
                            getString(R.string.pickup_time_error_message),
                            getString(R.string.ok),
                        ),
                        navigationOptions,
                    )
                }
            }
        }

        viewModel.selectedIndex.observeWhileStarted(viewLifecycleOwner) {
            if (::adapter.isInitialized) {
                // Current and previous positions start equal, so the first click redraws the
                // correct old row. notifyDataSetChanged then repaints every row with the new
                // selection.
                adapter.currentTimeSelectedPosition = it
                adapter.previousSelectedItemPosition = it
                traySelectedTime = it
                adapter.notifyDataSetChanged()
            }
        }

        binding.updateTextView.setOnClickListener {
            // Set before updateTime runs so the Success branch sees it and closes the sheet.
            shouldCloseFragment = true
            viewModel.updateTime(
                adapter.selectedTime(),
                adapter.currentTimeSelectedPosition,
            )
        }
    }

    /**
     * Reads the tray's current value on every call, so the answer follows the latest tray state.
     */
    private fun trayIsDelivery() = viewModel.currentTray.value.deliveryMode == TrayHandoffMode.Delivery

    private fun showLoadingSpinner(loading: Boolean) {
        // Loading emissions can arrive after the view is destroyed. Returning here avoids the
        // throwing binding getter.
        if (this._binding == null) return

        if (loading) {
            show(binding.loadingView)
            show(binding.spinnerLayout.spinner)
            // The coroutine is cancelled with the view lifecycle, and it still re-reads _binding
            // after the delay in case the view is being torn down.
            viewLifecycleOwner.lifecycleScope.launch {
                // Give the spinner a moment to appear before moving accessibility focus to it
                delay(100)
                _binding?.spinnerLayout?.spinner?.let { imageView ->
                    imageView.performAccessibilityAction(
                        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                        null,
                    )

                    imageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

                    imageView.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_SELECTED,
                    )
                }
            }
        } else {
            hide(binding.spinnerLayout.spinner)
            hide(binding.loadingView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone. Later callbacks then see null and
        // return early.
        _binding = null
    }

    fun toggleExpandedState(expanded: Boolean) {
        with(binding) {
            // Copies the layout's current constraints, changes only the guideline, and starts the
            // transition before applyTo so the move animates. For example, expanded set to true
            // places the guideline at 98% of the layout.
            ConstraintSet().apply {
                clone(editPickupTimeLayout)
                val value = if (expanded) 0.98f else 0.65f
                updateButtonGuideLinePercent = value
                setGuidelinePercent(R.id.update_button_guideline, value)
                TransitionManager.beginDelayedTransition(editPickupTimeLayout)
                applyTo(editPickupTimeLayout)
            }
        }
    }

    private fun initRecyclerView(times: List<ZonedDateTime>) {
        // A new adapter replaces the old one on every successful load. toInt drops any fraction of
        // dynamicPrepTime.
        adapter =
            DeliveryTimeAdapter(
                requireContext(),
                times,
                viewModel.isASAPAvailable,
                viewModel.dynamicPrepTime.value.toInt(),
            )
        adapter.setDelivery(trayIsDelivery())
        // The click handler redraws the clicked row and the previously selected row. The button is
        // enabled only when the clicked index differs from the tray's. For example, with
        // traySelectedTime at 2, clicking row 2 disables the button and clicking row 3 enables it.
        adapter.setItemOnClick {
            adapter.notifyItemChanged(it)
            adapter.notifyItemChanged(adapter.previousSelectedItemPosition)
            adapter.currentTimeSelectedPosition

            val isTimeEqual = it == traySelectedTime
            binding.updateTextView.isEnabled = !isTimeEqual
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            // The RecyclerView's size does not depend on its content, so item changes can skip a
            // relayout of the list itself.
            setHasFixedSize(true)
            // Inside apply, a bare adapter would refer to RecyclerView.adapter, so the fragment's
            // field needs the qualified this.
            adapter = this@EditPickupTimeFragment.adapter
        }
    }
}
