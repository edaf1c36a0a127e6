/*
 * Binds one allergen row of a collapsible list and handles toggling it. setData moves the parent
 * cursor to this row, binds the cell, marks the row active when the basket's allergens contain it,
 * and installs a toggle listener. On a toggle the listener moves the cursor to the tapped position
 * and may send an analytics event. It then flips the name in the basket's active set, announces
 * the change, and refreshes the basket review when products are present. The cursor's previous
 * position is restored at the end.
 */
package com.mellatra.android.allergens;

import android.database.Cursor;
import android.view.View;

import androidx.core.util.Pair;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CellAdapter;
import com.priviza.android.cell.CursorGetter;
import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketAllergens;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.CellularChildVH;

import java.util.List;

public class AllergenViewHolder<T> extends CellularChildVH<T> {

    public AllergenViewHolder(View inflated, T ref, CellAdapter.IndexResolver cursorInfo, CellInfo wrappedInfo) {
        super(inflated, wrappedInfo);
    }

    @Override
    public void announceChange(View view, boolean active, CharSequence name) {
        int resId;
        // Chooses the activated or the deactivated description; either is formatted with the
        // allergen name and spoken through announceForAccessibility.
        if(active) {
            resId = R.string.desc_user_allergen_activated;
        }
        else{
            resId = R.string.desc_user_allergen_deactivated;
        }
        String text = view.getContext().getString(resId, name);
        view.announceForAccessibility(text);
    }

    @Override
    public void setData(CursorGetter parentRef, int childPos, FormSubmitter formToClear, List<Pair<Cursor, Integer>> deferredParent) {
        Cursor src = parentRef.getCursor();
        CellAdapter.IndexResolver resolver = getResolver();
        // Must come before bind and containsByName, which both read the cursor's current row.
        resolver.moveIntoPosition(getAdapterPosition(), src, cellInfo.behavior);
        cellInfo.bind(itemView, src, null, formToClear, deferredParent);
        BasketAllergens allergens = BasketManager.getInstance().getAllergens();
        onBindViewHolder(allergens.containsByName(src));
        itemView.setOnClickListener(this);

        innerListener = (view, active, pos) -> {
            Cursor cursor = parentRef.getCursor();
            String eventId = cellInfo.eventId;
            if(cursor != null) {
                // Saved so the cursor goes back to its earlier position whichever branch runs.
                int restorePosition = cursor.getPosition();
                // A cursor with exactly one row also passes when moving to pos fails.
                if (cursor.moveToPosition(pos) || cursor.getCount() == 1) {
                    String name = ViewGroupUtilsApi14.getValue("name", cursor);
                    if (StringUtil.isUsable(eventId)) {
                        AsyncOperation analyticsSender = allergens.analyticsSender;
                        // Clears earlier parameters because the same sender is used for every
                        // toggle.
                        analyticsSender.clearQuery();
                        analyticsSender.appendQueryParameter("event-id", eventId);
                        analyticsSender.appendQueryParameter("name", name);
                        analyticsSender.execute();
                    }

                    // Toggles membership by name, so toggling the same row twice restores the set.
                    if (allergens.activeArchetypes.contains(name)) {
                        allergens.activeArchetypes.remove(name);
                    } else {
                        allergens.activeArchetypes.add(name);
                    }
                    name = ViewGroupUtilsApi14.getValue("name", cursor);
                    if(name!= null) {
                        announceChange(view, active, name);
                    }
                    if (BasketManager.getInstance().hasAtLeastOneProductInBasket()) {
                        ResolverProxy resolverProxy = ViewGroupUtilsApi14.create(view.getContext());
                        // The task queries the allergen review; its result callback closes that
                        // cursor and then notifies the basket URI.
                        AsyncTaskFactory.newTask(() -> resolverProxy.query("basket/allergens#review"), reviewCursor -> {
                            reviewCursor.close();
                            resolverProxy.notifyChange(resolverProxy.makeUri("basket"));
                        }).execute();
                    }

                }
                cursor.moveToPosition(restorePosition);
            }
        };
    }
}
