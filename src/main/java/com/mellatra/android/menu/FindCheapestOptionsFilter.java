/*
 * State spans calls: one instance is passed to forEachItem over all items. The caller-supplied id
 * list and the two totals grow with each item. The getters are read once iteration is done.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;

import java.util.List;

// For each item, picks the cheapest option, records its id, and adds up its cost and base calories.
public class FindCheapestOptionsFilter implements ItemFilter<DataAccessor> {
    public final List<String> optionIds;
    public double optionsCost = 0d;
    public double optionsCalories = 0d;

    public FindCheapestOptionsFilter(List<String> accumulateIds) {
        optionIds = accumulateIds;
    }
    public double getOptionsCalories() {
        return optionsCalories;
    }
    public double getOptionsCost() {
        return optionsCost;
    }

    @Override
    public boolean accept(DataAccessor src) {
        DataAccessor options = src.getReader("options");
        // An item whose search returns null or an empty accessor adds no id and leaves both totals
        // unchanged.
        DataAccessor cheapest = options.search(new JSONDataAccessor.MinimumValueSearch("cost", 0.0d));
        if (null != cheapest && cheapest.size() > 0) {
            optionIds.add(cheapest.getAsString("id"));

            Double cost = cheapest.getAsDouble("cost");
            Double calories = cheapest.getAsDouble("basecalories");
            // A missing or NaN cost or calorie value still records the option's id but adds
            // nothing to that total.
            if (cost != null && ! Double.isNaN(cost)) {
                optionsCost += cost;
            }
            if (calories != null && ! Double.isNaN(calories)) {
                optionsCalories += calories;
            }
        }
        return false;
    }
}
