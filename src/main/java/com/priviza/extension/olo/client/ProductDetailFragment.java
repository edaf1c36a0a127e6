/*
 * Sets up a product detail screen. onCreate fills in default arguments before the base class
 * initializes: a spec resource, a restaurant id and a published quantity of 1. onActivityCreated
 * builds the screen title from the published product name and the fragment part of the detail uri.
 * onBackPressed logs an exit event and hands the back press to the delegate, and the options menu
 * gets the timeslot timer after the base menu items.
 */
package com.priviza.extension.olo.client;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.transition.PublishedFieldsUpdate;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.app.DetailFragment;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.BundleUpdate;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeslotManager;

import org.json.JSONObject;

/**
 * Displays the details for a product.
 */
public class ProductDetailFragment
        extends DetailFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Read the page from the detail uri before the activity is set up.
        String page;
        try
        {
            // The uri fragment, the part after '#', picks the title wording below; a uri without a
            // fragment yields null, which leads to the generic title.
            page = ((Uri) requireDetailArguments().getParcelable("com.priviza.uri")).getFragment();
        }
        catch (Exception cause)
        {
            // A missing or non-Uri "com.priviza.uri" argument stops the fragment here as an
            // unchecked exception.
            throw new RuntimeException(cause);
        }
        // The base call comes only after the page has been read, so a bad argument fails before
        // any base setup runs.
        super.onActivityCreated(savedInstanceState);

        // Set the title for readability and accessibility.
        Activity activity = requireActivity();
        // The name is read from the published-fields bundle inside the arguments, with
        // Bundle.EMPTY given as the fallback at each level.
        CharSequence productName =
                ViewGroupUtilsApi14.guarantee(ViewGroupUtilsApi14.guarantee(getArguments(),
                        Bundle.EMPTY).getBundle(PublishFieldUtil.PUBLISHED_FIELDS), Bundle.EMPTY)
                        .getCharSequence("name");
        final StringBuilder title = new StringBuilder();
        // The name and the page must both pass isUsable; if either fails, the generic "Product
        // Details" title is used.
        if (StringUtil.isUsable(productName) && StringUtil.isUsable(page))
        {
            // Example: page "edit_item" with name "Burger" gives "Modify your Burger."; an
            // unlisted page such as "reviews" gives just "Burger.".
            switch (page)
            {
                case "all_product_details":
                case "detail":
                    title.append("Details about ");
                    break;
                case "edit_item":
                    title.append("Modify your ");
                    break;
                case "xsell":
                    title.append("Consider adding ");
                    break;
                default:
                    break;
            }
            title.append(productName);
            title.append(".");
        }
        else
        {
            title.append("Product Details");
        }
        String text = title.toString();
        if (StringUtil.isUsable(text))
        {
            activity.setTitle(text);
            // The collapsing toolbar gets the same text as its content description, when the
            // layout has one, so screen readers hear the title there too.
            View collapseContainer = activity.findViewById(R.id.collapsing_toolbar);
            if (collapseContainer != null)
            {
                collapseContainer.setContentDescription(text);
            }
        }
    }

    @Override
    public boolean onBackPressed(AppCompatActivity activity)
    {
        // Log the back out.
        AnalyticsLogger.instance.logEvent(
            "exit_product_details", new JSONDataAccessor(new JSONObject()));

        // Let the delegate decide where this back press goes.
        DetailDelegate delegate = this.delegate;
        // With no delegate this returns false and leaves the back press unhandled; otherwise the
        // replacement back action's result decides.
        return (delegate != null)
                ? ViewGroupUtilsApi14.invokeReplacementBackAction(
                activity, this, delegate, requireDetailArguments())
                : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Get the fragment ready to show the menu.
        setHasOptionsMenu(true);

        // Supply default arguments if no arguments are supplied.
        Bundle args = getArguments();
        if (args != null)
        {
            // Defaults are only written for missing keys, so values supplied by the caller always
            // win.
            if (!args.containsKey("com.priviza.spec_res_id"))
            {
                args.putInt(
                        "com.priviza.spec_res_id",
                        ViewGroupUtilsApi14.getResourceId(requireContext(), "olo_menu", "xml"));
            }
            if (!args.containsKey("restaurant_id"))
            {
                // The restaurant defaults to the basket manager's current vendor id.
                args.putString("restaurant_id",
                        BasketManager.getInstance().getVendorId());
            }
            Bundle publishedArgs = getArguments();
            if (publishedArgs != null)
            {
                ViewGroupUtilsApi14.ensurePublishedFields(publishedArgs);
            }

            // Assign a default quantity.
            BundleUpdate quantityUpdate = fields -> {
                if (!fields.containsKey("quantity"))
                {
                    fields.putInt("quantity", 1);
                }
            };
            // The quantity default is wrapped in PublishedFieldsUpdate before being applied to the
            // arguments; quantity 1 is set only when no quantity is present.
            BundleUpdate publishedUpdate =
                    new PublishedFieldsUpdate(quantityUpdate);
            Bundle updatedArgs = getArguments();
            if (updatedArgs != null)
            {
                publishedUpdate.apply(updatedArgs);
            }
        }

        // Perform default initialization.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The timer is added after the base class has built its menu items.
        TimeslotManager.createTimerInMenu(requireActivity(), menu, inflater);
    }
}
