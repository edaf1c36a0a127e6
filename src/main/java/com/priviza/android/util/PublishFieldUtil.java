package com.priviza.android.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.priviza.android.bind.Layout;
import com.priviza.android.model.Page;

import java.util.List;

/**
 * Manages the publishing of fields on the page, including
 * building a Bundle to pass into an Intent, and then further into
 * a new Schema.
 *
 */
public final class PublishFieldUtil
{
    /**
     * Name of a bundle attached to the Intent that contains arbitrary data for others to use.
     */
    public static final String PUBLISHED_FIELDS = "published_fields";

    /**
     * Gets the set of fields that should be accessable for the new layout.
     *
     * @param layout the layout
     * @param data   the current set of data
     * @return a Bundle containing the necessary fields
     */
    public static Bundle extractFields(Layout layout, Bundle data)
    {
        // Always returns a bundle, which is empty when there is no page, no data or no published
        // fields.
        Bundle result = new Bundle();
        Page page = layout.getPage();

        if (page != null && data != null && !data.isEmpty())
        {
            List<Alias> list = page.getPublishedFields();

            if (list != null)
            {
                for (Alias alias : list)
                {
                    // alias.value is the key that is read and alias.alias is the key that is
                    // written, so a field can be renamed for the next layout. Missing values are
                    // skipped, and so are values that are not Strings.
                    String value = data.getString(alias.value);

                    if (value != null)
                    {
                        result.putString(alias.alias, value);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Extracts data out of the Activity and Fragment to transfer them to the current bundle.
     *
     * @param activity the current Activity
     * @param fragment the current Fragment
     */
    public static Bundle getBundle(Activity activity, Fragment fragment)
    {
        Bundle bundle = new Bundle();

        // The order matters because putAll overwrites equal keys: published fields win over
        // fragment arguments, and fragment arguments win over Intent extras.
        try
        {
            Bundle temp;

            // Copies data from this Activity into the returnable bundle.
            if (activity != null)
            {
                temp = activity.getIntent().getExtras();

                if (temp != null)
                {
                    bundle.putAll(temp);
                }
            }

            // Copies data from this Fragment into the returnable bundle.
            if (fragment != null)
            {
                temp = fragment.getArguments();

                if (temp != null)
                {
                    bundle.putAll(temp);
                }
            }

            // Copies data from an artifical bundle that may contain extra information.
            if (activity != null)
            {
                temp = getPublishFields(activity);

                if (temp != null)
                {
                    bundle.putAll(temp);
                }
            }
        }
        catch (Throwable t)
        {
            // Any failure is printed, and the bundle filled so far is returned.
            t.printStackTrace();
        }

        return bundle;
    }

    /**
     * Adds a field to the set of Bundle values to be published.
     *
     * @param activity the Activity owning the field
     * @param alias    name of the field for other components to use
     * @param value    value of the field
     */
    public static void add(Activity activity, String alias, String value)
    {
        try
        {
            // Published fields are stored in the Activity's Intent. When none exist yet, an empty
            // bundle is attached before the value is written.
            Bundle bundle = getPublishFields(activity);

            if (bundle == null)
            {
                bundle = new Bundle();

                Intent intent = activity.getIntent();
                intent.putExtra(PUBLISHED_FIELDS, bundle);
            }

            bundle.putString(alias, value);
        }
        catch (Throwable t)
        {
            // Errors, including a null activity, are printed and the field is not stored.
            t.printStackTrace();
        }
    }

    /**
     * Gets the Bundle attached to the Intent used to reference published fields.
     *
     * @param activity the Activity
     * @return the Bundle or null if it does not exist
     */
    public static Bundle getPublishFields(Activity activity)
    {
        // activity must be non-null. The result is null until a published-fields bundle has been
        // attached to this Intent.
        return activity.getIntent().getBundleExtra(PUBLISHED_FIELDS);
    }

    /**
     * Gets the set of fields that should be accessable for the new layout.
     *
     * @param layout the layout
     * @param cursor the current set of data
     * @return a Bundle containing the necessary fields
     */
    public static Bundle extractFields(Layout layout, Cursor cursor)
    {
        Bundle result = new Bundle();
        Page page = layout.getPage();

        // This mirrors the Bundle overload, but it reads values from whichever row the cursor is
        // currently on.
        if (page != null && cursor != null && cursor.getCount() > 0)
        {
            List<Alias> list = page.getPublishedFields();

            if (list != null)
            {
                for (Alias alias : list)
                {
                    int index = cursor.getColumnIndex(alias.value);

                    // -1 means the cursor has no such column.
                    if (index != -1)
                    {
                        String value = cursor.getString(index);

                        if (value != null)
                        {
                            result.putString(alias.alias, value);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Extracts data out of the Activity to transfer them to the current bundle.
     *
     * @param activity the current Activity
     */
    public static Bundle getBundle(Activity activity)
    {
        return getBundle(activity, null);
    }
}
