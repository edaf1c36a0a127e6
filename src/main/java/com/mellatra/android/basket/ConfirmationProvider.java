/*
 * Content provider that copies request query parameter values into the result cursor's extras, but
 * only for remote content requested with an empty URI path. Rows are scanned in order, and each
 * parameter's first usable value is kept. Once a parameter is found it is removed from the working
 * set, so later rows cannot overwrite it. The cursor's position is restored after the scan.
 */
package com.mellatra.android.basket;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.MetadataCursorWrapper;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.model.Page;
import com.priviza.android.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfirmationProvider
        extends DataContentProvider
{
    /**
     * @param parameters Query parameters
     * @param extras     Response cursor
     *
     *                   Attach the usable value of each parameter at the current row to the
     *                   cursor's extras and drop that parameter from the set.
     */
    public void attachFirstValueOfEachParameter(Set<String> parameters, Cursor extras)
    {
        Iterator<String> iterator = parameters.iterator();
        while (iterator.hasNext())
        {
            String parameterKey = iterator.next();
            // Blank parameter names are skipped but stay in the set, so every later row checks
            // them again.
            if (!StringUtil.isUsable(parameterKey))
                continue;

            // The value for this parameter at the row the cursor is currently on.
            String restaurantName = ViewGroupUtilsApi14.getValue(parameterKey, extras);
            if (StringUtil.isUsable(restaurantName))
            {
                extras.getExtras().putString(parameterKey, restaurantName);
                iterator.remove();
            }
        }
    }

    public void attachImportantInfoToExtras(
                    Set<String> parameters, Cursor extras)
    {
        if (parameters.isEmpty())
            return;

        // Example: a cursor at position -1 with three rows is scanned over rows 0 to 2 and then
        // put back at -1; an empty cursor is never moved.
        int originalPosition = extras.getPosition();

        if (extras.moveToFirst())
        {
            do
            {
                attachFirstValueOfEachParameter(parameters, extras);
            }
            while (extras.moveToNext());

            extras.moveToPosition(originalPosition);
        }
    }

    @Override
    public Cursor getRemoteContent(Page page, RequestBuilder builder, Uri uri, String templateDefaultDataPath,
            Map<String, ContentValues> map)
    {
        Cursor cursor = super.getRemoteContent(page, builder, uri, templateDefaultDataPath, map);
        // Any request with a usable path gets the provider's cursor unchanged, as does a null
        // result.
        if (cursor == null || StringUtil.isUsable(uri.getPath()))
            return cursor;

        // Bundle.EMPTY is a shared instance, so the cursor is wrapped to give it extras that can
        // take values.
        if (cursor.getExtras() == Bundle.EMPTY)
            cursor = new MetadataCursorWrapper(cursor);

        // getQueryParameterNames returns an unmodifiable set, and the scan removes names as it
        // finds them; the LinkedHashSet copy keeps the names in query order.
        attachImportantInfoToExtras(new LinkedHashSet<>(uri.getQueryParameterNames()),
                cursor);
        return cursor;
    }
}
