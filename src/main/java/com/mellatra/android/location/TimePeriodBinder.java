/*
 * Shows a time window on a TextView, built from a JSON value with "start" and "end" ISO
 * date-times. onBind reads a format string from the view info's resource and the JSON from the
 * cursor. It takes the location zone from getZoneId and passes both to getFormattedText, which
 * fills the format with the start time and the end time followed by its short zone name. When no
 * text results, the view info's default value is shown instead. The return value tells whether any
 * text was set.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.states.BasketConfig;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mellatra.android.R;

import java.util.Locale;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DecimalStyle;
import org.threeten.bp.format.TextStyle;

public class TimePeriodBinder implements Binder<TextView> {

    // Parses an ISO date-time and formats it in the given zone.
    public static String getFormattedTime(DateTimeFormatter formatter, ZoneId zoneId, String dateTimeString) {
        // ZonedDateTime.FROM needs an offset or zone in the parsed text, so a bare local date-time
        // throws here instead of returning.
        ZonedDateTime temporal = DateTimeFormatter.ISO_DATE_TIME.parse(dateTimeString, ZonedDateTime.FROM);
        // withZoneSameInstant keeps the instant and changes only the wall clock, so 17:00Z shown
        // in a zone at UTC-5 reads 12:00.
        return formatter.format(temporal.withZoneSameInstant(zoneId));
    }
    /**
     * Never returns null: a missing, unusable or rejected "timezone" value falls back to the
     * device's default zone.
     */
    public static ZoneId getZoneId(Cursor cursor) {
        String location_timezone = ViewGroupUtilsApi14.getValue("timezone", cursor);
        ZoneId zoneId = null; // Start null rather than setting it to the default.
        try {
            if (StringUtil.isUsable(location_timezone)) {
                // ZoneId produces exceptions for invalid zones.
                zoneId = ZoneId.of(location_timezone);
            }
        }
        catch (RuntimeException e) {
            // Ignore these. Use the default instead.
        }
        return zoneId != null ? zoneId : ZoneId.systemDefault();
    }

    public String getFormattedText(BasketConfig basketConfig, ZoneId zoneId, String srcValue, JSONDataAccessor data) {
        String dateStart = data.getAsString("start");
        String dateEnd = data.getAsString("end");

        // Only the start and end times are shown; the end time also carries the zone abbreviation.
        String formattedText = "";
        // Both ends must be usable, otherwise the empty string is returned and onBind falls back
        // to the default value.
        if (data.size() > 0 && StringUtil.isUsable(dateStart) && StringUtil.isUsable(dateEnd)) {
            DateTimeFormatter justTheTimeFormatter = basketConfig.getJustTheTimeFormatter();

            // Set up a formatter to include things like "CST", without date.
            Locale locale = Locale.getDefault();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && new Locale("iw", "IL").toLanguageTag().equals(locale.toLanguageTag())) {
                // Below API 23, Hebrew falls back to English for the numeral style.
                locale = Locale.ENGLISH;
            }
            // Only this end-time formatter gets the locale's decimal style; the start time keeps
            // whatever decimal style justTheTimeFormatter already has.
            DateTimeFormatter timeOfDayWithAbbrZone =
                new DateTimeFormatterBuilder()
                    .append(justTheTimeFormatter)
                    .appendLiteral(' ')
                    .appendZoneText(TextStyle.SHORT)
                    .toFormatter()
                    .withDecimalStyle(DecimalStyle.of(locale)); // Localize the formatter

            // srcValue's first argument is the start time and its second is the end time with its
            // zone, both shifted into zoneId.
            formattedText = String.format(srcValue
                , getFormattedTime(justTheTimeFormatter, zoneId, dateStart)
                , getFormattedTime(timeOfDayWithAbbrZone, zoneId, dateEnd)
            );
        }
        return formattedText;
    }

    @Override
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor cursor) {
        Context context = view.getContext();
        // A new BasketConfig is built on every bind, so only the ASAP text set here is configured;
        // its time formatter comes from BasketConfig's own defaults.
        BasketConfig basketConfig = new BasketConfig();
        // The ThreeTen zone rules are loaded here, before getZoneId and the formatters run,
        // because zone lookups depend on them.
        AndroidThreeTen.init(context.getApplicationContext());
        basketConfig.asapText = context.getText(R.string.action_asap_full);

        String srcValue = context.getString(viewInfo.srcResId);
        String todaysHoursText = viewInfo.getValue(cursor);

        boolean foundText = false;
        if (StringUtil.isUsable(srcValue) && StringUtil.isUsable(todaysHoursText)) {
            ZoneId zoneId = getZoneId(cursor);

            // Only parse values that look like JSON.
            if (todaysHoursText.startsWith("[") || todaysHoursText.startsWith("{")) {
                JSONDataAccessor data = new JSONDataAccessor(todaysHoursText);
                String formattedText = getFormattedText(basketConfig, zoneId, srcValue, data);
                if (StringUtil.isUsable(formattedText)) {
                    view.setText(formattedText);
                    foundText = true;
                }
            }
        }
        String defaultValue = viewInfo.defaultValue;
        // The default is used when parsing produced nothing usable or when the format or column
        // value was missing.
        if (!foundText && StringUtil.isUsable(defaultValue)) {
            view.setText(defaultValue);
            foundText = true;
        }
        return foundText;
    }

}
