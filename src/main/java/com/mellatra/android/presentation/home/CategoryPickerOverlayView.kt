/*
 * Shows the category picker as an overlay inside its parent. On each show it sizes, offsets and
 * raises itself at the parent's top and builds a fresh CategoryPickerAdapter. bind must be called
 * first, because show uses the view model and lifecycle owner to observe lastScrolledCategory,
 * which keeps the highlighted row and selectedCategoryName in step. A pick hides the overlay, then
 * forwards the name to onCategoryPicked and to the view model. With TalkBack on, show and hide
 * announce the current category with expanded or collapsed text, and show opens the recycler to
 * accessibility after the current frame.
 */
package com.mellatra.android.presentation.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mellatra.android.R
import com.mellatra.android.databinding.FragmentCategoryPickerBinding
import com.mellatra.android.presentation.menu.MenuCategoryViewModel
import com.mellatra.android.util.AccessibilityUtils

/**
 * A lightweight overlay view for displaying a category picker menu above other UI elements.
 */
class CategoryPickerOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflates the layout and attaches it as this view's child during construction.
     */
    val binding = FragmentCategoryPickerBinding.inflate(LayoutInflater.from(context), this, true)
    private var adapter: CategoryPickerAdapter? = null
    private var viewModel: MenuCategoryViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Kept so the next show can remove the previous observer before adding a new one.
     */
    private var categoryObserver: Observer<String>? = null
    var onCategoryPicked: ((String) -> Unit)? = null
    /**
     * Used in the show/hide announcements while TalkBack is on. It must be set, by a pick, by
     * the observer or from initiallySelected in show(), before those run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedCategoryName: String
    lateinit var onLastItemFocus: () -> Unit

    init {
        isClickable = true
        isFocusable = true
        visibility = GONE
        elevation = 0f
        // Starts hidden and out of the accessibility tree; hide restores this each time it runs.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun bind(viewModel: MenuCategoryViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Returns `true` if the overlay is currently visible.
     */
    val isShowing: Boolean get() = visibility == VISIBLE

    /**
     * Toggles the visibility of the overlay.
     */
    fun toggle(
        widthPx: Int,
        heightPx: Int,
        yOffsetPx: Int,
        names: ArrayList<String>,
        initiallySelected: String
    ) {
        if (isShowing) hide() else show(widthPx, heightPx, yOffsetPx, names, initiallySelected)
    }

    /**
     * Shows the overlay anchored at the top of its parent container.
     */
    fun show(
        widthPx: Int,
        heightPx: Int,
        yOffsetPx: Int,
        names: ArrayList<String>,
        initiallySelected: String
    ) {
        // Without a parent there is nothing to anchor to, so show changes no state.
        if(parent==null)
            return
        val lp = layoutParams
        // Reuses existing FrameLayout params so fields such as margins are kept; otherwise it
        // creates new params pinned to the top.
        layoutParams = (lp as? FrameLayout.LayoutParams)?.apply {
            width = widthPx; height = heightPx; gravity = Gravity.TOP
        } ?: FrameLayout.LayoutParams(widthPx, heightPx, Gravity.TOP)
        // The vertical offset is applied as a translation, not a margin, and hide resets it to 0.
        translationY = yOffsetPx.toFloat()

        val view = this
        // Because each show builds a new adapter, the selection starts again from
        // initiallySelected every time.
        adapter = CategoryPickerAdapter(names, initiallySelected) { picked ->
            // With TalkBack on, remember the picked category for the collapse announcement
            val talkBackOn = AccessibilityUtils.isTalkBackOn(context)
            if (talkBackOn) {
                selectedCategoryName = picked
            }
            // hide runs before the callbacks, so with TalkBack on its collapse announcement
            // already uses the name just picked.
            hide()
            onCategoryPicked?.invoke(picked)
            viewModel?.lastScrolledCategoryState(picked)
            contentDescription
        }
        binding.categoryRecycler.apply {
            adapter = view.adapter
            // With no item animator, selection colour changes appear at once.
            itemAnimator = null
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            isFocusable = false
            isFocusableInTouchMode = false
        }
        // clear old observer (if exists)
        categoryObserver?.let { viewModel?.lastScrolledCategory?.removeObserver(it) }

        // Updates selectedCategoryName whether or not TalkBack is on, and moves the adapter's
        // check mark. LiveData can deliver its current value as soon as the observer is added.
        categoryObserver = Observer<String> { name ->
            selectedCategoryName = name
            adapter?.setSelected(name)
        }
        // Skipped when viewModel is null, so lifecycleOwner is only dereferenced after bind.
        viewModel?.lastScrolledCategory?.observe(lifecycleOwner!!, categoryObserver!!)

        visibility = VISIBLE
        // bringToFront places this overlay above its siblings, and requestLayout applies the new
        // params.
        bringToFront()

        requestLayout()
        invalidate()

        viewModel?.showCategoryPickerMenu(true)

        if (AccessibilityUtils.isTalkBackOn(context)) {
            // Falls back to initiallySelected only if neither a pick nor the observer has set the
            // name yet.
            if (!::selectedCategoryName.isInitialized) selectedCategoryName = initiallySelected
            val announcement = ContextCompat.getString(context, R.string.menu_categories_label) +
                    selectedCategoryName + ContextCompat.getString(context, R.string.dropdown_expanded)
            announceForAccessibility(announcement)
            onMenuCategoryExpandFocus()
        }
    }

    /**
     * Hides the overlay.
     */
    fun hide() {
        visibility = GONE
        translationY = 0f
        // Tells the view model the menu is closed, matching showCategoryPickerMenu(true) in show.
        viewModel?.showCategoryPickerMenu(false)

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        if (AccessibilityUtils.isTalkBackOn(context)) {
            val announcement = ContextCompat.getString(context, R.string.menu_categories_label) +
                    selectedCategoryName + ContextCompat.getString(context, R.string.dropdown_collapsed)
            announceForAccessibility(announcement)
        }
    }

    private fun onMenuCategoryExpandFocus() {
        // Posted so it runs after the current work on the main thread, once show has finished its
        // changes.
        binding.categoryRecycler.post {
            binding.categoryRecycler.importantForAccessibility =
                IMPORTANT_FOR_ACCESSIBILITY_YES
            binding.categoryRecycler.isFocusable = false

            val traversalId = binding.categoryRecycler.id
            // Orders accessibility traversal so this overlay is visited before the recycler and
            // the recycler after it.
            setAccessibilityTraversalBefore(traversalId)
            binding.categoryRecycler.accessibilityTraversalAfter = id
        }
    }
}
