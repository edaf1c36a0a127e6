package com.priviza.android.common.bindings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeUtil;

import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.format.DecimalStyle;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;

/**
 * Binds a TextView value of either expected time format and instant to formatted form.
 */

public class TimeTextBinder implements Binder, BinderWithArguments {

    public static final String KEY_TIMEZONE = "timezone";
    public DateTimeFormatter output;
    public DateTimeFormatter input;

    /**
     * Cached formatter, rebuilt only when the zone or the default locale changes. Hours are
     * unpadded and minutes take two digits, e.g. 9:05 followed by the locale's AM/PM text.
     */
    public DateTimeFormatter getOutput(ZoneId zoneId) {
        if (output == null || !output.getZone().equals(zoneId) || !output.getLocale().equals(Locale.getDefault())) {
            DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder()
                    .appendValue(ChronoField.CLOCK_HOUR_OF_AMPM).appendLiteral(':')
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 2).appendLiteral(' ')
                    .appendText(ChronoField.AMPM_OF_DAY, TextStyle.FULL);
            output = builder.toFormatter().withDecimalStyle(DecimalStyle.of(Locale.getDefault())).withZone(zoneId);
        }
        return output;
    }

    /**
     * Both onBind variants share bindTime and always report success.
     */
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        bindTime((TextView) view, viewInfo, cursor);
        return true;
    }

    public boolean bindTime(TextView view, ViewInfo viewInfo, Cursor cursor) {
        // Initialised on every bind, before any zone lookup below.
        AndroidThreeTen.init(view.getContext());
        String time = viewInfo.getValue(cursor);
        try {
            if (StringUtil.isUsable(time)) {
                if (input == null) {    // Input without a zone is read as UTC.
                    input = DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneOffset.UTC);
                }
                // Parsed to a resolved temporal instead of an Instant so the zone in the text can
                // be read later. Parse errors, and other runtime errors wrapped as
                // DateTimeParseException, go to the outer catch.
                TemporalAccessor parsed = input.parse(time);
                // The epoch instant acts as the "as soon as possible" marker and gets ASAP text
                // instead of a clock time.
                if (parsed.query(Instant.FROM).equals(Instant.EPOCH)) {
                    view.setText(R.string.action_asap_brief);
                    view.setContentDescription(view.getContext().getText(R.string.desc_asap_choose));
                }
                else {
                    // A missing or UTC zone is shown in the default zone instead
                    ZoneId zoneId = parsed.query(ZoneId.FROM);
                    if (zoneId == null || ZoneOffset.UTC.equals(zoneId)) {
                        zoneId = ZoneId.of("America/New_York");
                    }
                    DateTimeFormatter outputFormatter = getOutput(zoneId);
                    String timeOnly = outputFormatter.format(parsed);
                    // The same pattern with a short zone name, used only for the content
                    // description.
                    String withTimezoneName = TimeUtil.withShortZoneText(outputFormatter).format(parsed);
                    view.setText(timeOnly);
                    view.setContentDescription(withTimezoneName);
                }
            }
            else {      // No usable value, so show a placeholder.
                view.setText("??:??");
                view.setContentDescription("Unknowable time");
            }
        } catch (DateTimeParseException e) {
            // A parse failure is logged and the placeholder is shown instead.
            e.printStackTrace();
            view.setText("??:??");
            view.setContentDescription("Unknowable time");
        }
        return true;
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor, Bundle args) {
        bindTime((TextView) view, viewInfo, cursor);
        return true;
    }
}
