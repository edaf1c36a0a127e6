/*
 * Binds a fixed list of menu categories into a RecyclerView. Each row shows the category's icon
 * and upper-cased name. A click on the row's breakfast-item view first reports the category name
 * to analytics, then hands the category to the caller's listener. The adapter holds the list,
 * context, analytics and listener, and passes the listener and analytics to the holder on every
 * bind instead of the holder storing them.
 */
package com.mellatra.android.presentation.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.data.analytic.AnalyticsAdapter
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.databinding.SideMenuBinding
import com.mellatra.android.util.ui.MenuUtils
import java.util.Locale

/**
 * SideMenuAdapter is an adapter class responsible for binding data to each item view
 * in the side menu list.
 */
class SideMenuAdapter(
    private val context: Context,
    private val list: List<MenuCategory>,
    private val analytics: AnalyticsAdapter,
    private val onClickListener: (MenuCategory) -> Unit,
) : RecyclerView.Adapter<SideMenuAdapter.SideMenuItemHolderView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideMenuItemHolderView {
        // Inflates with the adapter's context, and with attachToRoot false because RecyclerView
        // attaches the row itself.
        val binding = SideMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        return SideMenuItemHolderView(binding)
    }

    override fun onBindViewHolder(holder: SideMenuItemHolderView, position: Int) {
        // The position lies in 0 until getItemCount, and this adapter never changes the list.
        val item = list[position]
        holder.bind(item, onClickListener, analytics)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class SideMenuItemHolderView(private val itemBinding: SideMenuBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Runs again each time a recycled holder is rebound, so it resets the image, the text and
         * the click listener every time and leaves none of the previous category's values behind.
         */
        fun bind(
            item: MenuCategory,
            onClickListener: (MenuCategory) -> Unit,
            analytics: AnalyticsAdapter
        ) {
            val tabIcon = MenuUtils.getTabIconForCategory(item)
            // A category without a tab icon clears the image view's drawable.
            if (tabIcon != null) itemBinding.menuImage.setImageResource(tabIcon) else itemBinding.menuImage.setImageDrawable(null)
            // A null name leaves the text null; upper-casing follows the device's default locale.
            itemBinding.menuText.text = item.name?.uppercase(Locale.getDefault())

            itemBinding.mainMenuBreakfastItem.setOnClickListener {
                // For a null name, toString reports the text "null".
                analytics.currentScreenForViewCategory(item.name.toString())
                onClickListener(item)
            }
        }
    }
}
