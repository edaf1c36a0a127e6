package com.priviza.extension.olo.client;

import androidx.viewpager.widget.PagerAdapter;

import com.mellatra.android.R;

public final class TabData
{
    /** A drawable resource id for a category title drawable. */
    public final int iconResId;
    /** A category title. */
    public final String label;
    /** The category position. */
    public final int position;
    
    public TabData(int iconResId, String label, int position)
    {
        this.iconResId = iconResId;
        this.label = label;
        this.position = position;
    }
    
    /** Takes an {@link PagerAdapter} and a position, plucks the category title
     * and returns a model row describing the category's drawable, title, and
     * position.
     */
    public static TabData modelDataForTab(PagerAdapter adapter, int position)
    {
        // A null page title becomes "null", which the "null" case below renames to "Stuff".
        String label = String.valueOf(adapter.getPageTitle(position));
        // The icon stays 0 for any title not listed below.
        int iconResId = 0;
        
        // Titles must match exactly and case-sensitively.
        switch (label)
        {
        case "Shakes & Frozen Custard":
            iconResId = R.drawable.icn_custards_spinner;
            break;
        case "Drinks":
            iconResId = R.drawable.icn_drinks_spinner;
            break;
        case "Burgers & Chicken":
        case "Burgers":
            iconResId = R.drawable.icn_burgers_spinner;
            break;
        case "Chicken":
            iconResId = R.drawable.icn_chicken_spinner;
            break;
        case "Flat-Top Dogs":
            iconResId = R.drawable.icn_hot_dog_spinner;
            break;
        case "Crinkle Cut Fries":
            iconResId = R.drawable.icn_fries_spinner;
            break;
        case "Retail":
            iconResId = R.drawable.icn_retail;
            break;
        case "null":
            label = "Stuff";
            break;
        }
        
        // Checked after the switch, so it overrides any icon set there. For example, "Breakfast
        // Burgers" gets icn_breakfast.
        if (label.toLowerCase().contains("breakfast"))
        {
            iconResId = R.drawable.icn_breakfast;
        }
        
        return new TabData(iconResId, label, position);
    }
}
