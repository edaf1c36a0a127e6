/*
 * Rewrites each basket product handed to accept into a trimmed list item appended to a shared
 * JSONBuilder array. It enriches the item with the full menu product fetched through the resolver.
 * The menu data supplies the allergens and marks which chosen options are preliminary; those
 * become part of the display name, while the rest are joined into extra text. Both accept
 * overloads return false, so the built array holds the result.
 */
package com.priviza.extension.olo.basket;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.JsonArrayIterator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetainProductEssentialsFilter
        implements ItemFilter
{
    /**
     * The caller's builder; accept starts and ends one object in it per product.
     */
    public final JSONBuilder array;

    public final ResolverProxy resolver;

    public final String vendorId;

    public RetainProductEssentialsFilter(ResolverProxy resolver,
                                         String vendorId,
                                         JSONBuilder array)
    {
        this.resolver = resolver;
        this.vendorId = vendorId;
        this.array = array;
    }

    // ************************ CLASS METHOD(S) ********************************************************************* //

    public static Cursor getFullProduct(String productId,
                                        ResolverProxy resolver,
                                        String vendorId)
    {
        // For example vendor 42 and product 1001 give
        // menu?restaurant_id=42&product_id=1001#edit_item; the caller closes the returned cursor.
        return resolver.query(String.format("menu?restaurant_id=%s&product_id=%s#%s", vendorId, productId,
                                         "edit_item"));
    }

    // ************************ SUPER OVERRIDE(S) ******************************************************************* //

    @Override
    public boolean accept(Object item)
    {
        // The cast assumes each item is a JSONObject; the answer is false either way.
        accept((JSONObject) item);
        return false;
    }

    public String addChoiceNameToList(String existingAppendedNames,
                                      List<String> requiredNamedChoiceIds,
                                      List<String> addOnNames,
                                      JSONObject choice)
    {
        final String optionId;

        // Choices without a usable optionid are ignored. A preliminary choice replaces the name
        // passed in, so the last one in the list wins; any other choice adds its name to
        // addOnNames and leaves the name unchanged.
        if ((choice != null)
                && StringUtil.isUsable(optionId = choice.optString("optionid", "")))
        {
            if (requiredNamedChoiceIds.contains(optionId))
            {
                existingAppendedNames = choice.optString("name");
            }
            else
            {
                final String name;

                if ((name = choice.optString("name")) == null)
                {
                    return existingAppendedNames;
                }
                addOnNames.add(name);
            }
        }
        return existingAppendedNames;
    }

    /**
     * Collects the ids of the options in the menu's option groups marked as preliminary
     */
    public void determinePreliminaryIds(Cursor optionGroups,
                                        List<String> preliminaryIds)
    {
        if (optionGroups.getCount() <= 0)
        {
            return;
        }
        final BasicReader reader = new BasicReader(optionGroups, true);

        while (!reader.isAfterLast())
        {
            final boolean isPreliminary;
            final String options;

            // Only rows flagged preliminary with usable options text contribute; the text is
            // parsed as JSON and each element is cast to a JSONObject.
            isPreliminary = reader.getBoolean("is_preliminary");
            options = reader.get("options");

            if (StringUtil.isUsable(options) && isPreliminary)
            {
                final JSONDataAccessor optionsAccessor = new JSONDataAccessor(options);

                if (optionsAccessor.array != null)
                {
                    for (int i = 0; (i < optionsAccessor.array.length()); i++)
                    {
                        final Object id = ((JSONObject) optionsAccessor.array.opt(i)).opt("id");

                        // Non-string ids, e.g. the number 7, are stored as "7" so they compare
                        // equal to the string optionid of basket choices; null ids are skipped.
                        if (id instanceof String)
                        {
                            preliminaryIds.add((String) id);
                        }
                        else if (id != null)
                        {
                            preliminaryIds.add(id.toString());
                        }
                    }
                }
            }
            reader.moveToNext();
        }
        reader.reset();
    }

    public boolean accept(JSONObject product)
    {
        final String productId;
        String name;
        String addOns;
        String allergens;
        Cursor fullProduct;

        // One object is opened per call and, after the try block, filled and ended even when the
        // menu lookup throws a RuntimeException.
        addOns = "";
        (this.array).startObjectInArray();
        productId = product.optString("productId");
        fullProduct = null;
        name = "";
        allergens = "";
        try
        {
            String choiceName = "";
            String productName;
            String localizeAddOns = "";
            final List<String> optionIds;
            final List<String> rawAddOnNames;
            final JSONArray choices;

            // The full product cursor serves both as the allergen source and as the option groups
            // read by determinePreliminaryIds.
            fullProduct = getFullProduct(productId, this.resolver, this.vendorId);
            allergens = ViewGroupUtilsApi14.getValue("allergens", fullProduct);
            optionIds = new ArrayList<>();
            rawAddOnNames = new ArrayList<>();
            choices = product.optJSONArray("choices");

            if (choices != null)
            {
                determinePreliminaryIds(fullProduct,
                                                          optionIds);

                for (final Object choice : new JsonArrayIterator(choices))
                {
                    // Example: with preliminary ids [7], choices {optionid 7, Large} and {optionid
                    // 9, Extra cheese}, and product Pizza, name becomes "Pizza - Large" and
                    // extra_text "Extra cheese".
                    choiceName = addChoiceNameToList(choiceName,
                                                     optionIds,
                                                     rawAddOnNames,
                                                     (JSONObject) choice);
                }
            }
            productName = product.optString("name") != null ? product.optString("name") : "";

            if (StringUtil.isUsable(choiceName))
            {
                productName = productName + " - " + choiceName;
            }
            if (!rawAddOnNames.isEmpty())
            {
                localizeAddOns = TextUtils.join(", ", rawAddOnNames);
            }
            // name and extra_text are set only here, so a RuntimeException anywhere above leaves
            // both empty, while allergens read before the failure are kept.
            addOns = localizeAddOns;
            name = productName;
        }
        catch (RuntimeException e)
        {
            // Keep whatever was gathered before the failure.
        }
        finally
        {
            // The cursor is closed whether or not the lookup succeeded.
            if (fullProduct != null)
            {
                fullProduct.close();
            }
        }

        final String[] allergenNames;
        final JSONArray allergenArray;

        (this.array).put("name", name);
        // Split on commas without trimming, e.g. "milk, egg" yields "milk" and " egg"; empty text
        // gives an empty array.
        allergenNames = TextUtils.isEmpty(allergens) ? new String[0] : allergens.split(",");
        allergenArray = new JSONArray();

        for (final String allergenName : allergenNames)
        {
            allergenArray.put(allergenName);
        }
        (this.array).put("allergens", allergenArray);
        (this.array).put("type", "list_item");
        (this.array).put("quantity", product.optString("quantity"));
        (this.array).put("specialinstructions", product.optString("specialinstructions"));
        (this.array).put("extra_text", addOns);
        (this.array).put("id_within_restaurant", productId);
        (this.array).put("id_within_basket", product.optString("id"));
        (this.array).put("choices", product.optJSONArray("choices"));
        (this.array).put("totalcost", product.optString("totalcost"));
        (this.array).endObjectInArray();
        return false;
    }
}
