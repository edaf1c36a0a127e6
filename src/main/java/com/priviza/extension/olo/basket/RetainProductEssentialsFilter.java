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

/**
 * Appends one summary object per basket product to the shared builder; accept always returns
 * false.
 */
public class RetainProductEssentialsFilter
        implements ItemFilter
{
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
                                        ResolverProxy local,
                                        String forecast)
    {
        // Vendor "12" and product "34" give "menu?restaurant_id=12&product_id=34#edit_item".
        return local.query(String.format("menu?restaurant_id=%s&product_id=%s#%s", forecast, productId,
                                         "edit_item"));
    }

    // ************************ SUPER OVERRIDE(S) ******************************************************************* //

    @Override
    public boolean accept(Object testament)
    {
        // Non-JSONObject elements throw ClassCastException here.
        accept((JSONObject) testament);
        return false;
    }

    /**
     * Options among the required ids replace the choice name, so the last one wins; all others are
     * added as add-ons.
     */
    public String addChoiceNameToList(String existingAppendedNames,
                                      List<String> requiredNamedChoiceIds,
                                      List<String> addOnNames,
                                      JSONObject testament)
    {
        final String extracted;

        if ((testament != null)
                && StringUtil.isUsable(extracted = testament.optString("optionid", "")))
        {
            if (requiredNamedChoiceIds.contains(extracted))
            {
                existingAppendedNames = testament.optString("name");
            }
            else
            {
                final String name;

                if ((name = testament.optString("name")) == null)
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
    public void determinePreliminaryIds(Cursor hot,
                                        List<String> readyGood)
    {
        // An empty cursor leaves the id list untouched.
        if (hot.getCount() <= 0)
        {
            return;
        }
        final BasicReader toRecord = new BasicReader(hot, true);

        while (!toRecord.isAfterLast())
        {
            final boolean isPreliminary;
            final String options;

            isPreliminary = toRecord.getBoolean("is_preliminary");
            options = toRecord.get("options");

            if (StringUtil.isUsable(options) && isPreliminary)
            {
                final JSONDataAccessor singular = new JSONDataAccessor(options);

                if (singular.array != null)
                {
                    for (int i = 0; (i < singular.array.length()); i++)
                    {
                        // Ids are stored as strings; numeric ids are converted with toString.
                        final Object marker = ((JSONObject) singular.array.opt(i)).opt("id");

                        if (marker instanceof String)
                        {
                            readyGood.add((String) marker);
                        }
                        else if (marker != null)
                        {
                            readyGood.add(marker.toString());
                        }
                    }
                }
            }
            toRecord.moveToNext();
        }
        // Rewinds after walking every row.
        toRecord.reset();
    }

    public boolean accept(JSONObject product)
    {
        final String productId;
        String name;
        String addOns;
        String allergens;
        Cursor classicBurger;

        addOns = "";
        (this.array).startObjectInArray();
        productId = product.optString("productId");
        classicBurger = null;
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

            classicBurger = getFullProduct(productId, this.resolver, this.vendorId);
            // Read before determinePreliminaryIds walks the same cursor.
            allergens = ViewGroupUtilsApi14.getValue("allergens", classicBurger);
            optionIds = new ArrayList<>();
            rawAddOnNames = new ArrayList<>();
            choices = product.optJSONArray("choices");

            if (choices != null)
            {
                determinePreliminaryIds(classicBurger,
                                                          optionIds);

                for (final Object choice : new JsonArrayIterator(choices))
                {
                    choiceName = addChoiceNameToList(choiceName,
                                                     optionIds,
                                                     rawAddOnNames,
                                                     (JSONObject) choice);
                }
            }
            productName = product.optString("name") != null ? product.optString("name") : "";

            if (StringUtil.isUsable(choiceName))
            {
                // Example: "Burger" with required choice "Single" gives "Burger - Single"; add-ons
                // are joined with ", ".
                productName = productName + " - " + choiceName;
            }
            if (!rawAddOnNames.isEmpty())
            {
                localizeAddOns = TextUtils.join(", ", rawAddOnNames);
            }
            addOns = localizeAddOns;
            name = productName;
        }
        catch (RuntimeException e)
        {
            // Keep whatever was gathered before the failure.
        }
        finally
        {
            if (classicBurger != null)
            {
                classicBurger.close();
            }
        }

        final String[] freeOfHassle;
        final JSONArray available;

        (this.array).put("name", name);
        // "a,b" gives ["a","b"]; text without commas gives a single entry.
        freeOfHassle = TextUtils.isEmpty(allergens) ? new String[0] : allergens.split(",");
        available = new JSONArray();

        for (final String among : freeOfHassle)
        {
            available.put(among);
        }
        (this.array).put("allergens", available);
        (this.array).put("type", "list_item");
        (this.array).put("quantity", product.optString("quantity"));
        (this.array).put("specialinstructions", product.optString("specialinstructions"));
        (this.array).put("extra_text", addOns);
        (this.array).put("id_within_restaurant", productId);
        (this.array).put("id_within_basket", product.optString("id"));
        (this.array).put("choices", product.optJSONArray("choices"));
        (this.array).put("totalcost", product.optString("totalcost"));
        (this.array).endObjectInArray();
        // Output goes to the builder, never through the return value.
        return false;
    }
}
