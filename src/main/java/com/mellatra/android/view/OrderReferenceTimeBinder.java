package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mellatra.android.timeslot.TimeUtil;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoField;

/**
 * Binder that formats a date value as a two digit month, two digit day and four digit year.
 */
public class OrderReferenceTimeBinder implements Binder<TextView>, BinderWithArguments<TextView> {
    /**
     * Formats the input string as a two digit month followed by a two digit day of the month
     * followed by a four digit year, separated by slashes.  Example: 12/20/2017.
     * @param context used when formatting the date.
     * @param input string representing a date to format.
     * @return the formatted date as a String.
     */
    public static String formatAsDayMonthAndYear(Context context, String input) {
        DateTimeFormatter formatter = preferredFormatter(context);
        // Parsing and conversion are left to TimeUtil with the current basket config. Only the
        // output pattern is chosen here.
        return TimeUtil.formatTimeFromBasket(BasketManager.getInstance().getConfig(), null, input, formatter);
    }

    public static DateTimeFormatter preferredFormatter(Context context) {
        // Initialised on every call, so callers need no separate ThreeTen setup before formatting.
        AndroidThreeTen.init(context);
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        // The fields are zero-padded to a fixed width, so month 3 and day 5 print as 03/05. A year
        // outside 0 to 9999 cannot be printed with width 4.
        builder.appendValue(ChronoField.MONTH_OF_YEAR, 2).appendLiteral('/')
                .appendValue(ChronoField.DAY_OF_MONTH, 2).appendLiteral('/').appendValue(ChronoField.YEAR, 4);
        return builder.toFormatter();
    }

    @Override
    public boolean onBind(TextView viewToBind, ViewInfo viewInfo, Cursor data) {
        return onBind(viewToBind, viewInfo, data, null);
    }
    @Override
    public boolean onBind(TextView viewToBind, ViewInfo viewInfo, Cursor data, Bundle args) {
        // Like OrderPlacedToolbarBinder, a missing value or an unsupported format from the same
        // formatter call shows the raw text instead.
        String input = viewInfo.getValue(data, BundleCursor.create(args));
        try {
            String parsed = formatAsDayMonthAndYear(viewToBind.getContext(), input);
            viewToBind.setText(parsed);
        } catch (DateTimeParseException | NullPointerException e) {
            viewToBind.setText(input);
        }
        return true;
    }
}
