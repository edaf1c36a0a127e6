/*
 * Holds the date and time patterns and the limits for one form field, and uses them to build
 * Android picker dialogs, reformat text between patterns, and check or clamp values. Limits are
 * kept two ways: minDate/maxDate as milliseconds for enforceLimit, and
 * lowerBoundAsDate/upperBoundAsDate as Dates for isInBounds and the pickers; setMinDate and
 * setMaxDate fill both. Each picker callback formats the chosen value with the display and in
 * patterns, normalizes it through resetPartially, and hands it to timeBoundsProxy.updateTime.
 * Patterns should be set before any dialog or parse call, since every call builds its
 * SimpleDateFormat from the current fields.
 */
package com.priviza.android.form;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TemporalConfig {
	/**
	 * Exposes lowerBoundAsDate as a DateTimeProxy: get wraps the Date in a new
	 * LegacyDateTimeProxy, and set casts the value to LegacyDateTimeProxy, so any other
	 * DateTimeProxy type throws ClassCastException.
	 */
	public static final Property<TemporalConfig, DateTimeProxy> LOWER_BOUND_PROXY =
			new Property<TemporalConfig, DateTimeProxy>(DateTimeProxy.class, "lowerBoundAsDate") {
				@Override
				public DateTimeProxy get(TemporalConfig object) {
					return new LegacyDateTimeProxy(object.lowerBoundAsDate);
				}

				@Override
				public void set(TemporalConfig object, DateTimeProxy value) {
					object.lowerBoundAsDate = ((LegacyDateTimeProxy) value).getTimeAsDate();
				}
			};
	/**
	 * Same pairing as LOWER_BOUND_PROXY, applied to upperBoundAsDate.
	 */
	public static final Property<TemporalConfig, DateTimeProxy> UPPER_BOUND_PROXY =
			new Property<TemporalConfig, DateTimeProxy>(DateTimeProxy.class, "upperBoundAsDate") {
				@Override
				public DateTimeProxy get(TemporalConfig object) {
					return new LegacyDateTimeProxy(object.upperBoundAsDate);
				}

				@Override
				public void set(TemporalConfig object, DateTimeProxy value) {
					object.upperBoundAsDate = ((LegacyDateTimeProxy) value).getTimeAsDate();
				}
			};
	/**
	 * Receives every value chosen in a picker dialog through updateTime.
	 */
	public final TimeBoundsProxy timeBoundsProxy;
	/**
	 * Pattern for text shown to the user; setDisplayFormat falls back to outFormat when given
	 * null.
	 */
	public String displayFormat;
	/**
	 * Pattern for the text the pickers open on and for the result of formatForOutput(String).
	 */
	public String inFormat;
	/**
	 * Pattern used to parse stored text in parseCurrentTextToDate and in both formatForOutput
	 * overloads.
	 */
	public String outFormat;
	public Date lowerBoundAsDate;
	public Date upperBoundAsDate;
	public long lowerBoundOffset;
	public long upperBoundOffset;
	/**
	 * Millisecond limits where 0 means no limit, so the epoch instant itself cannot act as a
	 * limit.
	 */
	public long minDate;
	public long maxDate;
	public String setFormat;

	public TemporalConfig(TimeBoundsProxy timeBoundsProxy) {
		this.timeBoundsProxy = timeBoundsProxy;
	}

	/**
	 * For the "time" part with a known current date, keeps that date's day and copies only hour,
	 * minute and second from the parsed text; e.g. the current day at 08:00 and text parsing to
	 * 14:30 give the same day at 14:30. Otherwise the whole text is parsed, and parse errors
	 * propagate.
	 */
	private Date parseCurrentValueAsDate(SimpleDateFormat dateFormat, String currentPartName, String currentText,
			Date currentDate) throws ParseException {
		Date updatedDate;
		if ("time".equals(currentPartName) && currentDate != null) {
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTime(currentDate);
			Calendar calendarNew = Calendar.getInstance();
			calendarNew.setTime(dateFormat.parse(currentText));
			calendarCurrent.set(Calendar.HOUR_OF_DAY, calendarNew.get(Calendar.HOUR_OF_DAY));
			calendarCurrent.set(Calendar.MINUTE, calendarNew.get(Calendar.MINUTE));
			calendarCurrent.set(Calendar.SECOND, calendarNew.get(Calendar.SECOND));

			updatedDate = calendarCurrent.getTime();
		} else {
			updatedDate = dateFormat.parse(currentText);
		}
		return updatedDate;
	}

	/**
	 * For "date", sets hour, minute, second and millisecond to 0 on the given calendar and returns
	 * it. For "time" with a non-null provider date, returns a new calendar on the provider's day
	 * with the picked hour and minute and zero seconds and milliseconds. In any other case the
	 * calendar comes back unchanged.
	 */
	private Calendar resetPartially(Calendar calendar, String partName, DateProvider dateProvider) {
		Calendar resetCalendar = calendar;
		if ("date".equals(partName)) {
			calendar.set(Calendar.HOUR, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		} else if ("time".equals(partName)) {
			Date currentDate = dateProvider.getDate();
			if (currentDate != null) {
				Calendar calendarCurrent = Calendar.getInstance();
				calendarCurrent.setTime(currentDate);
				calendarCurrent.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
				calendarCurrent.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
				calendarCurrent.set(Calendar.SECOND, 0);
				calendarCurrent.set(Calendar.MILLISECOND, 0);
				resetCalendar = calendarCurrent;
			}
		}
		return resetCalendar;
	}

	public void clearMaxDate() {
		maxDate = 0;
	}

	public void clearMinDate() {
		minDate = 0;
	}

	/**
	 * The dialog opens on the date parsed from currentText with inFormat; if parsing fails the
	 * stack trace is printed and it opens on the current date. Picking is limited to the Date
	 * bounds when they are set.
	 */
	public DatePickerDialog createDatePickerDialog(Context context, String currentText,
			DateProvider date) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(inFormat, Locale.getDefault());
		final SimpleDateFormat displayDateFormat = new SimpleDateFormat(displayFormat, Locale.getDefault());
		try {
			calendar.setTime(format.parse(currentText));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, day) -> {
			Calendar cal = Calendar.getInstance();
			// clear() drops the current time of day, so the picked date starts at 00:00:00.000
			// before it is formatted.
			cal.clear();
			cal.set(year, month, day);
			String displayString = displayDateFormat.format(cal.getTime());
			String inputString = format.format(cal.getTime());
			Calendar resetCalendar = resetPartially(cal, "date", date);
			DateTimeProxy proxy = new LegacyDateTimeProxy(resetCalendar);

			timeBoundsProxy.updateTime(proxy, displayString, inputString, true);
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));

		if (lowerBoundAsDate != null) {
			datePickerDialog.getDatePicker().setMinDate(lowerBoundAsDate.getTime());
		}
		if (upperBoundAsDate != null) {
			datePickerDialog.getDatePicker().setMaxDate(upperBoundAsDate.getTime());
		}
		return datePickerDialog;
	}

	public TimePickerDialog createTimePickerDialog(Context context, String currentText,
			DateProvider date) {
		Calendar currentCal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(inFormat, Locale.getDefault());
		final SimpleDateFormat displayDateFormat = new SimpleDateFormat(displayFormat, Locale.getDefault());
		try {
			currentCal.setTime(format.parse(currentText));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Opens in 12-hour mode on the parsed hour and minute. The display and in strings are
		// formatted before resetPartially, so they use the current date with the picked hour and
		// minute.
		return new TimePickerDialog(context, (timePicker, hour, minute) -> {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);

			String displayString = displayDateFormat.format(cal.getTime());
			String inputString = format.format(cal.getTime());
			Calendar resetCalendar = resetPartially(cal, "time", date);
			DateTimeProxy proxy = new LegacyDateTimeProxy(resetCalendar);
			timeBoundsProxy.updateTime(proxy, displayString, inputString, true);
		}, currentCal.get(Calendar.HOUR_OF_DAY), currentCal.get(Calendar.MINUTE), false);
	}

	/**
	 * Clamps to whichever limits are non-zero; e.g. minDate 1000, maxDate 0: 500 becomes 1000 and
	 * 5000 stays 5000.
	 */
	public long enforceLimit(long time) {
		long result = time;

		if (minDate != 0 && result < minDate) {
			result = minDate;
		}

		if (maxDate != 0 && result > maxDate) {
			result = maxDate;
		}
		return result;
	}

	/**
	 * An empty or null pattern returns currentText unchanged instead of formatting the proxy's
	 * Date.
	 */
	public String formatDateAs(String currentText, DateTimeProxy proxy, String dateFormatString) {
		Date leftBoundDate = (((LegacyDateTimeProxy) proxy).getTimeAsDate());
		String displayText;
		if (!TextUtils.isEmpty(dateFormatString)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString, Locale.getDefault());
			displayText = dateFormat.format(leftBoundDate);
		} else {
			displayText = currentText;
		}
		return displayText;
	}

	public String formatDisplayDateAs(String currentText, DateTimeProxy proxy) {
		return formatDateAs(currentText, proxy, displayFormat);
	}

	/**
	 * Parses with outFormat and reformats with inFormat; any failure, including null text or a
	 * null pattern, yields "".
	 */
	public String formatForOutput(String currentText) {
		String newText;

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(outFormat, Locale.getDefault());
			Date leftBoundDate = dateFormat.parse(currentText);
			dateFormat = new SimpleDateFormat(inFormat, Locale.getDefault());
			newText = dateFormat.format(leftBoundDate);
		} catch (Throwable throwable) {
			// Could not reformat into the in format; return an empty string.
			newText = "";
		}

		return newText;
	}

	/**
	 * Returns null when the parsed value is valid or when anything fails (the failure is printed).
	 * Otherwise returns the reference time plus offset, formatted with outFormat; a value equal to
	 * the reference is valid. E.g. a lower bound whose parsed value is before the reference
	 * produces that message.
	 */
	public String formatForOutput(DateTimeProxy reference, long offset, boolean isLowerBound,
			Property<TemporalConfig, DateTimeProxy> proxyGetter, String currentPartName,
			String currentText, Date currentDate) {
		String invalidReason = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(outFormat, Locale.getDefault());
			Date newDate = parseCurrentValueAsDate(dateFormat, currentPartName, currentText,
					currentDate);
			Date referenceDate = (((LegacyDateTimeProxy) reference).getTimeAsDate());
			long referenceOffset = reference.getTimeInMillis();
			if (isLowerBound && newDate.before(referenceDate) ||
					!isLowerBound && newDate.after(referenceDate)) {
				invalidReason = dateFormat.format(new Date(referenceOffset + offset));
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return invalidReason;
	}

	public String formatInDateAs(String currentText, DateTimeProxy proxy) {
		return formatDateAs(currentText, proxy, inFormat);
	}

	public long getLowerBoundOffset() {
		return lowerBoundOffset;
	}

	public long getUpperBoundOffset() {
		return upperBoundOffset;
	}

	public boolean hasCustomSetFormat() {
		return !TextUtils.isEmpty(setFormat);
	}

	public void initializeBoundOffsets(long lowerBoundOffset, long upperBoundOffset) {
		this.lowerBoundOffset = lowerBoundOffset;
		this.upperBoundOffset = upperBoundOffset;
	}

	/**
	 * Both bounds are inclusive, and a null bound leaves that side open.
	 */
	public boolean isInBounds(DateTimeProxy proxy) {
		Date date = (((LegacyDateTimeProxy) proxy).getTimeAsDate());
		return (lowerBoundAsDate == null || (lowerBoundAsDate.equals(date) || lowerBoundAsDate.before(date)))
				&& (upperBoundAsDate == null || (upperBoundAsDate.equals(date) || upperBoundAsDate.after(date)));
	}

	/**
	 * Returns null for unparseable text.
	 */
	public Date parseCurrentTextToDate(String currentText) {
		SimpleDateFormat outDateFormat = new SimpleDateFormat(outFormat, Locale.getDefault());
		Date currentDate = null;
		try {
			currentDate = outDateFormat.parse(currentText);
		} catch (ParseException e) {
			// Unparseable text yields null.
		}
		return currentDate;
	}

	/**
	 * Uses setFormat; a ParseException reaches the caller.
	 */
	public DateTimeProxy parseDateUsingSetFormat(String date) throws ParseException {
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(setFormat, Locale.getDefault());
		Date actual = simpleDateFormat.parse(date);
		return new LegacyDateTimeProxy(actual);
	}

	/**
	 * Clamps through enforceLimit before wrapping the time in a proxy.
	 */
	public DateTimeProxy proxyFromUnenforcedLimit(long limit) {
		return new LegacyDateTimeProxy(new Date(enforceLimit(limit)));
	}

	/**
	 * Plain substring replacement run in the shown order; e.g. "22nd" becomes "22", "3rd" becomes
	 * "3" and "21st" becomes "21".
	 */
	public String removeTemporalMarkers(String text) {
		return text
				.replace("th", "")
				.replace("nd", "")
				.replace("rd", "")
				.replace("1st", "1");
	}

	/**
	 * Gives one pattern to display, in, out and set at once.
	 */
	public void setAllDateFormats(String dateFormat) {
		this.displayFormat = dateFormat;
		this.inFormat = dateFormat;
		this.outFormat = dateFormat;
		this.setFormat = dateFormat;
	}

	/**
	 * setFormat takes this pattern only while it is still null, so a set format chosen earlier is
	 * kept.
	 */
	public void setDateInputFormat(String dateFormat) {
		inFormat = dateFormat;

		// Fall back on in format as default set format.
		if (setFormat == null) {
			setFormat = dateFormat;
		}
	}

	/**
	 * Display format for field.
	 *
	 * @param dateFormat Format.
	 */
	public void setDisplayFormat(String dateFormat) {
		displayFormat = dateFormat;

		// Fall back on out format as default display format.
		if (displayFormat == null) {
			displayFormat = outFormat;
		}
	}

	public void setInFormat(String inFormat) {
		this.inFormat = inFormat;
	}

	/**
	 * "today" and "now" both take the current instant; any other text is parsed as MM/dd/yyyy.
	 * Success updates both maxDate and upperBoundAsDate. Empty text, or a ParseException thrown to
	 * the caller, leaves both unchanged.
	 */
	public void setMaxDate(String dateText) throws ParseException {
		if (!TextUtils.isEmpty(dateText)) {
			Calendar maxDateCal = Calendar.getInstance();
			if ("today".equals(dateText)) {
				maxDate = maxDateCal.getTimeInMillis();
			} else if ("now".equals(dateText)) {
				maxDate = maxDateCal.getTimeInMillis();
			} else {
				maxDateCal.clear();
				SimpleDateFormat maxDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				maxDateCal.setTime(maxDateFormat.parse(dateText));
				maxDate = maxDateCal.getTimeInMillis();
			}
			upperBoundAsDate = maxDateCal.getTime();
		}
	}

	public void setMinDate(String text) throws ParseException {
		if (!TextUtils.isEmpty(text)) {
			Calendar minDateCal = Calendar.getInstance();
			// Keeps only year, month and day, so the lower bound is the start of today rather than
			// the current instant used for "now".
			if ("today".equals(text)) {
				int date = minDateCal.get(Calendar.DATE);
				int year = minDateCal.get(Calendar.YEAR);
				int month = minDateCal.get(Calendar.MONTH);
				minDateCal.clear();
				minDateCal.set(Calendar.DATE, date);
				minDateCal.set(Calendar.YEAR, year);
				minDateCal.set(Calendar.MONTH, month);
				minDate = minDateCal.getTimeInMillis();
			} else if ("now".equals(text)) {
				minDate = minDateCal.getTimeInMillis();
			} else {
				minDateCal.clear();
				SimpleDateFormat minDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				minDateCal.setTime(minDateFormat.parse(text));
				minDate = minDateCal.getTimeInMillis();
			}
			lowerBoundAsDate = minDateCal.getTime();
		}
	}

	public void setOutFormat(String outFormat) {
		this.outFormat = outFormat;
	}

	/**
	 * A null pattern falls back to the current inFormat, which is read at call time.
	 */
	public void setSetFormat(String setFormat) {
		this.setFormat = setFormat;

		// Fall back on in format as default set format.
		if (setFormat == null) {
			this.setFormat = inFormat;
		}
	}

	/**
	 * True only when both the in and out patterns are non-empty.
	 */
	public boolean usesFormats() {
		return !(TextUtils.isEmpty(inFormat) || TextUtils.isEmpty(outFormat));
	}
}
