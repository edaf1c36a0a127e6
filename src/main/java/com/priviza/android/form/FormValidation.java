/*
 * Builds one string validator from text rule invocations. compile takes either a string of rules
 * joined by " and " or a JSON list of invocation and message items. Each invocation becomes a
 * Valid through createValidator and is recorded with its message; unrecognised invocations give
 * null and are dropped. isValid passes only when every recorded rule passes, and it passes when
 * none are recorded. The rules cover regex, email address, minimum and maximum length, and a check
 * that a date lies far enough in the past.
 */
package com.priviza.android.form;

import android.util.Log;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.net.JSONDataAccessor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressWarnings("WeakerAccess")
public class FormValidation<T> implements Validator<T> {
    /**
     * The string compile sets this directly; otherwise it takes the first non-null message that is
     * recorded.
     */
    public String invalidMessage;
    public List<ValidationRecord> delegation = new ArrayList<>();

    /**
     * Steps by code point, so supplementary-plane digits count. An empty sequence returns true.
     */
    public static boolean isDigitsOnly(@NonNull CharSequence str) {
        final int len = str.length();
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            if (!Character.isDigit(cp = Character.codePointAt(str, i))) {
                return false;
            }
        }
        return true;
    }

    public static String getParameter(@NonNull String invocation, @NonNull String match) {
        // Removes every occurrence of match and every parenthesis, then trims; for example
        // "lengthAtLeast(8)" becomes "8".
        return invocation.replace(match, "").replace("(", "").replace(")", "").trim();
    }

    /**
     * A null rule, from an unknown invocation or a bad regex, is not recorded, and its message
     * can't become invalidMessage.
     */
    private void record(Valid valid, String message) {
        if (valid != null) {
            delegation.add(new ValidationRecord(valid, message));
            if (invalidMessage == null && message != null) {
                invalidMessage = message;
            }
        }
    }

    /**
     * Resets invalidMessage on each call but appends to delegation, so repeated calls add up. The
     * split needs " and " with single spaces, so a regex containing that text is split too. Every
     * rule shares the one message.
     */
    public void compile(String invocationList, String message) {
        invalidMessage = message;
        if (invocationList != null) {
            for (String invocation : invocationList.trim().split(" and ")) {
                record(createValidator(invocation.trim()), message);
            }
        }
    }

    public String getInvalidMessage() {
        return invalidMessage;
    }

    public List<ValidationRecord> getValidationDelegation() {
        // The list is a copy, but the records in it are shared.
        return new ArrayList<>(delegation);
    }

    public boolean isValid(@NonNull String value) {
        boolean isValid = true;
        for (ValidationRecord element : delegation) {
            // Uses &= instead of returning early, so every rule runs even after one fails.
            isValid &= element.valid.isValid(value);
        }
        return isValid;
    }

    @Override
    public boolean isValid(@NonNull String value, T field) throws ValidationError {
        // Checks String.valueOf(field) and not value; a null field is checked as "null".
        return isValid(String.valueOf(field));
    }

    @Override
    public void onInitialize(T field) {
    }

    @Override
    public void onInitializeValidator(String message) {
    }

    /**
     * Checks prefixes in order. "regex" removes every occurrence of that word, including inside
     * the pattern, and compiles the rest. "email_address" must match exactly. A malformed regex is
     * logged and gives null, and so does any unknown invocation.
     */
    public Valid createValidator(String invocation) {
        if (invocation.startsWith("regex")) {
            try {
                return new PatternValid(Pattern.compile(
                        invocation.replace("regex", "").trim()));
            } catch (PatternSyntaxException e) {
                Log.w("Circuitry", "Error compiling regex");
            }
        } else if (invocation.equals("email_address")) {
            return new PatternValid(Patterns.EMAIL_ADDRESS);
        } else if (invocation.startsWith("timeElapsed")) {
            return new TimeElapsed(invocation);
        } else if (invocation.startsWith("lengthAtLeast")) {
            return new LengthAtLeast(invocation);
        } else if (invocation.startsWith("lengthAtMost")) {
            return new LengthAtMost(invocation);
        }
        return null;
    }

    @SuppressWarnings("WeakerAccess")
    public void compile(JSONDataAccessor accessor) {
        // Each item's own message is recorded with its rule, and invalidMessage changes only if it
        // is still null.
        accessor.forEachItem(item -> {
            String invocation = item.getAsString("invocation");
            String message = item.getAsString("message");
            Valid valid = createValidator(invocation);
            record(valid, message);
            return valid != null;
        });
    }

    public interface Valid {
        boolean isValid(String value);
    }

    public static class PatternValid implements Valid {
        public Pattern pattern;

        public PatternValid(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public boolean isValid(@NonNull String value) {
            Matcher matcher = pattern.matcher(value);
            // matches() needs the whole value to match, not just a substring.
            return matcher.matches();
        }
    }

    /**
     * Parses invocations like "timeElapsed(time: 18y, format: yyyy-MM-dd)". The time is the text
     * between "time:" and the next comma or ")", and the format is the text after "format:" up to
     * ")". The time part must come first, and the format can't contain ")". Each offset is stored
     * as a negative number so it can be added to the current time.
     */
    public static class TimeElapsed implements Valid {
        public DateFormat format;
        public int seconds;
        public int days;
        public int months;
        public int years;
        public Calendar calendar;

        public TimeElapsed(String invocation) {
            String time = invocation.split("time:|,|\\)")[1].trim();
            String formatPattern = invocation.split("format:|\\)")
                                             [1].trim();
            String pending = "";
            // Digits accumulate until a unit letter turns them into a negative offset
            for (int i = 0; i < time.length(); i++) {
                String symbol = String.valueOf(time.charAt(i));
                if (FormValidation.isDigitsOnly(symbol)) {
                    pending += symbol;
                } else {
                    boolean isJunk = true;
                    switch (symbol) {
                        case "w":
                            days += -(Integer.parseInt(pending)) * 7;
                            break;
                        case "y":
                            years = -Integer.parseInt(pending);
                            break;
                        case "M":
                            months = -Integer.parseInt(pending);
                            break;
                        case "h":
                            seconds += -(Integer.parseInt(pending)) * 60 * 60;
                            break;
                        case "d":
                            days += -Integer.parseInt(pending);
                            break;
                        case "m":
                            seconds += -(Integer.parseInt(pending)) * 60;
                            break;
                        case "s":
                            seconds += -Integer.parseInt(pending);
                            break;
                        default:
                            isJunk = false;
                            break;
                    }
                    if (isJunk) {
                        pending = "";
                    }
                }
            }
            format = new SimpleDateFormat(formatPattern, Locale.getDefault());
        }

        @Override
        public boolean isValid(@NonNull String value) {
            // Values shorter than two characters fail, and so does an unparseable date. The cutoff
            // is now minus the offset, and the value passes only when the cutoff is strictly after
            // the entered date. With "18y", a date of birth from 17 years ago fails and one from
            // 19 years ago passes.
            if (value.length() > 1) {
                try {
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, years);
                    calendar.add(Calendar.MONTH, months);
                    calendar.add(Calendar.DAY_OF_YEAR, days);
                    calendar.add(Calendar.SECOND, seconds);

                    Calendar entered = Calendar.getInstance();
                    entered.setTime(format.parse(value));

                    return calendar.after(entered);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    public static class LengthAtLeast implements Valid {
        public int length;

        public LengthAtLeast(@NonNull String invocation) {
            // A parameter that is not a number throws NumberFormatException out of createValidator
            // and compile. Length counts UTF-16 chars.
            this.length = Integer.parseInt(getParameter(invocation, "lengthAtLeast"));
        }

        @Override
        public boolean isValid(@NonNull String value) {
            return value.length() >= length;
        }
    }

    public static class LengthAtMost implements Valid {
        public int length;

        public LengthAtMost(@NonNull String invocation) {
            this.length = Integer.parseInt(getParameter(invocation, "lengthAtMost"));
        }

        @Override
        public boolean isValid(@NonNull String value) {
            return value.length() <= length;
        }
    }
}
