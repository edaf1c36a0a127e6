/*
 * Shows a list of recent orders read from a view model shared with the host activity. The binding
 * exists only between onCreateView and onDestroyView. The observer started in onViewCreated
 * rebuilds the RecyclerView on each successful, non-empty result, while loading and error states
 * leave the screen unchanged.
 */
package com.mellatra.android.presentation.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.VERTICAL

import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.data.repository.Result
import com.mellatra.android.databinding.FragmentOrderHistoryBinding
import com.mellatra.android.presentation.account.adapter.OrderHistoryListAdapter
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.ryo.RyoSurveyHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class OrderHistoryFragment : Hilt_OrderHistoryFragment() {

    private var _binding: FragmentOrderHistoryBinding? = null
    /**
     * Non-null accessor valid only between onCreateView and onDestroyView; reading it outside that
     * window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so this fragment sees the same recentOrders state as any other
     * fragment of that activity using AccountOverviewViewModel.
     */
    private val viewModel: AccountOverviewViewModel by activityViewModels()

    @Inject
    lateinit var ryoSurveyHelper: RyoSurveyHelper

    override val analyticsScreen = AnalyticsNavigationScreen.ORDER_HISTORY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        _binding = FragmentOrderHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbarFromFragment(binding.toolbarContainer.toolbar)

        // Bound to viewLifecycleOwner, so the observer follows the view's lifecycle, the same span
        // the binding covers.
        ObserverWhileResumedImpl(viewLifecycleOwner, viewModel.recentOrders)
        {
            when (it) {
                is Result.Success -> {
                    val orders = it.data.orders

                    // An empty order list leaves the RecyclerView as it was, with no adapter if
                    // none was set before.
                    if (orders.isNotEmpty()) {
                        initRecyclerView(orders)
                    }
                }

                is Result.Loading,
                is Result.Error -> {}
            }
        }
    }

    /**
     * May run once per Success emission, so every step must tolerate repeats: the layout manager
     * and animator are replaced, and a fresh adapter is built from the given orders.
     */
    private fun initRecyclerView(orders: List<OrderSummaryResult>)
    {
        binding.orderHistoryRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)

            val decorator = DividerItemDecoration(context, VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.devider)!!)
            }

            // Without this guard, each new emission would add one more divider under every row.
            if (itemDecorationCount == 0) addItemDecoration(decorator)

            adapter = OrderHistoryListAdapter(requireContext(), ryoSurveyHelper, orders)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy while the fragment object itself may stay alive, for example
        // on the back stack.
        _binding = null
    }
}
