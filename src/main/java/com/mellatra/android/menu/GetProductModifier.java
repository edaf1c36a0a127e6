/*
 * Builds the list a product customization screen shows from the menu data, with no request. It
 * finds the product by id across all categories, drops options typed ALLERGEN, and passes the rest
 * through GetOptions. The output is a header entry made from the product, then the option groups
 * sorted by description. Some groups are kept as they are, and others have their children pooled
 * into a shared "change" or "remove" group that is appended at the end. Each entry gets isHeader,
 * isChild and isGroup flags, and each child also gets isRadio, so the screen can tell headers,
 * groups and choices apart.
 */
package com.mellatra.android.menu;

import android.util.Log;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;

/**
 * Builds the modifier list for a product: a header with the product's metadata, followed by its option groups.
 */

public class GetProductModifier implements MenuExecutable {

    /**
     * A missing or NaN field becomes 0, so a product without "base_price" shows a cost of 0.0.
     */
    public static double coalescedToZero(DataAccessor product, String field) {
        Double value = product.getAsDouble(field);
        if (value == null || Double.isNaN(value)) {
            value = 0d;
        }
        return value;
    }

    /**
     * The header renames base_price, basecalories and maxcalories to cost, base_calories and
     * max_calories, then copies each named field as is.
     */
    private DataAccessor constructMetadata(DataAccessor product, String[] metadata) {
        double cost = coalescedToZero(product, "base_price");
        double calories = coalescedToZero(product, "basecalories");
        double maxCalories = coalescedToZero(product, "maxcalories");

        JSONBuilder builder = new JSONBuilder();
        builder.put("cost", cost);
        builder.put("base_calories", calories);
        builder.put("max_calories", maxCalories);
        builder.put("isHeader", true);
        builder.put("isChild", false);
        builder.put("isGroup", false);
        for(String source : metadata) {
            builder.put(source, product.get(source));
        }
        return builder.accessor();
    }

    @Override
    public RequestResult<DataAccessor> execute(DataAccessor src, MenuUri uri, RequestExecutor executor) {

        // Extract the desired product and modifiers
        boolean includePreliminaries = uri.getBooleanQueryParameter("include_preliminaries");
        String optionId = uri.getQueryParameter("option_id");

        DataAccessor modifierList = src.getReader("categories");
        modifierList = modifierList.groupAll("products");
        DataAccessor product = modifierList.find("id", uri.getProductId());

        // A missing product throws rather than returning a failed result.
        if (product == null) {
            throw new NullPointerException("No product found to match the given id " + uri.getProductId());
        }

        // Allergen options are left out.
        modifierList = product.getReader("categorized_options",
            option -> {
                return ! option.containsKeyWithValue("type", "ALLERGEN");
            }
        );

        // The header goes first, so groups follow it in the order added below.
        DataAccessor customizationSet = new JSONDataAccessor("[]");
        DataAccessor metadata = constructMetadata(product
            , new String[] { "name", "caloriesseparator", "description", "images", "options"
            , "chainproductid", "category_olo_id", "menuitemlabels", "category_name", "allergens"
            , "capacity"
            }
        );
        customizationSet.put(metadata);

        // When preliminaries were merged, the preliminary object itself is the first element and
        // goes through the same grouping as the others.
        DataAccessor viewableOptions = new GetOptions().execute(includePreliminaries, optionId, product, modifierList);

        JSONDataAccessor viewableRemovableOptions = new JSONDataAccessor("[]");
        JSONDataAccessor viewableWriteOnlyWriteInOptions = new JSONDataAccessor("[]");

        // Each group has its own try, so one bad group is logged and skipped; a missing
        // description throws at startsWith after the group flags are already set.
        for (int index = 0; index < viewableOptions.size(); index++) {
            try {
                DataAccessor menuItem = viewableOptions.getItemAt(index);
                menuItem.put("isHeader", false);
                menuItem.put("isChild", false);
                menuItem.put("isGroup", true);
                String description = menuItem.getAsString("description");

                DataAccessor options = menuItem.getReader("options");
                boolean radio = false;
                // Any description starting with "Remov" counts; its children join the shared
                // remove group, and the group itself is never added.
                if (description.startsWith("Remov")) {
                    int size = options.size();
                    if (size <= 0) {
                        Log.w("GetProductModifiers"
                            ,"On product " + uri.getProductId() + ": " + "Exactly 1 sub-option expected, but found " + size);
                    } else if (size != 1) {
                        options.forEachItem(child -> {
                            viewableRemovableOptions.put(child);
                            return false;
                        });
                    } else {
                        viewableRemovableOptions.put(options.getItemAt(0));
                    }
                } else if (description.equals("Additions:")) {
                    menuItem.put("name", "Wanna add something?");
                    customizationSet.put(menuItem);
                } else if (description.equals("Customize:")) {
                    // Only the first child decides: if it depends on another option, the group
                    // stays separate so that link is kept, otherwise its children are pooled into
                    // the change group.
                    DataAccessor child = options.getItemAt(0);
                    // Options that depend on another option keep their own group.
                    if (child != null && StringUtil.isUsable(child.getAsString("requires_this_id"))) {
                        menuItem.put("name", "Wanna change something?");
                        customizationSet.put(menuItem);
                    } else {
                        options.forEachItem(option -> {
                            viewableWriteOnlyWriteInOptions.put(option);
                            return false;
                        });
                    }
                } else {
                    menuItem.put("name", description);
                    // A radio group needs a description starting with "Select" and more than one
                    // option; "Select a side" with three options stays as a radio group, a
                    // one-option group is pooled, and a multi-option non-Select group stays as a
                    // plain group.
                    radio = description.startsWith("Select") && options.size() > 1;
                    if (! radio && options.size() == 1) {
                        viewableWriteOnlyWriteInOptions.put(options.getItemAt(0));
                    } else {
                        customizationSet.put(menuItem);
                    }
                }

                // Child flags are set whether the group was kept or pooled; isRadio can be true
                // only from the last branch.
                for (int offset = 0; offset < options.size(); offset++) {
                    DataAccessor item = options.getItemAt(offset);
                    item.put("isHeader", false);
                    item.put("isChild", true);
                    item.put("isRadio", radio);
                    item.put("isGroup", false);
                }
            } catch (Exception failure) {
                failure.printStackTrace();
            }
        }

        // The pooled change group comes after all kept groups, and the remove group comes after
        // it.
        if (viewableWriteOnlyWriteInOptions.size() > 0) {
            JSONBuilder change = new JSONBuilder();
            change.put("name", "Wanna change something?");
            change.put("options", viewableWriteOnlyWriteInOptions.array);
            change.put("isHeader", false);
            change.put("isChild", false);
            change.put("isGroup", true);
            customizationSet.put(change.root);
        }

        if (viewableRemovableOptions.size() > 0) {
            JSONBuilder remove = new JSONBuilder();
            remove.put("name", "Wanna remove something?");
            remove.put("options", viewableRemovableOptions.array);
            remove.put("isHeader", false);
            remove.put("isChild", false);
            remove.put("isGroup", true);
            customizationSet.put(remove.root);
        }

        // Expose the result.
        RequestResult<DataAccessor> result = new RequestResult<>();
        result.result = customizationSet;

        return result;
    }
}
