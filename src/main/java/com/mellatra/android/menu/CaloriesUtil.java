/*
 * Formats a product's calorie text, optionally raised by calories from chosen options. with wraps
 * the product data. withOptionCaloriesOf adds the option amounts to the product's base and max,
 * truncates both to int, and prints one number, or "min separator max" when they differ.
 * buildForOptionCalories appends " Cal." to that text.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.util.StringUtil;

public final class CaloriesUtil {

    public static CaloriesGateway with(DataAccessor product) {
        return new CaloriesGateway(product);
    }

    public static final class CaloriesGateway {
        public final DataAccessor product;

        public CaloriesGateway(DataAccessor product) {
            this.product = product;
        }

        private int getBaseCalories() {
            return product.getAsInteger("basecalories", 0);
        }
        private int getMaxCalories() {
            // A missing max falls back to the base, so a product with only base calories prints a
            // single number.
            return product.getAsInteger("maxcalories", getBaseCalories());
        }

        private String getSeparator() {
            String caloriesRangeSeparator = product.getAsString("caloriesseparator");
            // An absent or unusable "caloriesseparator" falls back to "-".
            if (! StringUtil.isUsable(caloriesRangeSeparator)) {
                caloriesRangeSeparator = "-";
            }
            return caloriesRangeSeparator;
        }

        public String buildForOptionCalories(double optionCalories, double optionMaxCalories) {
            String formattedText = withOptionCaloriesOf(optionCalories, optionMaxCalories);
            if (formattedText.isEmpty()) {
                formattedText = "0";
            }
            return formattedText + " Cal.";
        }

        public String withOptionCaloriesOf(double optionCalories, double optionMaxCalories) {
            int calories = getBaseCalories();
            int maxCalories = getMaxCalories();
            // The int cast truncates, so a base of 200 plus 45.7 gives 245; with base 200, max 350
            // and options of 50 and 80, the text is "250 - 430".
            calories = (int) (calories + optionCalories);
            maxCalories = (int) (maxCalories + optionMaxCalories);

            StringBuilder formattedText = new StringBuilder();
            formattedText.append(calories);

            if (calories != maxCalories) {
                String caloriesRangeSeparator = getSeparator();
                formattedText.append(' ').append(caloriesRangeSeparator).append(' ').append(maxCalories);
            }

            return formattedText.toString();
        }

    }

}
