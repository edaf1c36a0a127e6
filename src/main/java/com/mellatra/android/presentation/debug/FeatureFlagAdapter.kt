/*
 * Shows each Feature in a RecyclerView row with its name, description and a checkbox. The list and
 * context are fixed at construction, and the row count follows the list size, so an empty list
 * shows no rows. A checkbox click updates the checkbox wrapper and calls toggleFeature on the
 * row's current Feature.
 */
package com.mellatra.android.presentation.debug

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.data.featureflag.Feature
import com.mellatra.android.databinding.ItemFeatureBinding

/**
 * Binds a list of Feature Flags to Debug menu
 */
class FeatureFlagAdapter constructor(
    private val context: Context,
    private val list: List<Feature>
) : RecyclerView.Adapter<FeatureFlagAdapter.FeatureFlagHolderView>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeatureFlagAdapter.FeatureFlagHolderView {
        return FeatureFlagHolderView(
            ItemFeatureBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: FeatureFlagHolderView, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    class FeatureFlagHolderView(
        private val itemBinding: ItemFeatureBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Set on every bind, so reading it before the first bind throws.
         */
        lateinit var feature: Feature

        fun bind(feature: Feature) {
            this.feature = feature
            with(itemBinding) {
                featureName.text = feature.featureName
                featureDescription.text = feature.featureDescription
                featureCheckbox.setIsChecked(feature.enabled, true)

                // Override CheckBox listener to update feature flag value
                val checkBox = featureCheckbox.checkBox
                // The listener is replaced on each bind, so a recycled row acts only on the
                // Feature it was last bound to.
                checkBox.setOnClickListener {
                    // By the time the click listener runs, the CompoundButton has already flipped
                    // isChecked, so this passes the new state to the wrapper.
                    featureCheckbox.setIsChecked(checkBox.isChecked, true)
                    // The flag is flipped with toggleFeature rather than set from isChecked.
                    feature.toggleFeature()
                }
            }
        }
    }
}
