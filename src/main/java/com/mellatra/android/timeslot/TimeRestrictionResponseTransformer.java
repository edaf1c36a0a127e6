/*
 * Turns a single location object from a response into its filtered list of timeslots. The
 * location's opening hours are parsed, falling back to 08:30 to 23:00 today in the location's
 * zone. Each entry in available_timeslots is tested by RestrictTimeslotFilter, which also writes a
 * zone-adjusted "timeslot" string into it. When the location allows ASAP ordering, an ASAP entry
 * is put first. Unless the uri asks to exclude other properties, the result is a copy of the
 * location object with its available_timeslots replaced.
 */
package com.mellatra.android.timeslot;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ErrorWrappingDataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.mellatra.android.util.JsonArrayIterator;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TimeRestrictionResponseTransformer implements ResponseTransformer {

    @Override
    public DataAccessor transformObject(Context context, Uri uri, DataAccessor object) {
        DataAccessor data = object;
        // pre-init
        AndroidThreeTen.init(context);
        // Missing, empty or array input is answered with an error-wrapping accessor rather than an
        // exception being thrown.
        if (data == null || data.size() == 0 || data.isArray()) {
            NullPointerException exception = new NullPointerException(
                    "Couldn't figure out which location to show timeslots for.");
            // only applicable for non-arrays
            return new ErrorWrappingDataAccessor(exception);
        }
        boolean excludeOtherProps = uri
                .getBooleanQueryParameter("exclude-other-properties", false);
        boolean asapOrdering = acceptAsapOrdering(data);
        int locationId = data.getAsInteger("id");
        DataAccessor hoursData = data.getReader("location_hours");
        ZonedDateTime open = null, close = null;
        if (hoursData != null && hoursData.size() > 0) {
            String opens = hoursData.getAsString("start");
            String closes = hoursData.getAsString("end");
            if (StringUtil.isUsable(opens)) {
                open = DateTimeFormatter.ISO_DATE_TIME.parse(opens, ZonedDateTime.FROM);
            }
            if (StringUtil.isUsable(closes)) {
                close = DateTimeFormatter.ISO_DATE_TIME.parse(closes, ZonedDateTime.FROM);
            }
        }
        String timezone = data.getAsString("timezone");
        // With no usable timezone field, a fixed zone id is used both for the fallback hours and
        // for the zone-adjusted timeslot strings.
        ZoneId zoneOverride =
                StringUtil.isUsable(timezone) ? ZoneId.of(timezone) : ZoneId.of("America/New_York");
        // If either bound is missing, both are replaced, so a half-specified range is never mixed
        // with the defaults.
        if (open == null || close == null) {
            open = ZonedDateTime.of(LocalDate.now(), LocalTime.of(8, 30), zoneOverride);
            close = ZonedDateTime.of(LocalDate.now(), LocalTime.of(23, 0), zoneOverride);
        }
        DataAccessor filteredTimes = getFilteredTimes(open, close, zoneOverride,
                data.getReader("available_timeslots"), asapOrdering, locationId);
        if (!excludeOtherProps) {
            // Both casts require the input object and the filtered result to be JSONDataAccessor;
            // any other accessor type throws ClassCastException.
            JSONBuilder builder = copyJSONObject(((JSONDataAccessor) data).object);
            builder.put("available_timeslots", ((JSONDataAccessor) filteredTimes).array);
            filteredTimes = builder.accessor();
        }
        return filteredTimes;
    }

    public DataAccessor getFilteredTimes(ZonedDateTime open, ZonedDateTime close,
            ZoneId locationZone, DataAccessor originalTimes, boolean appendAsap, int locationId) {
        DataAccessor selectedTimes = originalTimes
                .collect(new RestrictTimeslotFilter(open, close, locationZone));
        // The ASAP entry is added only when the filtered result is JSON-backed; any other accessor
        // type is returned without it.
        if (appendAsap && selectedTimes instanceof JSONDataAccessor) {
            // check whether the timeslot list is empty...
            if (selectedTimes.size() == 0) {
                // When no timeslot passes the filter, the ASAP entry becomes the only item.
                selectedTimes.put(TimeUtil.asSoonAsPossible(locationId));
            } else {
                // if not, then inject the 'as soon as possible' item at the start of the list
                selectedTimes = injectAsapAtStart((JSONDataAccessor) selectedTimes, locationId);
            }
        }
        return selectedTimes;
    }

    private boolean acceptAsapOrdering(DataAccessor data) {
        return data.getAsBoolean("asap_ordering");
    }

    /**
     * Builds a new array, ASAP first and then the source items in order, because JSONArray offers
     * no insert at index zero.
     */
    private DataAccessor injectAsapAtStart(JSONDataAccessor source, int locationId) {
        JSONArray array = new JSONArray();
        array.put(TimeUtil.asSoonAsPossible(locationId));
        if (source.array != null) {
            for (JSONObject object : new JsonArrayIterator<JSONObject>(source.array)) {
                array.put(object);
            }
        }
        return new JSONDataAccessor(array);
    }

    /**
     * Only top-level keys are copied, and each value is put as the object returned by opt.
     */
    public static JSONBuilder copyJSONObject(JSONObject object) {
        JSONBuilder builder = new JSONBuilder();
        if (object != null) {
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String next = it.next();
                builder.put(next, object.opt(next));
            }
        }
        return builder;
    }

    public static class RestrictTimeslotFilter implements ItemFilter<DataAccessor> {

        public final ZonedDateTime opening;
        public final ZonedDateTime closing;
        public final ZoneId zoneOverride;

        /**
         *
         * @param open date-time slot the location normally opens to the public
         * @param closing date-time slot the location normally closes to the public
         * @param zoneOverride zone the accepted timeslots are expressed in
         */
        public RestrictTimeslotFilter(ZonedDateTime open, ZonedDateTime closing, ZoneId zoneOverride) {
            super();
            this.opening = open;
            this.closing = closing;
            this.zoneOverride = zoneOverride;
        }

        @Override
        public boolean accept(DataAccessor item) {
            // Find a valid structure field...
            String date = item.getAsString("start_date");
            // start_date is read as a local date-time, and any offset in the string is dropped.
            // The next line treats that local value as UTC.
            LocalDateTime asLocalTime = DateTimeFormatter.ISO_DATE_TIME
                    .parse(date, LocalDateTime.FROM);
            ZonedDateTime asUTCTime = ZonedDateTime.of(asLocalTime, ZoneOffset.UTC);
            ZonedDateTime asLocalTimeZone = asUTCTime.withZoneSameInstant(zoneOverride);
            String timeString = asLocalTimeZone.toString();
            // Written into every item, including ones rejected below. Example: 14:00 UTC becomes
            // 10:00 at a -04:00 offset in a zone four hours behind UTC.
            item.put("timeslot", timeString);
            // Both bounds are exclusive, so a slot starting exactly at opening or closing is
            // dropped. The comparison is between instants, so the zones of opening and closing do
            // not matter.
            return asUTCTime.isAfter(opening) && asUTCTime.isBefore(closing);
        }
    }
}
