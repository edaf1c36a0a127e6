package com.priviza.extension.olo.basket;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Adds a product together with its details: the options chosen on the product screen (see
 * {@link StagedProduct}) and the quantity shown there. A progress dialog stays up while the
 * request runs.
 */
public class AddItemWithDetails extends AddItem {

    /**
     * Whether the options the product comes with (its preliminary options) are sent along with
     * the chosen ones.
     */
    public boolean shouldIncludePresetOptionIds = true;

    public final AtomicReference<ProgressDialog> progressDialogRef = new AtomicReference<>();

    public CharSequence getProgressMessage(Context context) {
        return context.getString(R.string.basket_operation_add_message);
    }

    @Override
    public void onActionStart(Event event, View view) {
        super.onActionStart(event, view);

        Bundle fields = event.getPublishedFields();
        String productId = fields != null ? fields.getString("product_id") : null;
        if (StringUtil.isUsable(productId)) {
            StagedProduct product = StagedProductCache.instance.getStagedProduct(productId);

            JSONDataAccessor details = new JSONDataAccessor();
            details.put("productid", productId);
            details.put("quantity", readQuantity(view));
            details.put("options", TextUtils.join(",", collectOptionIds(product)));
            setData(details);
        }

        Context context = event.getContext();
        if (context != null) {
            ViewGroupUtilsApi14.showProgressDialog(context, progressDialogRef, getProgressMessage(context).toString());
        }
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor data) {
        ViewGroupUtilsApi14.hideProgressDialog(progressDialogRef);
        super.onForegroundSuccess(event, data);
    }

    @Override
    public void onForegroundFailure(Event event, Cursor data, Throwable throwable) {
        ViewGroupUtilsApi14.hideProgressDialog(progressDialogRef);
        super.onForegroundFailure(event, data, throwable);
    }

    /**
     * @return the chosen option ids, and the preliminary ones too when
     * {@link #shouldIncludePresetOptionIds} is set
     */
    public Set<String> collectOptionIds(StagedProduct product) {
        final Set<String> optionIds = new LinkedHashSet<>(product.selectedOptionIds);
        DataAccessor preliminaryOptions = product.preliminaryOptions;
        if (preliminaryOptions != null) {
            preliminaryOptions.forEachItem(option -> {
                String id = option.getAsString("id");
                if (id != null) {
                    if (shouldIncludePresetOptionIds) {
                        optionIds.add(id);
                    } else {
                        optionIds.remove(id);
                    }
                }
                return false;
            });
        }
        return optionIds;
    }

    /**
     * @return the number in the screen's quantity view, or 1 when there is none
     */
    public static int readQuantity(View view) {
        int quantity = 1;
        if (view != null) {
            View quantityView = view.getRootView().findViewById(R.id.quantity);
            if (quantityView instanceof TextView) {
                try {
                    quantity = Integer.parseInt(((TextView) quantityView).getText().toString().trim());
                } catch (NumberFormatException notANumber) {
                    // keep one
                }
            }
        }
        return quantity;
    }
}
