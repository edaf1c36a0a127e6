package com.priviza.android.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utilities for working with String values.
 *
 */
public final class StringUtil
{
    /**
     * Determines if the given strings are equal, though at least one of the strings may be null.
     *
     * @param str0 the first string
     * @param str1 the second string
     * @return true if the strings are equal
     */
    public static boolean areEqualAsStrings(Object str0, Object str1)
    {
        // Reference equality covers two nulls. Otherwise the toString results are compared, so the
        // Integer 5 equals "5".
        boolean same = str0 == str1;

        return same || (str0 != null && str1 != null && str0.toString().equals(str1.toString()));
    }

    /**
     * Returns the first non-empty string, or an empty string if there is none.
     *
     * @param strings the candidates, in priority order
     * @return The first non-empty string
     */
    public static String firstNonEmpty(String... strings)
    {
        String name = "";

        for (String s : strings)
        {
            // TextUtils.isEmpty treats both null and "" as empty. A call with no arguments returns
            // "".
            if (!TextUtils.isEmpty(s))
            {
                name = s;
                break;
            }
        }

        return name;
    }

    /**
     * Replaces null characterSequence with empty string, else return the same characterSequence.
     */
    public static CharSequence coalesceToEmpty(CharSequence s)
    {
        return s == null ? "" : s;
    }

    /**
     * Determines whether the String object holds an Integer value.
     *
     * @param value Value to check
     */
    public static boolean couldBeAnInteger(CharSequence value)
    {
        boolean valid = false;

        if (value != null)
        {
            int length = value.length();

            if (length > 0)
            {
                // Strip a leading negative sign for checking whether or not it's an
                // integer.
                if (length != 1 && value.charAt(0) == '-')
                {
                    // "-12" is checked as "12", while a lone "-" stays as it is and fails. There
                    // is no range check, so "99999999999" passes.
                    value = value.subSequence(1, length);
                }

                valid = TextUtils.isDigitsOnly(value);
            }
        }

        return valid;
    }

    /**
     * Determines whether the array contains the value.
     *
     * @param array An sorted or unsorted String array
     * @param value A String query
     * @return When the String array contains the String
     */
    public static boolean containsElement(String[] array, String value)
    {
        // need to copy values, otherwise the underlying values array's order may get mixed up as
        // Arrays.sort() is not a deep copy
        String[] valuesCopy = new String[array.length];

        System.arraycopy(array, 0, valuesCopy, 0, array.length);
        Arrays.sort(valuesCopy);

        // binarySearch returns a negative number when the value is absent.
        return Arrays.binarySearch(valuesCopy, value) > -1;
    }

    /**
     * Joins the list of strings together in a single String.
     *
     * @param elements       the elements to be joined
     * @param elementGlue    the string to be inserted between each two elements
     * @param lastElementGlue the string to be inserted between the last two elements
     * @return the joined string
     */
    public static String join(List<String> elements, String elementGlue, String lastElementGlue)
    {
        // Example: ["a","b","c"] with ", " and " and " gives "a, b and c". An empty list gives "".
        StringBuilder sb = new StringBuilder();

        for (String name : elements)
        {
            sb.append(name);
            sb.append(elementGlue);
        }

        if (!elements.isEmpty())
        {
            // Removes the glue that follows the last element.
            sb.delete(sb.length() - elementGlue.length(), sb.length());
        }

        if (elements.size() > 1)
        {
            // The glue before the final element is located from the element's length, and the
            // element is then rejoined with lastElementGlue.
            sb.delete(sb.length() - String.valueOf(elements.get(elements.size() - 1)).length()
                    - elementGlue.length(), sb.length());

            sb.append(lastElementGlue);

            sb.append(elements.get(elements.size() - 1));
        }

        return sb.toString();
    }

    /**
     * Joins the list of strings together in a single String, but does not add inappropriate glue.
     * If the current element is an empty string, then we skip adding {@code elementGlue}.
     *
     * @param elements the elements to be joined (assume none are null)
     * @param elementGlue the string to be inserted between each two elements
     * @param lastElementGlue the string to be inserted between the last two elements
     * @return the joined string
     */
    public static String joinIfNotEmpty(List<String> elements, String elementGlue, String lastElementGlue)
    {
        String joinedString = "";
        String lastElement = null;

        for (String s : elements)
        {
            // Null and empty elements are skipped, so ["a","","b"] with ", " and " and " gives "a
            // and b".
            if (s != null && !s.isEmpty())
            {
                joinedString += s + elementGlue;
                lastElement = s;
            }
        }

        // Fails when every element was skipped, leaving "" as the result.
        if (!elements.isEmpty() && joinedString.length() > elementGlue.length())
        {
            joinedString = joinedString.substring(0, joinedString.length() - elementGlue.length());

            if (elements.size() > 1)
            {
                // The glue before the last kept element is located from that element's length;
                // with only one element kept the index is negative and the text stays as it is.
                int lastGlueIndex = joinedString.length() - lastElement.length() - elementGlue.length();

                if (lastGlueIndex >= 0)
                {
                    joinedString = joinedString.substring(0, lastGlueIndex)
                            + lastElementGlue + lastElement;
                }
            }
        }

        return joinedString;
    }

    /**
     * Determines if the given characterSequence is useful.
     *
     * @param text the characterSequence
     * @return true if usable
     */
    public static boolean isUsable(CharSequence text)
    {
        // Only a String equal to "null" is rejected; other CharSequence types never equal it.
        return text != null && text.length() != 0 && !text.equals("null");
    }

    public static String properNoun(String noun)
    {
        // Only the first character is upper-cased and the rest is unchanged. Null and "" are
        // returned as they are.
        if (!TextUtils.isEmpty(noun))
        {
            String first = noun.substring(0, 1).toUpperCase();
            noun = noun.length() > 1 ? first + noun.substring(1, noun.length()) : first;
        }

        return noun;
    }

    public static List<String> properNoun(List<String> nouns)
    {
        ArrayList<String> groupOfPeople = new ArrayList<>();

        for (String noun : nouns)
        {
            // Empty strings are dropped from the new list. A null element throws.
            if (!noun.isEmpty())
            {
                String first = noun.substring(0, 1).toUpperCase();
                first = noun.length() > 1 ? first + noun.substring(1, noun.length()) : first;

                groupOfPeople.add(first);
            }
        }

        return groupOfPeople;
    }

    /**
     * Breaks up the words in a CamelCase word by adding a string between each new word.
     *
     * @param declaration the declaration
     * @param separator the string willed to be inserted between each two words
     * @return the resulting string
     */
    public static String separateCamelCase(String declaration, String separator)
    {
        StringBuilder str = new StringBuilder();

        char[] chars = declaration.toCharArray();

        if (chars.length != 0)
        {
            // The first character is lower-cased and never gets a separator in front of it.
            str.append(Character.toLowerCase(chars[0]));
        }

        for (int i = 1; i < chars.length; i++)
        {
            char c = chars[i];

            // Put the separator between words.
            if (c >= 'A' && c <= 'Z')
            {
                // Only ASCII A–Z starts a new word. "MyHTTPValue" with "_" gives
                // "my_h_t_t_p_value".
                str.append(separator);
            }

            str.append(c);
        }

        return str.toString().toLowerCase();
    }
}
