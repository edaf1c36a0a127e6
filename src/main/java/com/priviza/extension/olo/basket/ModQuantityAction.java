/*
 * Steps a quantity shown in a TextView by a fixed amount when triggered and clamps it to the range
 * zero to maxQuantity. It colours the value by where it lands in that range, pushes the change
 * into the fragment arguments and then rebinds. The step, the output view id and the upper bound
 * come from the creation bundle, and onDataReady can later replace the bound from data cursors.
 * The displayed text is the stored state: each action parses it, adds the step and writes it back.
 */
package com.priviza.extension.olo.basket;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionWithAnalytics;
import com.priviza.android.action.CreationAware;
import com.priviza.android.action.DataAware2;
import com.priviza.android.action.Event;
import com.priviza.android.action.LenientEvent;
import com.priviza.android.analytics.EventSender;
import com.priviza.android.util.BundleUpdate;
import com.mellatra.android.R;

import java.util.Locale;

public class ModQuantityAction
        implements Action,
                   ActionWithAnalytics,
                   CreationAware,
                   DataAware2
{
    public static final String MATH_OP = "mathematical operator";

    public static final String OUTPUT_RES_ID = "output TextView's resource id";

    public static final String UPPER_BOUND = "capacity";

    public String analyticsId;

    /**
     * May be negative, which makes the action decrement; zero until onCreate parses MATH_OP.
     */
    public int increment_amount;

    public int lowBoundColor;

    /**
     * Used when neither the creation bundle nor the data supply a usable capacity.
     */
    public int maxQuantity = 4;

    public int output_resource_id;

    public int highBoundColor;
    
    public int typicalColor;

    /**
     * Locale.US fixes the digits written, so the text read back by the next onAction does not
     * depend on the device locale.
     */
    public static CharSequence formatForUS(int value)
    {
        return String.format(Locale.US, "%d", value);
    }

    public static double pullFrom(Object raw)
    {
        if (raw != null)
        {
            try
            {
                // Truncates toward zero, e.g. "2.7" gives 2.0 and "-1.5" gives -1.0; NaN marks a
                // null or unparseable input so callers keep their current field value.
                return ((int) Double.parseDouble(raw.toString()));
            }
            catch (RuntimeException e)
            {
                // Intentionally left blank.
            }
        }
        return Double.NaN;
    }

    @Override
    public void onAction(Event event)
    {
        final View self = event.getView();
        final ViewGroup base;
        final Resources resources;
        final Context context;

        // An attached view's parent is searched so the sibling output view can be found; otherwise
        // the fragment root, then the activity content view, is used.
        if ((self != null) && (self.getWindowToken() != null))
        {
            base = (ViewGroup) self.getParent();
        }
        else if (event.getFragment() != null)
        {
            base = (ViewGroup) event.getFragment().getView();
        }
        else if (event.getActivity() != null)
        {
            base = (ViewGroup) event.getActivity().findViewById(android.R.id.content);
        }
        else
        {
            base = null;
        }
        if (base == null)
        {
            Log.e("ModQuantityAction", "Action triggered by an Event without access to the View hierarchy.");
            return;
        }
        resources = base.getResources();
        context = base.getContext();

        try
        {
            final int accentColorId;
            final int primaryColorId;
            final int secondaryColorId;

            // Colours are resolved by name on every action; if a lookup throws, fields not yet
            // reassigned keep earlier values, which are zero before the first success.
            accentColorId = ViewGroupUtilsApi14.getResourceId(context, "colorAccent", "color");
            primaryColorId = ViewGroupUtilsApi14.getResourceId(context, "textColorPrimary", "color");
            secondaryColorId = ViewGroupUtilsApi14.getResourceId(context, "textColorSecondary", "color");
            highBoundColor = ContextCompat.getColor(context, accentColorId);
            typicalColor = ContextCompat.getColor(context, primaryColorId);
            lowBoundColor = ContextCompat.getColor(context, secondaryColorId);
        }
        catch (Exception e)
        {
            // Keep the previously resolved colors.
        }
        final View found = base.findViewById(output_resource_id);
        final TextView output;
        final Context outputContext;

        // When the id has no resource name the numeric id is logged instead; in both cases nothing
        // is changed.
        if (!(found instanceof TextView))
        {
            final CharSequence resourceName;

            try
            {
                resourceName = resources.getResourceName(output_resource_id);
            }
            catch (Resources.NotFoundException e)
            {
                Log.w("ModQuantityAction",
                      "onAction: No TextView found with id " + formatForUS(output_resource_id));
                return;
            }
            Log.w("ModQuantityAction",
                  "onAction: No TextView found with id " + resourceName);
            return;
        }
        output = (TextView) found;
        outputContext = output.getContext();

        int quantity;
        final Fragment fragment;
        final LenientEvent lenientEvent;

        // The text must parse as a plain integer: text 3 with a step of 1 and a bound of 4 gives
        // 4, and a step of -1 from 0 gives -1, clamped to 0.
        quantity = Integer.parseInt(output.getText().toString()) + increment_amount;

        if (quantity < 0)
        {
            quantity = 0;
        }
        else if (quantity > maxQuantity)
        {
            quantity = maxQuantity;
        }
        output.setContentDescription(output.getContext().getString(R.string.desc_product_quantity, quantity));
        output.setText(formatForUS(quantity));

        // The upper bound is tested first, so with a bound of zero a zero quantity shows in the
        // high-bound colour.
        if (quantity == maxQuantity)
        {
            output.setTextColor(highBoundColor);
        }
        else if (quantity == 0)
        {
            output.setTextColor(lowBoundColor);
        }
        else
        {
            output.setTextColor(typicalColor);
        }

        if (analyticsId != null)
        {
            new EventSender(outputContext).send(analyticsId);
        }
        fragment = event.getFragment();

        final BundleUpdate updater;

        // Built from whether the clamped quantity is nonzero, and applied only when there is a
        // fragment with an arguments bundle.
        updater = BundleUpdate.put((quantity != 0));

        if (fragment != null)
        {
            final Bundle arguments;

            arguments = fragment.getArguments();

            if (arguments != null)
            {
                updater.apply(arguments);
            }
        }
        lenientEvent = new LenientEvent(event, base);

        if (lenientEvent.layout != null)
        {
            // Only when the lenient event has a layout; posting defers the rebind until the
            // current event handling has returned.
            base.post(new Runnable()
            {
                @Override
                public void run()
                {
                    lenientEvent.rebindView();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle details)
    {
        // Both MATH_OP and OUTPUT_RES_ID must be present, otherwise nothing is read, not even
        // UPPER_BOUND.
        if ((details == null)
                || !((details.get(MATH_OP) != null)
                     && (details.get(OUTPUT_RES_ID) != null)))
        {
            return;
        }
        // A value that does not parse leaves its field at the current value.
        double temporary = pullFrom(details.get(MATH_OP));

        if (!Double.isNaN(temporary))
        {
            increment_amount = (int) temporary;
        }
        temporary = pullFrom(details.get(OUTPUT_RES_ID));

        if (!Double.isNaN(temporary))
        {
            output_resource_id = (int) temporary;
        }
        temporary = pullFrom(details.get(UPPER_BOUND));

        if (!Double.isNaN(temporary))
        {
            maxQuantity = (int) temporary;
        }
    }

    @Override
    public void onDataReady(Cursor... supports)
    {
        // A usable capacity in the data replaces maxQuantity whatever onCreate set.
        double temporary = pullFrom(ViewGroupUtilsApi14.getValue(UPPER_BOUND, supports));
        
        if (!Double.isNaN(temporary))
        {
            maxQuantity = (int) temporary;
        }
    }

    @Override
    public void setAnalyticsId(String analyticsId)
    {
        // A null id means onAction sends no analytics event.
        this.analyticsId = analyticsId;
    }
}
