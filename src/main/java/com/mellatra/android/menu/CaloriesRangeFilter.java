/*
 * Works out a calorie range over many items. Each item passed to accept contributes the lowest
 * "basecalories" and the highest "maxcalories" among its "options". Those two values are added to
 * the public running totals, so one instance sums over every item it sees, and the caller reads
 * the fields afterwards.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;

import java.util.concurrent.atomic.AtomicReference;

public class CaloriesRangeFilter implements ItemFilter<DataAccessor> {

    /**
     * Decides whether a candidate should replace the value held so far; isLesser and isGreater are
     * the two rules used here.
     */
    public interface Guidelines {
        boolean isBetter(double candidate, double ref);
    }
    public static boolean isLesser(double candidate, double ref) {
        return candidate < ref;
    }
    public static boolean isGreater(double candidate, double ref) {
        return candidate > ref;
    }

    public double minimumCalories = 0d;
    public double maximumCalories = 0d;

    /**
     * NaN candidates are skipped, the first real value is always taken, and later ones replace it
     * only when the rule prefers them; for example, base calories of 300, NaN and 250 leave 250.
     */
    public void assignToRef(AtomicReference<Double> refD, double candidate, Guidelines guidelines) {
        if (! Double.isNaN(candidate)) {
            Double ref = refD.get();
            // A null reference means no value has been taken yet.
            if (ref == null || guidelines.isBetter(candidate, ref)) {
                refD.set(candidate);
            }
        }
    }

    @Override
    public boolean accept(DataAccessor src) {

        // Takes the lowest base and the highest max calories among the options and adds them to the totals.
        DataAccessor options = src.getReader("options");
        AtomicReference<Double> minCaloriesD = new AtomicReference<>(null);
        AtomicReference<Double> maxCaloriesD = new AtomicReference<>(null);

        options.forEachItem(option -> {
            assignToRef(minCaloriesD, option.getAsDouble("basecalories"), CaloriesRangeFilter::isLesser);
            assignToRef(maxCaloriesD, option.getAsDouble("maxcalories"), CaloriesRangeFilter::isGreater);
            return false;
        });

        Double minCalories = minCaloriesD.get();
        Double maxCalories = maxCaloriesD.get();
        // An item whose options gave no usable value leaves its reference null, and the totals
        // stay unchanged.
        if (minCalories != null && ! Double.isNaN(minCalories)) {
            minimumCalories += minCalories;
        }
        if (maxCalories != null && ! Double.isNaN(maxCalories)) {
            maximumCalories += maxCalories;
        }
        return false;
    }
}
