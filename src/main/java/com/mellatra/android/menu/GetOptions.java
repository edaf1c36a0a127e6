/*
 * Three cases depend on the flag and option id. With preliminaries requested and a non-empty
 * "true_preliminary", a new array is built and returned. With only an option id, matching
 * preliminary options add their modifiers into legacyOptions itself. Otherwise legacyOptions is
 * returned untouched.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

// Collects the options to show for a product, optionally merged with its preliminary options.
public class GetOptions {

    /**
     * Returns false so it can serve as a forEachItem callback; array items are skipped.
     */
    boolean addIfNotArray(DataAccessor mutableResult, DataAccessor option) {
        if (! option.isArray()) {
            mutableResult.put(option);
        }
        return false;
    }

    // Copies an option's modifiers, tagging each with the option's id.
    boolean collectModifiers(DataAccessor destArray, DataAccessor option) {
        DataAccessor modifiers = option.getReader("modifiers");
        modifiers.forEachItem(new CopyWithIdCollector(destArray, option.getAsString("id")));
        return false;
    }


    public DataAccessor execute(boolean includePreliminaries, String optionId, DataAccessor product, DataAccessor legacyOptions) {
        DataAccessor tonightPrelims = product.getReader("true_preliminary");
        DataAccessor options = legacyOptions;
        // The new array holds, in order: the preliminary object itself, every non-array legacy
        // option, then each preliminary option's modifiers tagged with that option's id.
        if (includePreliminaries) {
            if (tonightPrelims.size() > 0) {
                DataAccessor combined = new JSONDataAccessor("[]");
                combined.put(tonightPrelims);
                legacyOptions.forEachItem(option -> {
                    return addIfNotArray(combined, option);
                });
                tonightPrelims.getReader("options").forEachItem(preliminary -> {
                    return collectModifiers(combined, preliminary);
                });
                options = combined;
            }
        } else if (optionId != null) {
            // The option id may hold several comma-separated ids.
            String[] optionIds = optionId.split(",");

            if (tonightPrelims.size() > 0) {
                DataAccessor tonightPrelimsOptions = tonightPrelims.getReader("options");
                for (String id : optionIds) {
                    DataAccessor prelim = tonightPrelimsOptions.find("id", id);
                    // Only preliminary options with a true "children" flag add modifiers, and
                    // these are appended straight into legacyOptions, which is what gets returned.
                    if (prelim != null && prelim.size() > 0 && prelim.getAsBoolean("children")) {
                        prelim.forEachItem("modifiers", modifier -> {
                            return addIfNotArray(legacyOptions, modifier);
                        });
                    }
                }
            }
        }
        return options;
    }
}
