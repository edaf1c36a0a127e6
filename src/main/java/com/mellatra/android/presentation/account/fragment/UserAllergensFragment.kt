/*
 * Shows a checklist of allergens loaded through MenuCategoryViewModel, with the ids already stored
 * in AccountOverviewViewModel checked in advance. Both view models are scoped to the activity, so
 * their data outlives this screen. The private adapter owns the set of selected ids, and each
 * toggle calls back so the fragment can enable Save only when that set differs from the stored
 * ids. Tapping Save hides the button, shows the spinner and passes the selected items to
 * updateUserAllergens. The saving flag then lets the update flow's result close the screen on
 * success, or bring the button back on error.
 */
package com.mellatra.android.presentation.account.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentUserAllergensBinding
import com.mellatra.android.databinding.ItemAllergensScreenBinding
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * The user's allergens: the menu's allergen list with the user's own ones checked; saving stores
 * them with the profile, and the menu then flags the products that hold them.
 */
@AndroidEntryPoint
class UserAllergensFragment : Hilt_UserAllergensFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view tree is gone.
     */
    private var _binding: FragmentUserAllergensBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override val analyticsScreen = AnalyticsNavigationScreen.ALLERGIES

    private val viewModel: AccountOverviewViewModel by activityViewModels()
    private val menuCategoryViewModel: MenuCategoryViewModel by activityViewModels()

    private val adapter = AllergensAdapter()
    private var zigZagAnimation: AnimationDrawable? = null
    /**
     * True only from a Save tap until the next Success or Error; results that arrive while it is
     * false are ignored, so only this screen's own save can close it.
     */
    private var saving = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserAllergensBinding.inflate(inflater, container, false)
        zigZagAnimation = ViewUtils.loadZigZagAnimation(binding.spinnerLayout.spinner)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarContainer.toolbar.setUpToolbarFromFragment()
        binding.userAllergensRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.userAllergensRecyclerView.adapter = adapter
        // Save starts disabled and then follows the selection. For example, with stored ids {3,
        // 7}, checking 5 gives {3, 5, 7}, which differs, so Save is enabled; unchecking 5 again
        // makes the sets equal and disables it.
        binding.userAllergensSaveButton.isEnabled = false
        adapter.onSelectionChanged = {
            binding.userAllergensSaveButton.isEnabled = adapter.selectedIds != userAllergenIds()
        }
        binding.userAllergensSaveButton.setOnClickListener {
            // The flag is set before the update request, so the observer below treats the result
            // that follows as this save's.
            saving = true
            hide(binding.userAllergensSaveButton)
            show(binding.spinnerLayout.spinner)
            viewModel.updateUserAllergens(adapter.selectedAllergens())
        }

        // On success this replaces the list and resets the selection to the stored ids, which
        // drops any unsaved checks. Loading shows the spinner only when its flag is true, and an
        // error simply hides the spinner.
        ObserverWhileStartedImpl(viewLifecycleOwner, menuCategoryViewModel.allergens) { result ->
            when (result) {
                is UIResult.Success -> {
                    hide(binding.spinnerLayout.spinner)
                    adapter.setAllergens(result.data.data.toAllergensList(), userAllergenIds())
                }
                is UIResult.Loading -> if (result.loading) show(binding.spinnerLayout.spinner)
                is UIResult.Error -> hide(binding.spinnerLayout.spinner)
            }
        }
        menuCategoryViewModel.getAllergens()

        ObserverWhileStartedImpl(viewLifecycleOwner, viewModel.updateNameStateFlow) { result ->
            if (!saving) return@ObserverWhileStartedImpl
            when (result) {
                is UIResult.Success -> {
                    saving = false
                    findNavController().popBackStack()
                }
                is UIResult.Error -> {
                    saving = false
                    hide(binding.spinnerLayout.spinner)
                    show(binding.userAllergensSaveButton)
                }
                is UIResult.Loading -> Unit
            }
        }
    }

    /**
     * Stored allergens with a null id are skipped, and the set ignores order and duplicates, so
     * comparing it with the adapter's selection matches by id alone.
     */
    private fun userAllergenIds(): Set<Long> = viewModel.allergens.mapNotNull { it.id }.toSet()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * One row per allergen (ItemAllergensScreenBinding): its name and a check box.
     */
    private class AllergensAdapter : RecyclerView.Adapter<AllergensAdapter.AllergenHolder>() {
        private var allergens: List<SingleViewItem> = emptyList()
        /**
         * Public so the fragment can compare it with the stored ids; only setAllergens and row
         * toggles change it.
         */
        val selectedIds = mutableSetOf<Long>()
        var onSelectionChanged: () -> Unit = {}

        /**
         * Replaces both the list and the selection, then redraws every row.
         */
        fun setAllergens(allergens: List<SingleViewItem>, selected: Set<Long>) {
            this.allergens = allergens
            selectedIds.clear()
            selectedIds.addAll(selected)
            notifyDataSetChanged()
        }

        /**
         * Keeps list order and drops selected ids missing from the current list; items with a null
         * id never match.
         */
        fun selectedAllergens(): List<SingleViewItem> = allergens.filter { it.id in selectedIds }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AllergenHolder(
            ItemAllergensScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun getItemCount() = allergens.size

        override fun onBindViewHolder(holder: AllergenHolder, position: Int) {
            val allergen = allergens[position]
            // Selection is keyed by id, so a row whose allergen has no id is not bound.
            val id = allergen.id ?: return
            holder.binding.apply {
                allergenName.text = allergen.itemName
                allergenCheckBoxComponent.setContentDescription(allergen.itemName.orEmpty())
                allergenCheckBoxComponent.setIsChecked(id in selectedIds, false)
                // Flips this id's membership, pushes the new state to the check box and notifies
                // the fragment. For example, if id 5 is absent, it is added, the box is checked
                // and the Save state is checked again.
                val toggle = {
                    val checked = id !in selectedIds
                    if (checked) selectedIds.add(id) else selectedIds.remove(id)
                    allergenCheckBoxComponent.setIsChecked(checked, true)
                    onSelectionChanged()
                }
                // Toggles only when the box and the set disagree, so a click that leaves them in
                // step changes nothing.
                allergenCheckBoxComponent.checkBox.setOnClickListener {
                    // The box has already flipped itself; the row's state follows it.
                    if (allergenCheckBoxComponent.checkBox.isChecked != (id in selectedIds)) toggle()
                }
                // A tap anywhere on the row toggles in the same way as a tap on the box.
                wholeLayout.setOnClickListener { toggle() }
            }
        }

        class AllergenHolder(val binding: ItemAllergensScreenBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
