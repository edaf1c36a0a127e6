/*
 * Supplies a RecyclerView with one fixed row where the user can opt in to utensils for the current
 * bag. The adapter holds two flags: whether the option is enabled and whether the bag is empty.
 * Changing either through updateEnableState or updateBagStatus stores the new value and rebinds
 * position 0. On bind, the holder collapses the row for an empty bag. Otherwise it fills the row's
 * copy and either locks the check box unchecked or ties it to the view model's
 * utensilsOptInChecked state through a lifecycle-bound observer. Check box changes flow back to
 * the view model and, when checked, to UtensilsClickedListener.
 */
package com.mellatra.android.presentation.checkout.common

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.mellatra.android.R
import com.mellatra.android.databinding.UtensilsViewBinding
import com.mellatra.android.presentation.checkout.common.spec.BagStatusListener
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel
import com.mellatra.android.util.StringResolverInterface
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils

class UtensilsAdapter(
    private val context: Context,
    private val stringResolver: StringResolverInterface,
    private var isEnabled: Boolean,
    private val trayDetailViewModel: TrayDetailViewModel,
    private var isEmptyBag: Boolean,
    private val utensilsClickedListener: UtensilsClickedListener,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<UtensilsAdapter.UtensilViewHolder>(), BagStatusListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UtensilViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = UtensilsViewBinding.inflate(layoutInflater, parent, false)
        return UtensilViewHolder(
            binding, lifecycleOwner, trayDetailViewModel,
            utensilsClickedListener,
        )
    }

    override fun onBindViewHolder(holder: UtensilViewHolder, position: Int) {
        holder.bind(stringResolver, isEnabled, isEmptyBag, context)
    }

    /**
     * Position 0 is the only row, so notifying it makes onBindViewHolder apply the new flag.
     */
    fun updateEnableState(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        notifyItemChanged(0)
    }

    /**
     * Called through BagStatusListener; an empty bag makes the next bind collapse the row.
     */
    override fun updateBagStatus(isEmptyBag: Boolean) {
        this.isEmptyBag = isEmptyBag
        notifyItemChanged(0)
    }

    /**
     * There is always one row; it collapses itself when the bag is empty instead of being removed.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class UtensilViewHolder(
        private val itemBinding: UtensilsViewBinding,
        private val lifecycleOwner: LifecycleOwner,
        private val trayDetailViewModel: TrayDetailViewModel,
        private val utensilsClickedListener: UtensilsClickedListener,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Kept so a later bind of this holder can stop and unregister the observer it created. It
         * stays null while the option is disabled.
         */
        private var optInObserver: ObserverWhileResumedImpl<Boolean>? = null

        fun bind(
            stringResolver: StringResolverInterface,
            isEnabled: Boolean,
            isEmptyBag: Boolean,
            context: Context,
        ) {
            // Besides hiding the row, its height and top margin are set to zero so it takes no
            // space. The early return skips setup of the text, observer and listener.
            if (isEmptyBag) {
                with(itemBinding.root) {
                    hide(this)
                    layoutParams.height = 0
                    ViewUtils.setTopMargin(this, R.dimen.size_0dp)
                }
                return
            }
            // Restores what the empty-bag branch removed, since the same holder can be rebound
            // after the bag fills.
            with(itemBinding.root) {
                show(this)
                ViewUtils.setTopMargin(this, R.dimen.size_31dp)
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            itemBinding.root.setPadding(
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.size_32dp),
            )
            itemBinding.utensilsPrimaryTextView.text =
                stringResolver.resolve(R.string.utensils_primary_copy)
            itemBinding.utensilsSecondaryTextView.text =
                stringResolver.resolve(R.string.utensils_secondary_copy_for_enable)
            // The observer of an earlier bind is stopped and dropped, so only this bind's state
            // drives the box.
            optInObserver?.let {
                it.onPause(lifecycleOwner)
                lifecycleOwner.lifecycle.removeObserver(it)
            }
            optInObserver = null
            // When disabled, the box is forced unchecked without animation and the secondary copy
            // switches to the disabled wording. No observer is created, so view model updates do
            // not reach the box.
            if (!isEnabled) {
                itemBinding.checkBoxComponent.setIsChecked(
                    checked = false,
                    allowAnimation = false,
                )
                itemBinding.checkBoxComponent.setIsEnabled(false)
                itemBinding.utensilsSecondaryTextView.text =
                    stringResolver.resolve(R.string.utensils_secondary_copy_for_disable)
            } else {
                // Each value from utensilsOptInChecked sets the box. Animation is allowed only
                // after the user has tapped it, so state restored from the view model appears
                // without animating.
                optInObserver = ObserverWhileResumedImpl(
                    lifecycleOwner,
                    trayDetailViewModel.utensilsOptInChecked,
                ) { isChecked ->
                    itemBinding.checkBoxComponent.setIsChecked(
                        checked = isChecked,
                        allowAnimation = itemBinding.checkBoxComponent.isCheckBoxClicked,
                    )
                    itemBinding.checkBoxComponent.setIsEnabled(true)
                }
            }
            // Built after the secondary text is chosen, so it reads whichever wording, enabled or
            // disabled, is actually shown.
            itemBinding.checkBoxComponent.contentDescription = "${itemBinding.utensilsPrimaryTextView.text} ${itemBinding.utensilsSecondaryTextView.text}"
            // Marks the box as user-clicked before writing back to the view model, which allows
            // animation for later updates from the observer. Only checking, not unchecking,
            // notifies the listener.
            itemBinding.checkBoxComponent.checkBox.setOnCheckedChangeListener { _, isChecked ->
                itemBinding.checkBoxComponent.setIsCheckBoxClicked(true)
                trayDetailViewModel.setUtensilsOptInChecked(isChecked)
                if (isChecked) {
                    utensilsClickedListener.utensilsChecked()
                }
            }
        }
    }

    /**
     * Callback for when the user checks the box; unchecking is not reported.
     */
    interface UtensilsClickedListener {
        fun utensilsChecked()
    }
}
