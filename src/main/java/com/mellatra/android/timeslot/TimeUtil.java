/*
 * Time helpers for timeslots. An ASAP marker is defined as the epoch date-time, along with a
 * matching JSON entry. Basket dates are formatted in a location zone, and durations are converted
 * into times of day and into spoken descriptions. isAsap treats null or any zoned value whose
 * local part is the epoch marker as ASAP, and it pairs with getAsapTimeStamp and asSoonAsPossible.
 */
package com.mellatra.android.timeslot;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.states.BasketConfig;
import org.threeten.bp.jdk8.Jdk8Methods;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;

/**
 * Time helpers used for timeslot handling.
 */
public final class TimeUtil {

    /*
     * ASAP
     */

    public static final LocalDateTime ASAP_TIME =
            LocalDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC);

    /**
     * The Constant ASAP.
     */
    public static final Map<String, ?> ASAP = ViewGroupUtilsApi14.newObjectMap(
            "start_date",
                    ASAP_TIME.toString(),
            "timeslot",
                    ZonedDateTime.of(ASAP_TIME, ZoneOffset.UTC).toString(),
            "julian_time", -1);

    /**
     * Falls back to the device zone when the timezone is not usable. Only a null timezone skips
     * the short zone-name suffix; any non-null value adds it, even when the device zone was used.
     */
    public static String formatTimeFromBasket(BasketConfig config, String timezone, String dateValue, DateTimeFormatter formatter) {
        ZoneId zone;
        if (StringUtil.isUsable(timezone)) {
            zone = ZoneId.of(timezone);
        } else {
            zone = ZoneId.systemDefault();
        }
        LocalDateTime time = config.getBasketDateTimeFormatter().parse(dateValue, LocalDateTime.FROM);
        ZonedDateTime zoned = ZonedDateTime.of(time, zone);
        if (timezone == null) {
            return formatter.format(zoned);
        } else {
            return withShortZoneText(formatter).format(zoned);
        }
    }

    public static DateTimeFormatter withShortZoneText(DateTimeFormatter formatter) {
        DateTimeFormatter output = new DateTimeFormatterBuilder()
                .append(formatter)
                .appendLiteral(' ')
                .appendZoneText(TextStyle.SHORT).toFormatter();
        return output;
    }

    /**
     * Gets the as soon as possible in target location timezone.
     *
     * @param targetLocation
     *         the zone id of the location
     * @return the epoch-based ASAP time in the given zone
     */
    public static ZonedDateTime getAsapTimeStamp(ZoneId targetLocation) {
        // The local part is always the epoch marker, so isAsap accepts the result whatever zone is
        // given.
        return ZonedDateTime.of(ASAP_TIME, targetLocation);
    }

    /**
     * Gets a JSONObject representing 'as soon as possible' request of the location's next available
     * timeslot.
     *
     * @param locationId
     *         the id of the target location
     * @return the as soon as possible
     */
    public static JSONObject asSoonAsPossible(int locationId) {
        // Each call builds a new object from the ASAP map, so adding location_id never changes the
        // shared constant. The JSONException from put is ignored.
        JSONObject asap = new JSONObject(ASAP);
        try { // add location id
            asap.put("location_id", locationId);
        } catch (JSONException exception) {
        }
        return asap;
    }

    public static boolean isAsap(ZonedDateTime expiry) {
        // Only the local date-time is compared, so the zone is ignored, and null also counts as
        // ASAP.
        return expiry == null || expiry.toLocalDateTime().equals(ASAP_TIME);
    }

    /**
     * Zero-valued units are left out, so 01:05:00 gives only the hour and minute pieces. Those are
     * joined with ", " and ", and " and passed as the single argument of the format resource.
     */
    public static String describeAsText(LocalTime time, @StringRes int format, Context context) {
        long seconds = time.getSecond();
        long minutes = time.getMinute();
        long hours = time.getHour();
        ArrayList<String> pieces = new ArrayList<String>(3);
        if (hours > 0) {
            pieces.add(String.format(Locale.getDefault(), "%s hours", hours));
        }
        if (minutes > 0) {
            pieces.add(String.format(Locale.getDefault(), "%s minutes", minutes));
        }
        if (seconds > 0) {
            pieces.add(String.format(Locale.getDefault(), "%s seconds", seconds));
        }
        String chronologicalList = StringUtil.joinIfNotEmpty(pieces, ", ", ", and ");
        return context.getString(format, chronologicalList);
    }

    /**
     * Converts a duration into a time of day; negative durations become midnight.
     */
    public static final LocalTime asLocalTime(Duration duration) {
        Duration truncDur;
        long s = duration.getSeconds();
        // Negative durations become midnight. Otherwise seconds and nanos are combined into a
        // nano-of-day, for example 90.5 s giving 00:01:30.5. A duration of 24 hours or more is
        // outside ofNanoOfDay's range and throws.
        if (s < 0) {
            truncDur = Duration.ZERO;
        } else {
            long n = duration.getNano();
            long minuteNamos = Jdk8Methods.safeMultiply(s, 1000000000);
            long totalNamos = Jdk8Methods.safeAdd(minuteNamos, n);
            return LocalTime.ofNanoOfDay(totalNamos);
        }
        return LocalTime.ofNanoOfDay(truncDur.toNanos());
    }
}
