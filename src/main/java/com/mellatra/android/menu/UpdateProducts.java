/*
 * Enriches a fetched menu in place. Each product gets its category's capacity, id and name, a
 * calories range, and a preliminary_options array of at most two "Add" choices carrying label,
 * joined option ids, cost fields and calories. execute walks categories and their products.
 * derivePreliminaries pulls the first mandatory option group out of categorized_options.
 * augmentPreliminaryOptions either expands that group option by option, when it has one or two
 * options, or builds one choice from the mandatory groups. Fries categories never count as having
 * extra modifiers, and burger categories get their own default label.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.BooleanFieldFilter;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.JsonArrayIterator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProducts implements MenuExecutable {

    /**
     * Capacity written to a product when its category has none.
     */
    public static final int DEFAULT_CAPACITY = 4;

    /**
     * Matched against category_olo_id by isAllowedToHaveModifiers, whereas CATEGORY_BURGERS is
     * matched against the category id by defaultActionLabelForCategory.
     */
    public static final int CATEGORY_FRIES = 11705;
    public static final int CATEGORY_BURGERS = 11689;

    private void attachCategoryDataToProduct(DataAccessor category, DataAccessor product) {
        product.put("capacity", category.getAsInteger("capacity", DEFAULT_CAPACITY));
        product.put("category_olo_id", category.getAsInteger("category_olo_id"));
        product.put("category_name", category.getAsString("name"));
    }

    private void augmentFromConstructedPreliminaries(
            DataAccessor category,
            DataAccessor product,
            DataAccessor preliminaryOptions,
            boolean hasAdditionalModifiers,
            boolean productHasModifiers,
            Double basePrice,
            DataAccessor options
    ) {
        // The filter gathers option ids into optionsIds and totals their cost and calories. The
        // choice is written only if ids were found; otherwise index 0 keeps what it held. This
        // branch passes the allowed-modifiers flag and andCost false, so only base_cost is stored.
        // Calories get a range with equal ends.
        if (options != null && options.size() > 0) {
            ArrayList<String> optionsIds = new ArrayList<>(2);
            FindCheapestOptionsFilter filter = new FindCheapestOptionsFilter(optionsIds);
            options.forEachItem(filter);

            if (!optionsIds.isEmpty())
                preliminaryOptions.put(0, constructPreliminaryOption(
                        defaultActionLabelForCategory(category),
                        StringUtil.join(optionsIds, ",", ","),
                        product.getAsString("id"),
                        productHasModifiers,
                        basePrice,
                        filter.getOptionsCost(),
                        filter.getOptionsCalories(),
                        false
                ));

            product.put("calories", CaloriesUtil.with(product).buildForOptionCalories(filter.getOptionsCalories(), filter.getOptionsCalories()));
        } else {
            // With no mandatory groups, the choice has no option id and zero option cost and
            // calories. andCost is true here, so option_cost 0 and propagate_option_id true are
            // written.
            preliminaryOptions.put(0, constructPreliminaryOption(
                    defaultActionLabelForCategory(category),
                    "",
                    product.getAsString("id"),
                    hasAdditionalModifiers,
                    basePrice,
                    0.0,
                    0.0,
                    true
            ));

            product.put("calories", CaloriesUtil.with(product).buildForOptionCalories(0.0, 0.0));
        }
    }

    private void augmentFromTruePreliminaries(
            DataAccessor product,
            DataAccessor preliminaryOptions,
            boolean hasAdditionalModifiers,
            boolean productHasModifiers,
            Double basePrice,
            DataAccessor truePreliminary
    ) {
        DataAccessor firstOption = null;
        DataAccessor secondOption = null;

        DataAccessor optionList = truePreliminary.getReader("options");

        // Only the first two options are considered; the null checks below decide which of them
        // exist.
        firstOption = (JSONDataAccessor) optionList.getItemAt(0);
        secondOption = (JSONDataAccessor) optionList.getItemAt(1);

        CaloriesUtil.CaloriesGateway caloricGateway = CaloriesUtil.with(product);

        // Accumulates minimumCalories and maximumCalories over each accepted option and its
        // modifiers.
        CaloriesRangeFilter filter = new CaloriesRangeFilter();

        double firstOptionBaseCalories = 0.0;
        if (firstOption != null) {
            final boolean hasChildren = firstOption.getAsBoolean("children");

            ArrayList<String> optionIds = new ArrayList<>();
            optionIds.add(firstOption.getAsString("id"));

            // Worked case: cost 1.5 and basecalories 200, plus mandatory modifiers for which the
            // cheapest filter reports 0.5 and 50, give optionCost 2.0 and calories 250. The
            // modifier ids are appended after the option's own id.
            double optionCost = firstOption.getAsDouble("cost");
            firstOptionBaseCalories = firstOption.getAsDouble("basecalories");
            if (Double.isNaN(firstOptionBaseCalories))
                firstOptionBaseCalories = 0.0;

            filter.accept(firstOption);

            if (hasChildren) {
                DataAccessor modifiers = firstOption.getReader("modifiers");
                modifiers.forEachItem(filter);

                DataAccessor mandatoryModifiers = modifiers.collect(new BooleanFieldFilter("mandatory"));
                if (mandatoryModifiers != null && mandatoryModifiers.size() > 0) {
                    FindCheapestOptionsFilter cheapestOptions = new FindCheapestOptionsFilter(optionIds);
                    mandatoryModifiers.forEachItem(cheapestOptions);
                    optionCost += cheapestOptions.getOptionsCost();
                    firstOptionBaseCalories += cheapestOptions.getOptionsCalories();
                }

                // When the first option has modifiers, its flag becomes the category's allowed
                // flag; the second option below reads this possibly changed value.
                hasAdditionalModifiers = productHasModifiers;
            }

            // andTotalCost is true only when a second option exists, so a one-option group stores
            // base_cost without option_cost.
            storePreliminary(
                    0,
                    product,
                    preliminaryOptions,
                    hasAdditionalModifiers,
                    basePrice,
                    firstOption.getAsString("name"),
                    optionCost,
                    firstOptionBaseCalories,
                    optionIds,
                    secondOption != null
            );
        }

        // Product calories come from the first option's base plus the range gathered so far. The
        // filter is then zeroed so nothing carries into the second option's pass.
        product.put("calories", caloricGateway.buildForOptionCalories(
                firstOptionBaseCalories + filter.minimumCalories,
                firstOptionBaseCalories + filter.maximumCalories
        ));

        filter.minimumCalories = filter.maximumCalories = 0.;

        if (secondOption != null) {
            final boolean hasChildren = secondOption.getAsBoolean("children");

            ArrayList<String> optionIds = new ArrayList<>();
            optionIds.add(secondOption.getAsString("id"));

            double optionCost = secondOption.getAsDouble("cost");
            double secondOptionBaseCalories = secondOption.getAsDouble("basecalories");
            if (Double.isNaN(secondOptionBaseCalories)) {
                secondOptionBaseCalories = 0.0;
            }

            filter.accept(secondOption);

            if (hasChildren) {
                DataAccessor modifiers = secondOption.getReader("modifiers");
                modifiers.forEachItem(filter);

                DataAccessor mandatoryModifiers = modifiers.collect(new BooleanFieldFilter("mandatory"));
                if (mandatoryModifiers != null && mandatoryModifiers.size() > 0) {
                    FindCheapestOptionsFilter cheapestOptions = new FindCheapestOptionsFilter(optionIds);
                    mandatoryModifiers.forEachItem(cheapestOptions);
                    optionCost += cheapestOptions.getOptionsCost();
                    secondOptionBaseCalories += cheapestOptions.getOptionsCalories();
                }
            } else {
                // Without children, the second choice takes hasAdditionalModifiers as it stands
                // after the first option was handled.
                productHasModifiers = hasAdditionalModifiers;
            }

            storePreliminary(
                    1,
                    product,
                    preliminaryOptions,
                    productHasModifiers,
                    basePrice,
                    secondOption.getAsString("name"),
                    optionCost,
                    secondOptionBaseCalories,
                    optionIds,
                    firstOption != null
            );
        }

        // Index 0 still holds the group only if no first option was stored over it.
        if (!preliminaryOptions.getItemAt(0).equals(truePreliminary)) {
            // Mark the original preliminary group and keep a reference to it on the product
            truePreliminary.put("is_preliminary", true);
            product.put("true_preliminary", truePreliminary);
        }
    }

    private void augmentPreliminaryOptions(
            DataAccessor category,
            DataAccessor product,
            DataAccessor preliminaryOptions,
            DataAccessor rawCategorizedOptions
    ) {
        try {
            DataAccessor optionsCategorizedByType = rawCategorizedOptions;

            DataAccessor allergenInfo = optionsCategorizedByType.find("type", "ALLERGEN");

            boolean isAllowedToHaveModifiers = isAllowedToHaveModifiers(category);
            // The count is taken after derivePreliminaries removed the mandatory group. Example:
            // in an allowed category whose only remaining group is ALLERGEN, size is 1 and
            // allergen is found, so the result is false; one more group makes it true.
            boolean hasAdditionalModifiers = isAllowedToHaveModifiers && (rawCategorizedOptions.size() > 0
                    &&
                    ( // In the second line, we allow the conditional inclusion of a product with ONLY allergen data, in which case, there are no additional modifiers
                            allergenInfo == null || rawCategorizedOptions.size() > 1
                    )
            );

            // A NaN base price is treated as 0.
            Double basePrice = product.getAsDouble("base_price");
            if (Double.isNaN(basePrice))
                basePrice = 0.;

            DataAccessor potentialTruePreliminary = null;

            if (preliminaryOptions.size() == 1) { // If we have any other value, then something else is amiss
                potentialTruePreliminary = preliminaryOptions.getItemAt(0);
            }

            boolean alreadyHandled = false;
            do {
                if (potentialTruePreliminary != null) {
                    // Groups of three or more options go back into the options list so the
                    // mandatory collect below can use them; index 0 of preliminaryOptions keeps
                    // the group until it is replaced.
                    DataAccessor preliminaryOptionsList = potentialTruePreliminary.getReader("options");
                    if (preliminaryOptionsList.size() < 3) {// Only groups with fewer than three options are used directly
                        augmentFromTruePreliminaries(product, preliminaryOptions, hasAdditionalModifiers, isAllowedToHaveModifiers, basePrice, potentialTruePreliminary);
                        alreadyHandled = true;
                    }
                    else {
                        // Put it back at the front of the category options
                        optionsCategorizedByType.insert(0, potentialTruePreliminary);
                    }
                }
            } while (false);

            if (!alreadyHandled) {
                // Reached when there is no mandatory group or it was too large to expand; only
                // groups marked mandatory feed the built choice.
                augmentFromConstructedPreliminaries(category, product, preliminaryOptions, hasAdditionalModifiers, isAllowedToHaveModifiers, basePrice, optionsCategorizedByType.collect(new BooleanFieldFilter("mandatory")));
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    private DataAccessor constructPreliminaryOption(
            String label,
            String optionId,
            String productId,
            boolean hasAdditionalModifiers,
            double cost,
            double optionsCost,
            double calories,
            boolean andCost
    ) {
        // base_cost is stored in both branches; andCost only adds option_cost and sets
        // propagate_option_id. displayCost is always the sum, e.g. cost 5.0 with optionsCost 1.25
        // gives 6.25.
        JSONBuilder builder = new JSONBuilder();
        builder.put("label", label);
        builder.put("option_id", optionId);
        builder.put("product_id", productId);
        builder.put("has_additional_modifiers", hasAdditionalModifiers);
        if (andCost) {
            builder.put("base_cost", cost);
            builder.put("option_cost", optionsCost);
        }
        else {
            builder.put("base_cost", cost);
        }
        builder.put("option_calories", calories);
        builder.put("displayCost", cost + optionsCost);
        builder.put("propagate_option_id", andCost);
        return builder.accessor();
    }

    /**
     * The name match is case-sensitive: id CATEGORY_BURGERS or a name containing Burger gives Add
     * Single, anything else gives Add.
     */
    public static String defaultActionLabelForCategory(final DataAccessor category) {
        if (category.getAsInteger("id",0) == CATEGORY_BURGERS || category.getAsString("name").contains("Burger")) {
            return "Add Single";
        }
        return "Add";
    }

    /**
     * Identity sentinel meaning no mandatory group was found; it never goes into the output.
     */
    public static final JSONDataAccessor INITIAL = new JSONDataAccessor();

    @SuppressWarnings("ConstantConditions")
    private DataAccessor derivePreliminaries(DataAccessor datasource) {
        JSONDataAccessor trueOption = INITIAL;

        if (datasource instanceof JSONDataAccessor) {
            JSONArray array = ((JSONDataAccessor) datasource).array;
            if (array != null && array.length() > 0) {
                JsonArrayIterator<JSONObject> objectIterator = new JsonArrayIterator<>(array);
                while (objectIterator.hasNext()) {
                    JSONObject object = objectIterator.next();
                    if (object != null) {
                        DataAccessor item = new JSONDataAccessor(object);
                        if (item.getAsBoolean("mandatory") && item.getReader("options").size() > 0) {
                            trueOption = (JSONDataAccessor) item;
                            objectIterator.remove();
                            break;
                        }
                    }
                }
            }
        }

        JSONArray array = new JSONArray();
        if (trueOption != INITIAL)
            array.put(trueOption.object);

        return new JSONDataAccessor(array);
    }

    /**
     * False for category_olo_id CATEGORY_FRIES or a name containing Fries; a missing id defaults
     * to 0 and passes.
     */
    public static boolean isAllowedToHaveModifiers(DataAccessor category) {
        return category.getAsInteger("category_olo_id", 0) != CATEGORY_FRIES && !category.getAsString("name").contains("Fries");
    }

    private void storePreliminary(
            int index,
            DataAccessor product,
            DataAccessor preliminary,
            boolean hasAdditionalModifiers,
            double basePrice,
            String name,
            double extraCost,
            double calories,
            List<String> optionIds,
            boolean andTotalCost
    ) {
        // Labels the choice "Add " plus the option name, e.g. Add Large, and joins the collected
        // option ids.
        String optionsIdsJoined = StringUtil.join(optionIds, ",", ",");
        DataAccessor item = constructPreliminaryOption(
                "Add " + name,
                optionsIdsJoined,
                product.getAsString("id"),
                hasAdditionalModifiers,
                basePrice,
                extraCost,
                calories,
                andTotalCost
        );

        preliminary.put(index, item);
    }

    @Override
    public RequestResult<DataAccessor> execute(DataAccessor datasource, MenuUri uri, RequestExecutor executor) {
        // Changes the given menu and returns it wrapped. A product whose categorized_options is
        // not an array gets an empty preliminary list and a 0 to 0 calories range.
        datasource.forEachItem(category -> {
            category.forEachItem("products", product -> {
                attachCategoryDataToProduct(category, product);

                DataAccessor rawCategorizedOptions = product.getReader("categorized_options");
                // Must run before augmenting, since it takes the mandatory group out of
                // rawCategorizedOptions.
                DataAccessor preliminaryOptions = derivePreliminaries(rawCategorizedOptions);

                product.put("preliminary_options", preliminaryOptions);

                if (rawCategorizedOptions.isArray()) {
                    augmentPreliminaryOptions(category, product, preliminaryOptions, rawCategorizedOptions);
                } else {
                    product.put("calories", CaloriesUtil.with(product).buildForOptionCalories(0.0, 0.0));
                }

                return false;
            });
            return false;
        });

        return new RequestResult<>(datasource);
    }
}
