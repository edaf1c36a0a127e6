/*
 * Shows one row of three side-by-side choices (left, center and right), each with a Lottie
 * animation and name, price and calorie text, and reports the tapped choice to an
 * OnOptionSelectedListener. onCreateViewHolder calls init, which builds maps from the three side
 * string resource IDs to the matching views. The view holder's bind then fills each side from the
 * CategorizedOption's animation asset list, paired by index with sizeOrFlavorOptions. A tap clears
 * errors and outlines, reports the option, plays the tapped side's animation and rewinds the other
 * two; when that animation ends, its animator listener shows the side's outline and records the
 * side in currentSelectedSideId. An observer tied to the lifecycle watches the error helper's flow
 * and marks the sides with errors while no option has been chosen.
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
import androidx.annotation.DrawableRes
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
import com.mellatra.android.databinding.TripleItemSelectionGroupLayoutBinding
import com.mellatra.android.databinding.TripleItemSelectionLayoutBinding
import com.mellatra.android.presentation.menu.OnOptionSelectedListener
import com.mellatra.android.presentation.menu.util.QuickAddBottomSheetErrorStateHelperInterface
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import com.mellatra.android.util.hide
import com.mellatra.android.util.invisible
import com.mellatra.android.util.isScreenReaderOn
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import java.util.Locale

/**
 * sizeOrFlavorOptions is read by the same index as categorizedOption.animationAssetDataList, so it
 * needs at least as many entries as that list.
 */
class AnimatedTripleItemSelectableAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var categorizedOption: CategorizedOption,
    private val sizeOrFlavorOptions: List<AdditionalSelection>,
    private val onOptionSelectedListener: OnOptionSelectedListener,
    private val errorStateHelper: QuickAddBottomSheetErrorStateHelperInterface
) : RecyclerView.Adapter<AnimatedTripleItemSelectableAdapter.ItemSelectableViewHolder>() {
    /**
     * Set to true once a tap reports an option, and never reset in this class; while it is true,
     * error-state requests from errorStateHelper are ignored.
     */
    var isOptionSelected = false
    /**
     * Side key of the last side whose selection animation finished, or -1 before any has finished.
     * Only the animator listeners update it, not the tap itself, so while an animation plays it is
     * the isAnimating checks that block a repeat tap.
     */
    var currentSelectedSideId = -1

    /**
     * Loaded in init. The fade-out plays on any visible outline when a new side is tapped, and the
     * fade-in plays on the new side's outline when its animation ends.
     */
    private lateinit var selectedOutLineFadeIn: Animation
    private lateinit var selectedOutLineFadeOut: Animation

    /**
     * These maps are keyed by the left, center and right side string resource IDs, and each
     * AnimationAssetData's loadingSide, centerSide and oppositeSide pick entries from them. They
     * are assigned in init, so they exist only after onCreateViewHolder has run.
     */
    private lateinit var itemContainerMap: Map<Int, ConstraintLayout>
    private lateinit var itemSelectionLayoutMap: Map<Int, TripleItemSelectionLayoutBinding>
    private lateinit var animationViewMap: Map<Int, LottieAnimationView>
    private lateinit var selectedOutLineViewMap: Map<Int, ImageView>
    private lateinit var errorStateViewMap: Map<Int, ImageView>
    /**
     * Besides holding the assets, this field works as a flag: whether it has been initialized
     * decides whether bind fills the views, so only the first bind does any work.
     */
    private lateinit var animationAssetDataList: ArrayList<AnimationAssetData>
    /**
     * Filled as each Lottie composition loads, with the start frame for the left side and the end
     * frame for the center and right sides.
     */
    private val lastFrameOnAnimationMap = HashMap<Int, Float>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemSelectableViewHolder {
        // attachToParent is false because the RecyclerView attaches the returned root itself.
        val itemBinding =
            TripleItemSelectionGroupLayoutBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        // init runs before the holder is built, so the maps, fades and listeners are ready when
        // bind is called.
        init(itemBinding)
        return ItemSelectableViewHolder(itemBinding)
    }

    private fun init(itemBinding: TripleItemSelectionGroupLayoutBinding) {
        selectedOutLineFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        selectedOutLineFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        itemContainerMap = mapOf(
            R.string.animated_item_left_side to itemBinding.leftItemContainer,
            R.string.animated_item_center_side to itemBinding.centerItemContainer,
            R.string.animated_item_right_side to itemBinding.rightItemContainer
        )
        itemSelectionLayoutMap = mapOf(
            R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout,
            R.string.animated_item_center_side to itemBinding.centerItemSelectionLayout,
            R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout
        )
        animationViewMap = mapOf(
            R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.animView1,
            R.string.animated_item_center_side to itemBinding.centerItemSelectionLayout.animView2,
            R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.animView3
        )
        selectedOutLineViewMap = mapOf(
            R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.selectedOutLine,
            R.string.animated_item_center_side to itemBinding.centerItemSelectionLayout.selectedOutLine,
            R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.selectedOutLine
        )
        errorStateViewMap = mapOf(
            R.string.animated_item_left_side to itemBinding.leftItemSelectionLayout.itemErrorStateView,
            R.string.animated_item_center_side to itemBinding.centerItemSelectionLayout.itemErrorStateView,
            R.string.animated_item_right_side to itemBinding.rightItemSelectionLayout.itemErrorStateView
        )
        // Each callback fires once bind gives the view a composition through setAnimation.
        itemBinding.leftItemSelectionLayout.animView1.addLottieOnCompositionLoadedListener {
            lastFrameOnAnimationMap[R.string.animated_item_left_side] = it.startFrame
        }
        itemBinding.centerItemSelectionLayout.animView2.addLottieOnCompositionLoadedListener {
            lastFrameOnAnimationMap[R.string.animated_item_center_side] = it.endFrame
        }
        itemBinding.rightItemSelectionLayout.animView3.addLottieOnCompositionLoadedListener {
            lastFrameOnAnimationMap[R.string.animated_item_right_side] = it.endFrame
        }
        // When a screen reader is on, the initial focus view may take focus in touch mode as well.
        if (isScreenReaderOn(context)) {
            itemBinding.initialFocusView.isFocusableInTouchMode = true
        }
        // on api 31 and above the animations run at a slightly reduced speed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // The SDK_INT > R check means API 31 and above. At speed 0.99, an animation that
            // normally takes 1000 ms takes about 1010 ms.
            animationViewMap.values.forEach {
                it.speed = 0.99F
            }
        }
    }

    /**
     * The position is ignored; the single item always shows the adapter's own categorizedOption.
     */
    override fun onBindViewHolder(holder: ItemSelectableViewHolder, position: Int) {
        holder.bind(categorizedOption)
    }

    /**
     * One row holds all three sides.
     */
    override fun getItemCount(): Int {
        return 1
    }


    inner class ItemSelectableViewHolder(
        private val itemBinding: TripleItemSelectionGroupLayoutBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Hiding first and then showing only on true means that false always leaves the text
         * hidden.
         */
        fun showOrHideInLineErrorText(canShow: Boolean) {
            hide(itemBinding.errorTextView)
            if (canShow) {
                show(
                    itemBinding.errorTextView
                )
            }
        }

        /**
         * Shows this side's error view with the given drawable; the error-state observer in bind
         * uses it.
         */
        fun TripleItemSelectionLayoutBinding.showItemErrorViewState(
            @DrawableRes drawableResId: Int
        ) {
            show(this.itemErrorStateView)
            this.itemErrorStateView.setImageDrawable(
                ActivityCompat.getDrawable(this.itemErrorStateView.context, drawableResId)
            )
        }

        fun bind(categorizedOption: CategorizedOption) {

            // Everything below runs only on the first bind. Later binds leave the views, click
            // listeners and observers as they are, which also keeps listeners from being added
            // twice.
            if (!this@AnimatedTripleItemSelectableAdapter::animationAssetDataList.isInitialized) {
                itemBinding.apply {
                    this@ItemSelectableViewHolder.showOrHideInLineErrorText(canShow = false)
                    // Formats R.string.pick with the option type lowercased in the root locale, so
                    // the case change does not follow the device language's rules.
                    optionType.text =
                        context.getString(
                            R.string.pick,
                            categorizedOption.type.toString().lowercase(Locale.ROOT)
                        )

                    // Called inside the first-bind guard, so each animation view gets exactly one
                    // animator listener from this code.
                    addAnimationListeners()
                    animationAssetDataList = categorizedOption.animationAssetDataList
                    // Entry i fills the side named by its loadingSide with sizeOrFlavorOptions[i].
                    // For example, an entry at index 1 whose loadingSide is the center key shows
                    // the second option's name on the center side.
                    animationAssetDataList.forEachIndexed { index, animationAssetData ->
                        val itemContainer = itemContainerMap[animationAssetData.loadingSide] as View
                        show(itemContainer)

                        val itemSelectionLayout = itemSelectionLayoutMap[animationAssetData.loadingSide]
                        itemSelectionLayout?.let { layout ->
                            layout.itemSizeTextView.text =
                                sizeOrFlavorOptions[index].itemName
                            // Price and calories are set only when present; a null price or null
                            // calories leaves that text view as the layout set it.
                            sizeOrFlavorOptions[index].itemPrice?.let { price ->
                                setAmountOrHide(price.toDouble(), layout.itemCostTextView)
                            }
                            // Periods are removed from the formatted calorie text, then
                            // surrounding whitespace is trimmed.
                            sizeOrFlavorOptions[index].displayCalories?.let { calories ->
                                layout.itemCalorieTextView.text =
                                    context.getString(R.string.size_cal, calories)
                                        .replace(".", "").trim()
                            }
                            hide(layout.itemErrorStateView)

                            // Loads the side's animation, then holds it paused at progress 0 so
                            // the side looks unselected until tapped.
                            animationViewMap[animationAssetData.loadingSide]?.let {
                                it.setAnimation(animationAssetData.animationFileResId)
                                it.progress = 0F
                                it.pauseAnimation()
                                show(it)
                            }
                        }

                        itemContainer.setOnClickListener {
                            // do not perform click if same item selected twice.
                            if (currentSelectedSideId == animationAssetData.loadingSide) return@setOnClickListener

                            // do not perform click while any of the animations is playing.
                            if (animationViewMap[animationAssetData.loadingSide]?.isAnimating == true) return@setOnClickListener
                            // The other two sides are checked too, so no tap is handled while any
                            // side's selection animation is still running.
                            if (animationViewMap[animationAssetData.centerSide]?.isAnimating == true) return@setOnClickListener
                            if (animationViewMap[animationAssetData.oppositeSide]?.isAnimating == true) return@setOnClickListener

                            // Nothing happens when this side has no selection layout.
                            if (itemSelectionLayout != null) {
                                errorStateViewMap.values.forEach { errorStateView ->
                                    hide(errorStateView)
                                }

                                this@ItemSelectableViewHolder.showOrHideInLineErrorText(canShow = false)

                                // Outlines that are showing get the fade-out. Every outline is
                                // then set invisible, which keeps its space in the layout.
                                selectedOutLineViewMap.values.forEach { selectedOutLine ->
                                    if (selectedOutLine.isVisible) {
                                        selectedOutLine.startAnimation(
                                            selectedOutLineFadeOut
                                        )
                                    }
                                    selectedOutLine.invisible()
                                }

                                // The option is reported at tap time, before the animation starts,
                                // while currentSelectedSideId changes only when the animation
                                // ends.
                                this@ItemSelectableViewHolder.onSelectedItem(
                                    animationAssetData.responsiveOptionOnClick
                                )

                                // The tapped side plays and is described as selected. The center
                                // and opposite sides are rewound to progress 0 and given the empty
                                // description, so at most one side animates.
                                animationViewMap.forEach { (holderId, animView) ->
                                    if (holderId == animationAssetData.loadingSide) {
                                        show(animView)
                                        animView.contentDescription =
                                            animView.context.getString(R.string.selected)
                                        animView.playAnimation()
                                    } else if (holderId == animationAssetData.centerSide) {
                                        show(animView)
                                        animView.contentDescription =
                                            animView.context.getString(R.string.accessibility_empty_code)
                                        animView.progress = 0F
                                    } else if (holderId == animationAssetData.oppositeSide) {
                                        show(animView)
                                        animView.contentDescription =
                                            animView.context.getString(R.string.accessibility_empty_code)
                                        animView.progress = 0F
                                    }
                                }
                            }
                        }

                        // Active only while lifecycleOwner is resumed. One observer is created per
                        // asset entry, and each one marks only its own side.
                        ObserverWhileResumedImpl(
                            lifecycleOwner,
                            errorStateHelper.requestToCheckErrorState
                        ) {
                            // The error state is shown only when the helper emits true and no
                            // option has been chosen yet.
                            if (it == true && !isOptionSelected) {
                                itemSelectionLayoutMap[animationAssetData.loadingSide]?.let { layout ->
                                    animationAssetData.errorViewDrawable?.let { drawableResId ->
                                        layout.showItemErrorViewState(
                                            drawableResId
                                        )
                                    }
                                    // This cast requires an outline view for loadingSide. Hiding
                                    // the outline and the animation leaves the side's error view
                                    // as its visible content.
                                    hide(selectedOutLineViewMap[animationAssetData.loadingSide] as View)
                                    animationViewMap[animationAssetData.loadingSide]?.invisible()
                                }

                                // Every entry's observer shows the same inline text, and showing
                                // it again has no further effect.
                                this@ItemSelectableViewHolder.showOrHideInLineErrorText(canShow = true)
                            }
                        }
                    }
                }
            }


        }

        /**
         * Adds one listener per side; the three differ only in the side key they use.
         */
        private fun addAnimationListeners() {
            animationViewMap[R.string.animated_item_left_side]?.addAnimatorListener(object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Only when the play finishes does the left side get its outline and become
                // currentSelectedSideId, which then blocks a repeat tap on it.
                override fun onAnimationEnd(animation: Animator) {
                    selectedOutLineViewMap[R.string.animated_item_left_side]?.let {
                        it.show()
                        it.startAnimation(selectedOutLineFadeIn)
                    }
                    currentSelectedSideId = R.string.animated_item_left_side
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })

            animationViewMap[R.string.animated_item_center_side]?.addAnimatorListener(object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Same as the left listener, for the center side key.
                override fun onAnimationEnd(animation: Animator) {
                    selectedOutLineViewMap[R.string.animated_item_center_side]?.let {
                        it.show()
                        it.startAnimation(selectedOutLineFadeIn)
                    }
                    currentSelectedSideId = R.string.animated_item_center_side
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })

            animationViewMap[R.string.animated_item_right_side]?.addAnimatorListener(object :
                Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Same as the left listener, for the right side key.
                override fun onAnimationEnd(animation: Animator) {
                    selectedOutLineViewMap[R.string.animated_item_right_side]?.let {
                        it.show()
                        it.startAnimation(selectedOutLineFadeIn)
                    }
                    currentSelectedSideId = R.string.animated_item_right_side
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }

        /**
         * For an option not required on quick add, a removal is reported instead of a selection. A
         * required option is reported whether or not it has a cost. In every case,
         * isOptionSelected becomes true.
         */
        private fun onSelectedItem(option: Option) {
            // Options that aren't required on quick add are removed instead of selected.
            if (!categorizedOption.isSelectionRequiredOnQuickAdd()) {
                onOptionSelectedListener.onOptionRemoved(categorizedOption.type.toString())
            } else {
                onOptionSelectedListener.onOptionSelected(
                    categorizedOption.type.toString(),
                    option
                )
            }

            // The error observers in bind read this flag and stop showing error states once it is
            // true.
            isOptionSelected = true
        }
    }
}
