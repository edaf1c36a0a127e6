/*
 * Builds the JSON rows of an order summary: a price row of type "info_2" that copies one basket
 * field as its "totalcost", and an "action_cell" row built with JSONBuilder. The constructor
 * ignores its argument, so each price row reads the basket from the state passed to that call.
 */
package com.priviza.extension.olo.summary;

import com.priviza.android.logging.Logger;
import com.priviza.android.net.JSONBuilder;
import com.priviza.extension.olo.states.BasketState;

import org.json.JSONObject;

public final class FullSummaryManager {
    public FullSummaryManager(BasketState basketState) {
    }

    public JSONObject buildPriceObject(BasketState basketState, String name, String field){
        JSONObject price = new JSONObject();

        try {
            price.put("type", "info_2");
        } catch (Throwable ignored) {}

        try {
            price.put("name", name);
        } catch (Throwable ignored) {}

        // Needs a non-null basket. Each put is wrapped separately, so a failing put leaves out
        // only its own key instead of aborting the row.
        String total = basketState.basket.getAsString(field);
        try {
            price.put("totalcost", total);
        } catch (Throwable ignored) {}

        return price;
    }

    public JSONObject buildActionCellObject(boolean actionable, String action, String actionDescription, String title, String header, String subHeader) {
        // A missing description is only logged; the cell is still built, with a null
        // action_description.
        if (actionable && actionDescription==null) {
            Logger.getGlobal().log("Please make sure to provide a non-null content description along with each dynamic Action Cell.");
        }

        JSONBuilder actionCell = new JSONBuilder();
        actionCell.put("type", "action_cell");
        actionCell.put("actionable", actionable);
        actionCell.put("action", action);
        actionCell.put("action_description", actionDescription);
        actionCell.put("title", title);
        actionCell.put("header", header);
        actionCell.put("sub_header", subHeader);

        return actionCell.root;
    }
}
