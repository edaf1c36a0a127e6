/*
 * Substitutes ${key} placeholders in strings and URI query values with values from a DataAccessor,
 * ContentValues, a Map or one or more Cursors. Every substitution first collects keys with
 * getKeys, driven by VARIABLES_PATTERN, then calls String.replace for each key, so repeated
 * placeholders are all filled. The overloads differ in what happens to keys with no value: they
 * become blank, stay in place, or decide which '|'-separated alternative wins. All methods are
 * static and hold no state.
 */
package com.priviza.android.script;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableUtil {

    /**
     * Group 1 captures everything between "${" and the next '}', so "${}" yields the empty key and
     * nested braces are not supported.
     */
    public static final Pattern VARIABLES_PATTERN = Pattern.compile("\\$\\{([^\\}]*)\\}");
    
    /**
     * This is only a length check: it returns true for any text of two or more characters, and the
     * regex does the real matching.
     */
    public static boolean couldHaveVariable(CharSequence charSequence) {
        return charSequence != null && charSequence.length() > 1;
    }

    /**
     * Keys come back in order of appearance, with duplicates kept; null or one-character input
     * gives an empty list.
     */
    public static  List<String> getKeys(String string){
        ArrayList<String> keys = new ArrayList<>();

        if (VariableUtil.couldHaveVariable(string)) {
            Matcher matcher = VariableUtil.VARIABLES_PATTERN.matcher(string);

            while (matcher.find()){
                keys.add(matcher.group(1));
            }
        }

        return keys;
    }
    
    /**
     * Because the loop keeps overwriting, the last placeholder wins: "${a}${b}" gives "b", and
     * text with none gives null.
     */
    public static String getVariable(String string){
        String result = null;

        if (VariableUtil.couldHaveVariable(string)) {
            Matcher matcher = VariableUtil.VARIABLES_PATTERN.matcher(string);

            while (matcher.find()){
                result = matcher.group(1);
            }
        }

        return result;
    }

    /**
     * Null entries are skipped, and keys from every value are appended in argument order.
     */
    public static List<String> getVariables(String... values) {
        ArrayList<String> result = new ArrayList<>();

        for (String value : values) {
            if (VariableUtil.couldHaveVariable(value)) {
                Matcher matcher = VariableUtil.VARIABLES_PATTERN.matcher(value);

                while (matcher.find()) {
                    result.add(matcher.group(1));
                }
            }
        }

        return result;
    }
    public static boolean hasVariablePart(String value){
        return value != null && value.contains("${");
    }

    /**
     * The whole value must be one placeholder: "${a}" matches, "x${a}" does not.
     */
    public static boolean isVariable(String value){
        return VARIABLES_PATTERN.matcher(value).matches();
    }

    public static boolean hasVariablePart(Uri value){
        return value != null && value.toString().contains("${");
    }

    public static String replaceInString(String string, DataAccessor dataAccessor){
        List<String> variables = getKeys(string);

        for(String key : variables){
            string = string.replace("${" + key + "}", dataAccessor.getAsString(key));
        }

        return string;
    }

    /**
     * A key missing from contentValues turns its placeholder into an empty string.
     */
    public static String replaceInString(String string, ContentValues contentValues){
        List<String> variables = getKeys(string);

        for(String key : variables){
            String replacement = contentValues.getAsString(key);

            if(replacement == null){
                replacement = "";
            }

            string = string.replace("${" + key + "}", replacement);
        }
        
        return string;
    }

    public static String replaceInStringV2(String string, Cursor cursor){
        return replaceInString(string, cursor, false);
    }

    @Deprecated
    public static String replaceInString(String string, Cursor cursor){
        return replaceInString(string,cursor, true);
    }

    /**
     * Splits the string on '|' and tries each alternative in turn; the first non-empty
     * result is returned. For example:
     *  FB|Twitter - ${Facebook|Twitter}
     *  Couple/Family - ${Couple/Family}
     * @param string text with variables of the form ${column}
     * @param cursor source of the column values
     * @param defaultToBlankIfNoColumnFound if true, an alternative whose variables match no column yields blank
     * @return the replaced text
     */
    public static String replaceInString(String string, Cursor cursor, boolean defaultToBlankIfNoColumnFound){
        // Text without "${", or a null cursor, comes back unchanged; values are read from the
        // cursor's current row.
        if (hasVariablePart(string)) {
            if (cursor != null) {

                String values[] = string.split("\\|");

                String result = "";

                for (String value : values) {

                    // Once an alternative has produced non-empty text, the rest are skipped. If
                    // every alternative ends empty, the result is the last one, which is "".
                    if (!TextUtils.isEmpty(result)) {
                        break;
                    }

                    if (hasVariablePart(value)) {
                        boolean foundVariable = false;

                        for (String key : getKeys(value)) {
                            int column = cursor.getColumnIndex(key);

                            if (column != -1) {
                                String cell = cursor.getString(column);
                                value = value.replace("${" + key + "}", cell != null ? cell : "");
                                foundVariable = true;
                            }
                        }

                        // Example: for "${a} x|${b}" with no column "a", the first alternative
                        // becomes "" when blanking is on, so "${b}" is tried. With blanking off,
                        // "${a} x" stays as it is and is returned.
                        if(defaultToBlankIfNoColumnFound && !foundVariable){
                            value = "";
                        }
                    }

                    result = value;
                }

                string = result;
            }
        }

        return string;
    }

    /**
     * Only query parameter values are rewritten; the builder keeps scheme, authority and path, and
     * appendQueryParameter re-encodes each new value.
     */
    public static String replaceInUri(String uri, Cursor... cursors){
        if( uri != null){
            Uri parsedUri = Uri.parse(uri);

            Map<String, String> params = ViewGroupUtilsApi14.getMostRecentValuesOfQueryParameters(parsedUri);

            // The query is cleared before the loop so that each parameter is appended once, with
            // its replaced value.
            Uri.Builder builder = parsedUri.buildUpon().clearQuery();

            for(Map.Entry<String, String> param : params.entrySet()){
                builder.appendQueryParameter(param.getKey(), replaceInString(param.getValue(), cursors));
            }

            parsedUri = builder.build();

            uri = parsedUri.toString();
        }

        return uri;
    }

    /**
     * Unlike the split above, '|' here separates column names inside one key. For "${first|nick}"
     * the first existing column wins, even if its cell is null, which leaves the placeholder in
     * place. Keys come from the original string on every cursor, so later cursors fill only
     * placeholders still left in result. Keys with no matching column in any cursor stay as
     * written.
     */
    public static String replaceInString(String string, Cursor... cursors) {
        if (couldHaveVariable(string)) {
            // keys are always taken from the original string, replacements accumulate in result
            String result = string;

            for(Cursor cursor : cursors) {
                if (cursor != null) {

                    for (String key : getKeys(string)) {

                        String keyParts[] = key.split("\\|");

                        for(String keyPart : keyParts) {
                            int column = cursor.getColumnIndex(keyPart);

                            if (column != -1) {
                                String replacement = cursor.getString(column);
                                if(replacement != null) {
                                    result = result.replace("${" + key + "}", replacement);
                                }

                                break;
                            }
                        }
                    }
                }
            }

            string = result;
        }

        return string;
    }

    /**
     * Keys absent from the map, or mapped to null, leave their placeholder untouched.
     */
    public static String replaceInString(String string, Map<String, String> cursors) {
        List<String> variables = getKeys(string);

        for(String key : variables){
            String replacement = cursors.get(key);
            if (replacement != null) {
                string = string.replace("${" + key + "}", replacement);
            }
        }

        return string;
    }
}
