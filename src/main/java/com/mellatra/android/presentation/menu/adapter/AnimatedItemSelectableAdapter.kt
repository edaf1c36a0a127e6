/*
 * Drives a two-choice picker where each choice plays a Lottie animation when tapped. The adapter
 * always reports one item. Creating its view holder builds maps from a side key (the left or right
 * string resource id) to that side's container, labels, animation, outline and error views.
 * Binding fills those views once from the categorized option's animation assets, paired by
 * position with sizeOrFlavorOptions. A tap on an idle side reports the option to the listener,
 * plays that side's animation and rewinds the other, and the animator listener then fades in the
 * outline and records the side in currentSelectedSideId. Separately, each side watches the
 * error-check request from errorStateHelper and shows error visuals while no option has been
 * chosen.
 */
package com.mellatra.android.presentation.menu.adapter

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.data.menu.AnimationAssetData
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Option
import com.mellatra.android.databinding.ItemSelectionGroupLayoutBinding
import com.mellatra.android.databinding.ItemSelectionLayoutBinding
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import java.util.Locale

class AnimatedItemSelectableAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var categorizedOption: CategorizedOption,
    private val sizeOrFlavorOptions: List<AdditionalSelection>,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface,
) : RecyclerView.Adapter<AnimatedItemSelectableAdapter.ItemSelectableViewHolder>() {

    /**
     * Null until the first bind, which fills it. The same null check makes bind's setup, listeners
     * and observers run only once per adapter.
     */
    private var animationAssetDataList: ArrayList<AnimationAssetData>? = null

    /**
     * Set to true by onSelectedItem; while it is true, error-check requests are ignored by the
     * observers created in bind.
     */
    var isOptionSelected: Boolean = false

    /**
     * End frame of each side's Lottie composition keyed by side id, written when that composition
     * reports it has loaded.
     */
    private val lastFrameOnAnimationMap = HashMap<Int, Float>()

    /**
     * Side id whose animation last finished playing, or -1 before any has; a tap on this side is
     * ignored.
     */
    var currentSelectedSideId: Int = -1

    private lateinit var selectedOutLineFadeIn: Animation

    private lateinit var selectedOutLineFadeOut: Animation

    /**
     * These lateinit maps are keyed by the two side string resource ids and assigned in init, so
     * they must not be read before onCreateViewHolder has run; creating another holder would
     * repoint them to the newer binding.
     */
    private lateinit var animationViewMap: Map<Int, LottieAnimationView>

    private lateinit var itemContainerMap: Map<Int, ConstraintLayout>

    private lateinit var errorStateViewMap: Map<Int, ImageView>

    private lateinit var itemSelectionLayoutMap:
        Map<Int, ItemSelectionLayoutBinding>

    private lateinit var selectedOutLineViewMap: Map<Int, ImageView>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemSelectableViewHolder {
        val itemBinding =
            ItemSelectionGroupLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        // init runs on this binding before the holder is built, so the side maps and listeners
        // refer to the views this holder shows.
        init(itemBinding)
        return ItemSelectableViewHolder(itemBinding)
    }

    private fun init(itemBinding: ItemSelectionGroupLayoutBinding) {
        selectedOutLineFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        selectedOutLineFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)

        itemContainerMap =
            mapOf(
                R.string.animated_item_left_side to itemBinding.leftItemContainer,
                R.string.animated_item_right_side to itemBinding.rightItemContainer,
            )

        itemSelectionLayoutMap =
            mapOf(
                R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout,
                R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout,
            )

        animationViewMap =
            mapOf(
                R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.animView1,
                R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.animView2,
            )

        selectedOutLineViewMap =
            mapOf(
                R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.selectedOutLine,
                R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.selectedOutLine,
            )

        errorStateViewMap =
            mapOf(
                R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.itemErrorStateView,
                R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.itemErrorStateView,
            )

        // The end frame is only known after the composition loads, so it is recorded in this
        // callback rather than read directly.
        itemBinding.leftItemSelectionLayout.animView1.addLottieOnCompositionLoadedListener {
            lastFrameOnAnimationMap[R.string.animated_item_left_side] = it.endFrame
        }

        itemBinding.rightItemSelectionLayout.animView2.addLottieOnCompositionLoadedListener {
            lastFrameOnAnimationMap[R.string.animated_item_right_side] = it.endFrame
        }

        // Only while a screen reader is running does the initial focus view become focusable in
        // touch mode; otherwise the layout's own setting stays.
        if (isScreenReaderOn(context)) {
            itemBinding.initialFocusView.isFocusableInTouchMode = true
        }

        // Only on API levels above R are both animation views set to 0.99 times normal speed;
        // older levels keep the default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            for (view in animationViewMap.values) {
                view.speed = 0.99f
            }
        }
    }

    /**
     * Every position binds the same adapter-level option, and with a count of one only position 0
     * exists.
     */
    override fun onBindViewHolder(holder: ItemSelectableViewHolder, position: Int) {
        holder.bind(categorizedOption)
    }

    /**
     * Always one row, since both choices live inside a single group layout.
     */
    override fun getItemCount(): Int {
        return 1
    }

    inner class ItemSelectableViewHolder(private val itemBinding: ItemSelectionGroupLayoutBinding) :
        RecyclerView.ViewHolder(itemBinding.rootView) {

        /**
         * Reports removal when a selection is not required on quick add. Otherwise it reports the
         * option, whether or not it has a cost. In both cases the choice counts as made.
         */
        private fun onSelectedItem(option: Option) {
            if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                onOptionSelectedListener.onOptionRemoved(categorizedOption.type.toString())
            } else {
                onOptionSelectedListener.onOptionSelected(
                    categorizedOption.type.toString(),
                    option,
                )
            }
            // Marking the choice as made stops later error-check requests from showing error
            // views.
            isOptionSelected = true
        }

        /**
         * Hides first and then shows only when canShow is true, so passing false always leaves the
         * text hidden.
         */
        fun showOrHideInLineErrorText(canShow: Boolean) {
            val binding = itemBinding
            hide(binding.errorTextView)
            if (canShow) {
                show(binding.errorTextView)
            }
        }

        /**
         * Makes the given side's error image visible and swaps in the drawable for drawableResId.
         */
        fun showItemErrorViewState(binding: ItemSelectionLayoutBinding, drawableResId: Int) {
            val errorImageView = binding.itemErrorStateView
            show(errorImageView)
            errorImageView.setImageDrawable(
                ActivityCompat.getDrawable(errorImageView.context, drawableResId)
            )
        }

        fun bind(categorizedOption: CategorizedOption) {
            // The fields set below turn any later bind into a no-op, so rebinding does not stack
            // click listeners, animator listeners or observers.
            if (animationAssetDataList == null) {
                val binding = itemBinding
                val adapter = this@AnimatedItemSelectableAdapter
                showOrHideInLineErrorText(false)
                // The type is lowercased with the root locale, so a type whose text is SIZE fills
                // the pick string with size on any device language.
                binding.optionType.text =
                    context.getString(
                        R.string.pick,
                        categorizedOption.type.toString().lowercase(Locale.ROOT),
                    )
                // Animator listeners go on once here, before any tap can start playback.
                addAnimationListeners()
                adapter.animationAssetDataList = categorizedOption.animationAssetDataList
                // index pairs the nth asset with the nth entry of sizeOrFlavorOptions, so that
                // list needs at least as many entries as there are assets; it advances even when a
                // side has no selection layout.
                var index = 0
                adapter.animationAssetDataList?.forEach { animationAssetData ->
                    val itemContainer = itemContainerMap[animationAssetData.loadingSide] as View
                    show(itemContainer)
                    val itemSelectionView = itemSelectionLayoutMap[animationAssetData.loadingSide]
                    itemSelectionView?.let { itemSelectionView
                        ->
                        itemSelectionView.itemSizeTextView.text =
                            sizeOrFlavorOptions[index].itemName
                        // A null price or null calories leaves that text view as it was.
                        sizeOrFlavorOptions[index].itemPrice?.let {
                            it.toDouble().setAmountOrHide(itemSelectionView.itemCostTextView)
                        }
                        sizeOrFlavorOptions[index].displayCalories?.let {
                            // Every period is stripped from the formatted calorie text, and
                            // surrounding whitespace is trimmed.
                            itemSelectionView.itemCalorieTextView.text =
                                context
                                    .getString(R.string.size_cal, it)
                                    .replace(".", "")
                                    .trim()
                        }
                        hide(itemSelectionView.itemErrorStateView)
                        animationViewMap[animationAssetData.loadingSide]?.let {
                            assetToPlay ->
                            assetToPlay.setAnimation(animationAssetData.animationFileResId)
                            assetToPlay.setProgress(0f)
                            assetToPlay.pauseAnimation()
                            show(assetToPlay)
                        }
                    }
                    index++

                    itemContainer.setOnClickListener {
                        // action performed only if the side to be selected is different from
                        // current selected side
                        if (currentSelectedSideId != animationAssetData.loadingSide) {
                            // condition where assets are already playing - don't proceed
                            val currentAnimationView =
                                adapter.animationViewMap[animationAssetData.loadingSide]
                            // Either side still playing blocks the tap, so no new selection starts
                            // mid-transition; currentSelectedSideId changes only when playback
                            // ends.
                            if (currentAnimationView?.isAnimating == true) {
                                return@setOnClickListener
                            }
                            val oppAnimationView =
                                adapter.animationViewMap[animationAssetData.oppositeSide]
                            if (oppAnimationView?.isAnimating == true) {
                                return@setOnClickListener
                            }
                            // When this side has no selection layout, the tap does nothing
                            // further.
                            itemSelectionView?.let { _ ->
                                adapter.errorStateViewMap.values.forEach { view -> hide(view) }
                                showOrHideInLineErrorText(false)
                                // Only outlines that are visible fade out, and all are then made
                                // invisible; the tapped side's outline comes back through the
                                // animator listener when its animation ends.
                                adapter.selectedOutLineViewMap.values.forEach { view ->
                                    if (view.isVisible) {
                                        view.startAnimation(selectedOutLineFadeOut)
                                    }
                                    view.invisible()
                                }
                                // Reported before playback starts, so the listener and
                                // isOptionSelected update at tap time rather than when the
                                // animation ends.
                                onSelectedItem(animationAssetData.responsiveOptionOnClick)
                                // The tapped side plays and is announced as selected, while the
                                // opposite side is rewound to progress 0 with an empty
                                // description; a side matching neither key is left alone.
                                adapter.animationViewMap.forEach { (side, view) ->
                                    when (side) {
                                        animationAssetData.loadingSide -> {
                                            show(view as View)
                                            view.contentDescription =
                                                view.context.getString(R.string.selected)
                                            view.playAnimation()
                                        }
                                        animationAssetData.oppositeSide -> {
                                            show(view as View)
                                            view.contentDescription =
                                                view.context.getString(
                                                    R.string.accessibility_empty_code
                                                )
                                            view.progress = 0f
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // One observer is created per asset, and each marks only its own side when
                    // requestToCheckErrorState emits through lifecycleOwner.
                    ObserverWhileResumedImpl(
                        lifecycleOwner,
                        errorStateHelper.requestToCheckErrorState,
                    ) { needToCheckErrorState ->
                        if (needToCheckErrorState == true && !isOptionSelected) {
                            adapter.itemSelectionLayoutMap[animationAssetData.loadingSide]?.let {
                                itemSelectionLayoutBinding ->
                                animationAssetData.errorViewDrawable?.let { errorDrawableRes ->
                                    showItemErrorViewState(itemSelectionLayoutBinding, errorDrawableRes)
                                }
                                // Throws like the container cast above if loadingSide has no
                                // outline entry.
                                hide(adapter.selectedOutLineViewMap[animationAssetData.loadingSide] as View)
                                adapter.animationViewMap[animationAssetData.loadingSide]?.let {
                                    it.invisible()
                                }
                            }
                            // With two sides this runs once per side, and the inline text ends up
                            // visible either way.
                            showOrHideInLineErrorText(true)
                        }
                    }
                }
            }
        }

        /**
         * The end callbacks, not the tap, are what mark a side as current, so a side counts as
         * selected only once its animation has finished.
         */
        private fun addAnimationListeners() {
            animationViewMap[R.string.animated_item_left_side]?.addAnimatorListener(
                object : Animator.AnimatorListener {
                    // Fades the left outline in and records left as the current side, which makes
                    // further taps on the left side do nothing.
                    override fun onAnimationEnd(animation: Animator) {
                        selectedOutLineViewMap[R.string.animated_item_left_side]?.run {
                            this.show()
                            this.startAnimation(selectedOutLineFadeIn)
                        }
                        currentSelectedSideId = R.string.animated_item_left_side
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                }
            )

            animationViewMap[R.string.animated_item_right_side]?.addAnimatorListener(
                object : Animator.AnimatorListener {
                    // Same as the left listener, but for the right side's outline and id.
                    override fun onAnimationEnd(animation: Animator) {
                        selectedOutLineViewMap[R.string.animated_item_right_side]?.run {
                            this.show()
                            this.startAnimation(selectedOutLineFadeIn)
                        }
                        currentSelectedSideId = R.string.animated_item_right_side
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                }
            )
        }
    }
}
