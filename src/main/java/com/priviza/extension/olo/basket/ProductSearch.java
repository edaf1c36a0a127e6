/*
 * Collects into a JSON array named found every JSONObject candidate that matches a reference line
 * item, ignoring other element types. The constructor opens the array, check appends matches to
 * it, and getResult closes it and returns a reader over it. Matches are therefore gathered between
 * construction and getResult.
 */
package com.priviza.extension.olo.basket;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.Search;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.JsonArrayIterator;

import java.util.EmptyStackException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks for a match that has either 1) a matching :[line_item_id] or 2) a matching :[product_id] and matching
 * choices
 */
public class ProductSearch
        implements Search
{
    public final JSONBuilder backing;
    
    public final DataAccessor reference;
    
    public ProductSearch(DataAccessor reference)
    {
        this.reference = reference;
        
        this.backing = new JSONBuilder();
        this.backing.startArray("found");
    }
    
    // ************************ CONTRACTED METHOD(S) **************************************************************** //
    
    @Override
    public void check(Object element)
    {
        if (!(element instanceof JSONObject))
        {
            return;
        }
        final JSONObject candidate = (JSONObject) element;
        final boolean accepted;
        
        accepted = (StringUtil.areEqualAsStrings(candidate.opt("id"),
                                                 this.reference.get("line_item_id")))
                    || ((StringUtil.areEqualAsStrings(candidate.opt("productId"),
                                                      this.reference.get("product_id")))
                            && hasMatchingChoices(candidate));
        if (!accepted)
        {
            return;
        }
        // Matches keep the order in which check receives them.
        this.backing.putArrayElement(candidate);
    }
    
    @Override
    public DataAccessor getResult()
    {
        try
        {
            this.backing.endArray();
        }
        catch(EmptyStackException impossible)
        {
            /*
             * Thrown when the array has already been ended.
             */
        }
        return this.backing.accessor()
                .getReader("found");
    }
    
    // ************************ PRIVATE METHOD(S) ******************************************************************* //
    
    private boolean hasMatchingChoices(JSONObject candidate)
    {
        final JSONArray choices;
        final String[] selectedOptionIds;
        final String productOptions;
        
        productOptions = this.reference.getAsString("product_options");
        // product_options is a comma-separated id list; an absent or unusable value counts as no
        // selected options.
        selectedOptionIds = StringUtil.isUsable(productOptions) ? productOptions.split(",") : new String[0];
        choices = candidate.optJSONArray("choices");
        
        if ((choices == null) && (selectedOptionIds.length == 0))
        {
            // Treat nulls as equivalent
            return true;
        }
        else if ((choices == null) || (choices.length() != selectedOptionIds.length))
        {
            return false;
        }
        // For example, product_options "12,40" matches choices with optionid 40 and 12 in either
        // order, while a choice with optionid 41 fails the match.
        for (JSONObject choice : new JsonArrayIterator<JSONObject>(choices))
        {
            if ((choice.optString("optionid") != null) &&
                    StringUtil.containsElement(selectedOptionIds, choice.optString("optionid")))
            {
                continue;
            }
            return false;
        }
        return true;
    }
}
