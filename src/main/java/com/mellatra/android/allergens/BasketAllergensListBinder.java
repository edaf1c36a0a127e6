/*
 * Sets up an allergen checklist whose checked rows match the basket's allergens. onBind installs a
 * BasketAllergensListConfigurator on adapter view infos. That configurator builds each group
 * through the superclass, then checks every child whose bundle names an allergen already in the
 * basket.
 */
package com.mellatra.android.allergens;

import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.form.FieldInput;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketAllergens;
import com.mellatra.android.cell.CheckableListBinder;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;

import java.util.List;

public class BasketAllergensListBinder extends CheckableListBinder {
    @Override
    public boolean onBind(RecyclerView list, ViewInfo viewInfo, Cursor c) {
        // Other ViewInfo types get no configurator, and false is returned in both cases; the
        // configurator is created with a null FieldInput cache.
        if(viewInfo instanceof AdapterViewInfo){
            ((AdapterViewInfo)viewInfo).recyclerViewConfigurator = new BasketAllergensListConfigurator(null);
        }
        return false;
    }

    public static class BasketAllergensListConfigurator extends CheckableListConfigurator {

        public BasketAllergensListConfigurator(FieldInput cache) {
            super(cache);
        }

        @Override
        public CheckedExpandableGroup<Bundle> asCheckableGroup(Cursor c) {
            CheckedExpandableGroup<Bundle> toReturn = super.asCheckableGroup(c);
            BasketManager manager = BasketManager.getInstance();
            BasketAllergens allergens = manager.getAllergens();
            //look for what is checked and draw it accordingly
            List<Bundle> itemBundles = toReturn.getItems();
            for(int i = 0; i < itemBundles.size(); i++){
                Bundle bundle = itemBundles.get(i);
                // Each item Bundle is wrapped in a cursor so containsByName can read it as a row,
                // and that cursor is closed on each pass; index i matches the child checked.
                Cursor cursor = BundleCursor.create(bundle);
                if(allergens.containsByName(cursor)){
                    toReturn.checkChild(i);
                }
                cursor.close();
            }
            return toReturn;
        }
    }
}
