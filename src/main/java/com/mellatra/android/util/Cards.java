/*
 * Formats, checks and masks card numbers, taking the expected length from the CardType found for
 * the digits or name. formatString groups a number of that length 4-4-4-4 for 16 digits or 4-6-5
 * for 15, and doesPassLuhnCheck requires an exact length match plus the Luhn checksum.
 * CardNumberValidator serves one field as both InputFilter and TextWatcher: filter blocks
 * over-long input, adds spaces and can queue indices in pendingDeleteIndices, which the next
 * afterTextChanged consumes before regrouping the whole text.
 */
package com.mellatra.android.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import shadow.io.card.payment.CardType;
import shadow.io.card.payment.CreditCard;

/**
 * Utility methods related to credit cards
 */
public class Cards {

    public static class StringHelper {

        public static String getDigitsOnlyString(final String numberString) {
            final StringBuilder justDigits = new StringBuilder();
            final char[] carr = numberString.toCharArray();
            for (char c : carr) {
                if (Character.isDigit(c)) justDigits.append(c);
            }
            return justDigits.toString();
        }
    }

    public static class CreditCardNumber {

        /**
         * Prefers newCard, falls back to cardNumber, and returns null when neither has
         * chosenLength, which makes formatString return its input unchanged.
         */
        public static String chooseStringOfCorrectLength(
                final String cardNumber,
                final String newCard,
                final int chosenLength) {
            final String numberPart;
            if (newCard.length() == chosenLength) {
                numberPart = newCard;
            } else if (cardNumber.length() == chosenLength) {
                numberPart = cardNumber;
            } else {
                numberPart = null;
            }
            return numberPart;
        }

        public static String formatFifteenString(String numberPart) {
            final StringBuilder finished = new StringBuilder();
            // Spaces before indices 4 and 10 give 4-6-5 groups: 378282246310005 becomes 3782
            // 822463 10005.
            for (int i = 0; i < 15; i++) {
                if (i == 4 || i == 10) {
                    finished.append(' ');
                }
                finished.append(numberPart.charAt(i));
            }
            return finished.toString();
        }

        public static String formatSixteenString(String numberPart) {
            final StringBuilder finished = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                if (i != 0 && i % 4 == 0) {
                    finished.append(' ');
                }
                finished.append(numberPart.charAt(i));
            }
            return finished.toString();
        }

        public static String formatString(String cardNumber, boolean isUserEntry, CardType cardType) {
            final String cardNumberWithNoSpaces;
            if (isUserEntry) {
                cardNumberWithNoSpaces = StringHelper.getDigitsOnlyString(cardNumber);
            } else {
                cardNumberWithNoSpaces = cardNumber;
            }

            final CardType safeCard = cardType == null ? CardType.fromCardNumber(cardNumberWithNoSpaces) : cardType;
            final int chosenLength = safeCard.numberLength();
            final String numberPart = chooseStringOfCorrectLength(cardNumber, cardNumberWithNoSpaces, chosenLength);
            // Without a match, or for a matched length other than 15 or 16 such as 14, the
            // original cardNumber is returned as given.
            if (numberPart != null) {
                if (chosenLength == 16) {
                    cardNumber = formatSixteenString(numberPart);
                } else if (chosenLength == 15) {
                    cardNumber = formatFifteenString(numberPart);
                }
            }
            return cardNumber;
        }

