/*
 * Shows menu categories as rows, each with a title, a description and a nested product list filled
 * from that category's products. Lists come in through submitList and are diffed by
 * AsyncListDiffer. Item ids, binding, sticky headers and scroll requests all read the differ's
 * current list. Each row is also its own sticky header, and the header's chevron rotation follows
 * the view model's picker flag while the lifecycle is at least started. A scroll request by name
 * waits until a matching row exists. It runs at once if possible, or after a later diff commits.
 */
package com.mellatra.android.presentation.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.data.analytic.impressionScrollListener
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.ItemMenuCategoryStickyHeaderBinding
import com.mellatra.android.databinding.MenuRecyclerListBinding
import com.mellatra.android.presentation.OneTapTrayListener
import com.mellatra.android.presentation.home.utils.DiffCallback
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.presentation.menu.MenuImpressionListener
import com.mellatra.android.util.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MenuCategoryAdapter(
    private val oneTapTrayListener: OneTapTrayListener,
    private val isCorporate: Boolean,
    private val menuCategoryViewModel: MenuCategoryViewModel,
    private val userAllergens: List<SingleViewItem>,
    private val lifecycleOwner: LifecycleOwner,
    private val sharedViewPool: RecyclerView.RecycledViewPool,
) : RecyclerView.Adapter<MenuCategoryAdapter.CategoryMenuViewHolder>() {

    /**
     * Two categories count as the same item when their categoryOloId values are equal, so two null
     * ids also match.
     */
    private val asyncListDiffer = AsyncListDiffer(this, DiffCallback({ oldItem: MenuCategory, newItem: MenuCategory ->
        oldItem.categoryOloId == newItem.categoryOloId
    }))

    init {
        // Ids come from getItemId, which keeps the same id for a category across list updates.
        setHasStableIds(true)
    }

    /**
     * This field and the next hold a pending scroll target; both are cleared only once a matching
     * row is found, so an unmet request is retried after the next diff.
     */
    private var scrollToPositionCategoryId: Int? = null
    private var scrollToPositionCategoryName: String? = null
    private var latestCategories: List<MenuCategory> = emptyList()
    private var attachedRecyclerView: RecyclerView? = null

    lateinit var menuImpressionListener: MenuImpressionListener

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no item animator, changes from a diff show without animation.
        recyclerView.itemAnimator = null
        // Kept so scroll requests can reach the list; it is null while the adapter is detached,
        // and a scroll then does nothing.
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    fun submitList(list: List<MenuCategory>) {
        // Stored before diffing finishes, while currentList may still hold the old one.
        latestCategories = list
        // The callback runs once the new list is current, so a pending scroll is matched against
        // the new rows.
        asyncListDiffer.submitList(list) {
            if (scrollToPositionCategoryId != null || scrollToPositionCategoryName != null) {
                recyclerScrollToPosition()
            }
        }
    }

    override fun getItemCount() = asyncListDiffer.currentList.size

    /**
     * A numeric id is used as is, e.g. 42 gives 42L. A non-numeric id is hashed with an "id:"
     * prefix, and a missing or blank id falls back to a hash of "name:" plus the name.
     */
    override fun getItemId(position: Int): Long {
        val category = asyncListDiffer.currentList[position]
        val categoryId = category.categoryOloId?.toString()
        return if (!categoryId.isNullOrBlank()) {
            categoryId.toLongOrNull() ?: ("id:$categoryId".hashCode().toLong())
        } else {
            ("name:${category.name.orEmpty()}").hashCode().toLong()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryMenuViewHolder {
        val binding = MenuRecyclerListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryMenuViewHolder, position: Int) {
        val category = asyncListDiffer.currentList[position]
        holder.bind(category)
    }

    /**
     * Every category row acts as its own sticky header.
     */
    fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Each valid position is its own header position; anything outside the list gives -1.
        if (itemPosition >= 0 && itemPosition < asyncListDiffer.currentList.size) {
            return itemPosition
        }
        return -1
    }

    fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ItemMenuCategoryStickyHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StickyHeaderViewHolder(binding)
    }

    fun bindHeaderForPosition(holder: RecyclerView.ViewHolder, headerPosition: Int) {
        if (headerPosition >= 0 && headerPosition < asyncListDiffer.currentList.size) {
            val category = asyncListDiffer.currentList[headerPosition]
            val headerHolder = holder as StickyHeaderViewHolder

            headerHolder.binding.stickyTitle.text = category.name ?: ""
            // A header holder is rebound to other positions, so the previous collector is
            // cancelled first; otherwise collectors would pile up, each writing the rotation.
            headerHolder.chevronJob?.cancel()
            headerHolder.chevronJob = lifecycleOwner.lifecycleScope.launch {
                // Collection pauses below STARTED and restarts when the owner starts again; the
                // job ends only when cancelled or when the lifecycle scope is destroyed.
                lifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                    menuCategoryViewModel.isCategoryPickerMenuShowing.collect { isShowing ->
                        headerHolder.binding.stickyChevron.rotation = if (isShowing) 180f else 0f
                    }
                }
            }
        }
    }

    fun getCategoryNameAt(position: Int): String {
        return if (position >= 0 && position < asyncListDiffer.currentList.size) {
            asyncListDiffer.currentList[position].name ?: ""
        } else ""
    }

    fun requestScrollToCategoryName(categoryName: String) {
        // The name is trimmed to match the trimmed row names. Clearing the id lets the name branch
        // run, because the id branch takes priority.
        scrollToPositionCategoryName = categoryName.trim()
        scrollToPositionCategoryId = null
        recyclerScrollToPosition()
    }

    private fun recyclerScrollToPosition() {
        val rv = attachedRecyclerView ?: return
        // With an empty list the request stays pending for submitList's callback.
        if (asyncListDiffer.currentList.isEmpty()) return

        val index = when {
            scrollToPositionCategoryId != null -> {
                val targetId = scrollToPositionCategoryId!!
                // The first row whose id, converted with toInt, equals the target wins.
                asyncListDiffer.currentList.indexOfFirst { it.categoryOloId?.toInt() == targetId }
            }

            scrollToPositionCategoryName != null -> {
                val targetName = scrollToPositionCategoryName ?: ""
                // An empty name returns before the request is cleared.
                if (targetName.isEmpty()) return
                // For example, a row named " Salads " matches a request for "Salads".
                asyncListDiffer.currentList.indexOfFirst { it.name?.trim() == targetName }
            }

            else -> return
        }

        if (index == -1) return

        // Cleared before posting, so a later diff commit does not scroll again.
        scrollToPositionCategoryId = null
        scrollToPositionCategoryName = null

        // Posted so the scroll runs after the current layout pass. The offset puts the row's top
        // just below the list's top padding. The second post redraws item decorations after the
        // scrolled layout.
        rv.post {
            val lm = rv.layoutManager as? LinearLayoutManager ?: return@post
            lm.scrollToPositionWithOffset(index, rv.paddingTop)
            rv.post { rv.invalidateItemDecorations() }
        }
    }

    inner class CategoryMenuViewHolder(
        private val binding: MenuRecyclerListBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created on the first bind and reused when the holder shows another category.
         */
        private var productAdapter: ProductAdapter? = null

        fun bind(category: MenuCategory) {
            Utils.setTextOrHide(category.name, binding.categoryTitle)
            Utils.setTextOrHide(category.description, binding.description)
            binding.description.contentDescription =
                "${category.name.orEmpty()}${category.description.orEmpty()}"

            // RecyclerView初期化は「初回のみ」
            if (binding.recyclerView.layoutManager == null) {
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(binding.recyclerView.context).apply {
                        initialPrefetchItemCount = 4
                    }
                // The shared pool lets product views from one category row be reused in another.
                binding.recyclerView.setRecycledViewPool(sharedViewPool)
                // Nested scrolling is off so the outer list handles the scroll, and save is off so
                // the inner list keeps no scroll state of its own.
                binding.recyclerView.isNestedScrollingEnabled = false
                binding.recyclerView.setHasFixedSize(false)
                binding.recyclerView.isSaveEnabled = false
            }

            // adapterは初回のみ生成して使い回す
            if (productAdapter == null) {
                productAdapter = ProductAdapter(
                    oneTapTrayListener,
                    isCorporate,
                    binding.recyclerView.context,
                    menuCategoryViewModel,
                    userAllergens,
                    lifecycleOwner
                )
                binding.recyclerView.adapter = productAdapter
            }

            // A null product list shows as empty.
            productAdapter?.submitList(category.products ?: emptyList())

            // menuImpressionListener is lateinit, so it must be set before this callback fires.
            binding.categoryTitle.impressionScrollListener(category) {
                menuImpressionListener.impression()
            }
        }
    }

    private class StickyHeaderViewHolder(val binding: ItemMenuCategoryStickyHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The chevron collector for the header's current binding, replaced at each bind.
         */
        var chevronJob: Job? = null
    }
}
