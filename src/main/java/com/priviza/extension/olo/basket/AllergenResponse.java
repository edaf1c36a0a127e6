package com.priviza.extension.olo.basket;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorResult;
import com.priviza.extension.olo.states.BasketAllergens;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Fits the allergy options of a basket item to the user: of the product's "Any Allergies?"
 * options, only those naming an allergen the user has active are kept.
 */
public class AllergenResponse {

    /**
     * The description of the option group that lists allergies.
     */
    public static final String ALLERGEN_GROUP_DESCRIPTION = "Any Allergies?";

    public final ResolverProxy resolverProxy;
    public final BasketAllergens allergens;

    public AllergenResponse(ResolverProxy resolverProxy, BasketAllergens allergens) {
        this.resolverProxy = resolverProxy;
        this.allergens = allergens;
    }

    /**
     * @param options comma-separated option ids, such as "12,34"
     * @return the same list without the product's allergy options, followed by the allergy
     * options the user has active; the options unchanged when the product has no allergy options
     */
    public String associateOnlyActiveUserAllergens(String vendorId, String productId, String options) {
        Cursor fullProduct = RetainProductEssentialsFilter.getFullProduct(productId, resolverProxy, vendorId);
        DataAccessor product = null;
        if (fullProduct != null) {
            if (fullProduct.moveToFirst()) {
                product = ViewGroupUtilsApi14.unwrapCursor(fullProduct);
            }
            fullProduct.close();
        }

        DataAccessor groups = product != null ? product.getReader("options") : null;
        DataAccessorResult allergenGroup = groups != null
                ? groups.findItem("description", ALLERGEN_GROUP_DESCRIPTION) : null;
        DataAccessor allergenOptions = allergenGroup != null && allergenGroup.accessor != null
                ? allergenGroup.accessor.getReader("options") : null;
        if (allergenOptions == null) {
            return options;
        }

        final Set<String> allergenIds = new LinkedHashSet<>();
        final Set<String> activeIds = new LinkedHashSet<>();
        allergenOptions.forEachItem(option -> {
            String id = option.getAsString("id");
            if (id != null) {
                allergenIds.add(id);
                if (allergens.isAllergicTo(option.getAsString("name"))) {
                    activeIds.add(id);
                }
            }
            return false;
        });

        List<String> kept = new ArrayList<>();
        if (!TextUtils.isEmpty(options)) {
            for (String id : options.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty() && !allergenIds.contains(trimmed)) {
                    kept.add(trimmed);
                }
            }
        }
        kept.addAll(activeIds);
        return TextUtils.join(",", kept);
    }
}