        /**
         * Determines whether or not a credit card number string passes the Luhn check.
         *
         * @param numberString the credit card number string to be checked with digits only.
         * @return true if the credit card number string passes the Luhn check, false otherwise.
         */
        public static boolean passesLuhnChecksum(final String numberString) {
            // Row 0 holds each digit's own value and row 1 the digit sum of twice the digit, used
            // for every second digit from the right: for 18, 8 adds 8 and 1 adds 2, and the total
            // of 10 passes.
            final int[][] SUM_TABLE = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {0, 2, 4, 6, 8, 1, 3, 5, 7, 9}};
            final int MOD = 10;
            int sum = 0;
            int back = 0;
            final StringCharacterIterator itr = new StringCharacterIterator(numberString);
            // Starting from the last character keeps the doubling aligned to the check digit; an
            // empty string gives DONE at once and passes with a sum of 0, while any non-digit, a
            // space included, fails.
            char digit = itr.last();
            while (digit != CharacterIterator.DONE) {
                if (Character.isDigit(digit)) {
                    digit -= '0';
                } else {
                    return false;
                }
                sum += SUM_TABLE[back & 1][digit];
                digit = itr.previous();
                back++;
            }
            return sum % MOD == 0;
        }
    }

    public static boolean doesPassLuhnCheck(final String cardNumber) {
        final String cardNumberWithNoSpaces = StringHelper.getDigitsOnlyString(cardNumber);
        final CardType cardType = CardType.fromCardNumber(cardNumberWithNoSpaces);
        // The digit count must equal the type's length exactly, so a number one digit short fails
        // even if its Luhn sum would pass.
        final boolean cardLengthMatches =
                cardType != CardType.INSUFFICIENT_DIGITS &&
                        cardNumberWithNoSpaces.length() == cardType.numberLength();
        return cardLengthMatches && CreditCardNumber.passesLuhnChecksum(cardNumberWithNoSpaces);
    }

    public static String formatCardSafely(final String cardNumber, CardType cardType) {
        return CreditCardNumber.formatString(cardNumber, true, cardType);
    }

    public static CreditCard getAsCard(final String cardNumber) {
        final CreditCard card = new CreditCard();
        card.cardNumber = StringHelper.getDigitsOnlyString(cardNumber);
        return card;
    }

    public static class CardNumberValidator implements TextWatcher, InputFilter {

        /**
         * Set by filter when a deletion lands on a grouping space and taken back with getAndSet in
         * afterTextChanged, so each queued set is used once; NONE is compared by identity.
         */
        public final AtomicReference<Set<Integer>> pendingDeleteIndices = new AtomicReference<>(NONE);
        public static final Set<Integer> NONE = Collections.emptySet();
        /**
         * Positions of spaces in the formatted text: 4 and 11 for 15-digit numbers, and 4, 9 and
         * 14 otherwise.
         */
        public static final int[] AMEX_SPACER = {4, 11};
        public static final int[] NORMAL_SPACER = {4, 9, 14};

        @Override
        public void afterTextChanged(final Editable s) {
            final String cardNumber =
                    StringHelper.getDigitsOnlyString(s.toString());
            final CardType cardType = CardType.fromCardNumber(cardNumber);
            // Deleting only a space would be undone by the regrouping loop below, so for each
            // queued index the character before it is deleted too; index 0 has nothing before it
            // and is skipped.
            final Set<Integer> pendingDeletes = pendingDeleteIndices.getAndSet(NONE);
            if(!pendingDeletes.isEmpty()) {
                for(int firstIndex : pendingDeletes) {
                    if(firstIndex > 0) {
                        int secondIndex = firstIndex - 1;
                        if(firstIndex > secondIndex && firstIndex <= s.length()) {
                            s.delete(secondIndex, firstIndex);
                        }
                    }
                }
            }
            // Puts spaces at the spacer positions for types of length 15, 14 or 16 and removes
            // every other space; for any other length, such as -1, all spaces are removed.
            for (int pos = 0; pos < s.length(); pos++) {
                final char c = s.charAt(pos);
                if ((cardType.numberLength() == 15 && (pos == 4 || pos == 11)) ||
                        ((cardType.numberLength() == 16 || cardType.numberLength() == 14) &&
                                (pos == 4 || pos == 9 || pos == 14))) {
                    if (c != ' ') {
                        s.insert(pos, " ");
                    }
                } else if (c == ' ') {
                    s.delete(pos, pos + 1);
                    pos--;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public CharSequence filter(
                CharSequence source,
                int start,
                int end,
                Spanned dest,
                int dstart,
                int dend) {
            final String result =
                    StringHelper.getDigitsOnlyString(
                            new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end)
                                             .toString()
                    );
            final CardType cardType = CardType.fromCardNumber(result);
            final int numberLength = cardType.numberLength();
            // For a type of length -1 this test always holds, so source passes through without
            // spacing; otherwise an edit that would leave more digits than the type allows is
            // blocked by returning an empty string.
            if (result.length() > numberLength) {
                if(numberLength == -1) return source;
                return "";
            }
            final SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(source);
            final int[] spacerIndexes = numberLength == 15 ? AMEX_SPACER : NORMAL_SPACER;
            final int offset = dend - dstart;
            Set<Integer> setVals = NONE;
            for (int i : spacerIndexes) {
                // An empty source is a deletion; one that starts on a spacer index holding a space
                // is queued for afterTextChanged.
                if (source.length() == 0 && dstart == i &&
                        dest.charAt(dstart) == ' ') {
                    if(setVals == NONE) setVals = new TreeSet<>();
                    setVals.add(i);
                }
                // offset is the replaced length; when the edit covers spacer index i, a space goes
                // into the returned text at i's position relative to dstart unless one is already
                // there, and end grows so later spacers see the longer text.
                if ((dstart - offset <= i) && (dstart + end - offset >= i)) {
                    final int index = i - dstart;
                    // insert a space at index
                    if (index == end || (index >= 0 && index < end &&
                            spanStrBuilder.charAt(index) != ' ')) {
                        spanStrBuilder.insert(index, " ");
                        end += 1;
                    }
                }
            }
            if(setVals != NONE) pendingDeleteIndices.set(setVals);
            return spanStrBuilder;
        }
    }

    public static String getRedactedCardNumber(final String name,
                                               final String cardNumber) {
        return new StringBuilder().append(name).append(" ")
                                  .append(getRedactedCardNumberWithoutName(name, cardNumber)).toString();
    }

    public static String getRedactedCardNumberWithoutName(final String cardName,
                                                          final String cardNumber) {
        final CardType cardType = CardType.fromString(cardName);
        final StringBuilder cardBuilder = new StringBuilder();
        // numberLength minus 4 bullets let a four-character cardNumber fill the type's length: a
        // 16-digit type with 1234 gives twelve bullets plus 1234, which formatString keeps because
        // that string's length matches, printing •••• •••• •••• 1234.
        if (cardType.numberLength() != -1) {
            final String preLastFour = String.format("%" + (cardType.numberLength() - 4) + "s", "");
            cardBuilder.append(preLastFour.replace(' ', '•'));
        } else {
            // Unknown types get twelve bullets, and since their length is -1, formatString returns
            // the masked text ungrouped.
            final String threeAndHalfQuads = String.format("%12s", "");
            cardBuilder.append(threeAndHalfQuads.replace(' ', '•'));
        }
        return Cards.formatCardSafely(
                cardBuilder.append(cardNumber).toString(), cardType);
    }
}
