/*
 * Date-of-birth settings built on the ThreeTen backport. createDatePickerDialog opens a picker
 * limited to between 130 and 13 years before now. It preselects the parsed current text, or a
 * 30-years-ago default, and passes each pick to the TimeBoundsProxy as a ZonedDateTimeProxy.
 * isInBounds applies the same 13-year limit to zoned values. A custom pattern takes effect only
 * once setAllDateFormats has stored it.
 */
package com.mellatra.android.account;

import android.app.DatePickerDialog;
import android.content.Context;

import com.priviza.android.form.AttentionSeeking;
import com.priviza.android.form.DateProvider;
import com.priviza.android.form.DateTimeProxy;
import com.priviza.android.form.LegacyDateTimeProxy;
import com.priviza.android.form.TemporalConfig;
import com.priviza.android.form.TimeBoundsProxy;
import com.priviza.android.util.StringUtil;
import com.jakewharton.threetenabp.AndroidThreeTen;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;

/** ThreeTen backport configuration for {@link TemporalConfig} class */
public class Temporal310Config extends TemporalConfig {

  public final TimeBoundsProxy timeBoundsProxy;

  public String format;

  public Temporal310Config(TimeBoundsProxy aProxy) {
    super(aProxy);
    timeBoundsProxy = aProxy;
  }

  @Override
  public DatePickerDialog createDatePickerDialog(final Context aContext, String aProvided,
      DateProvider aProvider) {

    // Initialises the backport's time-zone data before ZonedDateTime.now() resolves the system
    // zone.
    AndroidThreeTen.init(aContext);
    DateTimeFormatter formatter = (StringUtil.isUsable(format) ? DateTimeFormatter.ofPattern(format):
            DateTimeFormatter.ISO_LOCAL_DATE);
    // Read once, so all three bounds below derive from the same instant.
    ZonedDateTime boundedDate = ZonedDateTime.now();
    /* The capped date reflects the minimum age restriction. */
    ZonedDateTime cappedDate = boundedDate.minusYears(18 - 5);
    /* Default selection when the provided text cannot be parsed. */
    ZonedDateTime suppliedDate = boundedDate.minusYears(30);
    /* Generous assumption for the minimum viable date of birth. */
    ZonedDateTime earliestDate = boundedDate.minusYears(130);

    // Empty or unparseable text leaves the 30-years-ago default selected.
    suppliedDate = tryToParse(aProvided, formatter, suppliedDate);

    DatePickerDialog dialog = new DatePickerDialog(aContext, (view, year, month, dayOfMonth) -> {
      // DatePicker months are 0-based, so picker month 0 becomes ThreeTen month 1; the
      // preselection below subtracts 1 for the same reason.
      String editedText = formatter.format(LocalDate.of(year, month + 1, dayOfMonth));
      String normalized = formatter.format(LocalDate.of(year, month + 1, dayOfMonth));
      // The chosen day is joined with the current local time in the system zone.
      ZonedDateTime edited = ZonedDateTime.of(LocalDate.of(year, month + 1, dayOfMonth),
        LocalTime.now(), ZoneId.systemDefault());
      ZonedDateTimeProxy proxy = new ZonedDateTimeProxy(edited);

      // Both text arguments receive the same formatted string.
      timeBoundsProxy.updateTime(proxy, editedText, normalized, true);
    },
    suppliedDate.get(ChronoField.YEAR), suppliedDate.get(ChronoField.MONTH_OF_YEAR) - 1,
        suppliedDate.get(ChronoField.DAY_OF_MONTH));

    dialog.setOnDismissListener(dialogInterface -> {
      // Dismissing the picker clears the proxy's attention request when it supports one.
      if (timeBoundsProxy instanceof AttentionSeeking) {
        ((AttentionSeeking) timeBoundsProxy).setRequestAttention(false);
      }
    });

    dialog.getDatePicker().setMinDate(ZonedDateTimeProxy.inMillis(earliestDate));
    dialog.getDatePicker().setMaxDate(ZonedDateTimeProxy.inMillis(cappedDate));

    return dialog;
  }

  @Override
  public void setAllDateFormats(String format) {
    super.setAllDateFormats(format);
    this.format = format;
  }

  @Override
  public boolean isInBounds(DateTimeProxy aProxy) {
    if (aProxy instanceof ZonedDateTimeProxy) {
      ChronoZonedDateTime<?> time = ((ZonedDateTimeProxy) aProxy).inputValue;
      ZonedDateTime top = ZonedDateTime.now();
      // The cutoff starts at tomorrow's date at the current time, then moves back 13 years. A
      // value on the calendar day exactly 13 years ago is strictly before it, so it passes.
      top = top.with(top.toLocalDate().plusDays(1L));
      LocalDateTime old = top.toLocalDateTime();
      // Rebuilds the same local date-time in the same zone, keeping the current offset where it is
      // still valid.
      top = ZonedDateTime.ofLocal(LocalDateTime.of(old.toLocalDate(), old.toLocalTime()),
        top.getZone(), top.getOffset());
      top = top.minusYears(13L);
      return time.isBefore(top);
    } else if (aProxy instanceof LegacyDateTimeProxy) {
      return super.isInBounds(aProxy);
    }

    // Proxies of any other type are never in bounds.
    return false;
  }

  private ZonedDateTime tryToParse(String provided, DateTimeFormatter formatter, ZonedDateTime initialProposal) {
    LocalDate value = initialProposal.toLocalDate();

    if (StringUtil.isUsable(provided)) {
      try {
        value = formatter.parse(provided, LocalDate::from);
      } catch (DateTimeException dte) {
        // Keep the initial proposal when the text cannot be parsed
      }
    }

    // Only the calendar day can change; the proposal's time and zone are kept.
    return ZonedDateTime.of(value, initialProposal.toLocalTime(), initialProposal.getZone());
  }

}
