package com.mellatra.android.view;

import android.database.Cursor;

import androidx.appcompat.widget.Toolbar;

import com.priviza.android.common.bindings.ToolbarBinder;
import com.priviza.android.model.ViewInfo;

import org.threeten.bp.format.DateTimeParseException;

/**
 * Similar to ToolbarBinder, but the title is passed to {@link OrderReferenceTimeBinder#formatAsDayMonthAndYear(
 * android.content.Context, String) a formatter} before binding the data to the title bar.
 */
public class OrderPlacedToolbarBinder extends ToolbarBinder {

    @Override
    public String chooseTitle(Toolbar view, ViewInfo viewInfo, Cursor data) {
        // A missing title (NullPointerException) or an unsupported format (DateTimeParseException)
        // leaves the text as it is.
        String text = super.chooseTitle(view, viewInfo, data);
        try {
            text = OrderReferenceTimeBinder.formatAsDayMonthAndYear(view.getContext(), text);
        } catch (DateTimeParseException | NullPointerException e) {
            //If we are here that means the date format is not supported by the
            //application. The text is not change and can be used as is.
        }
        return text;
    }

}
