package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.script.VariableUtil;
import com.mellatra.android.home.CustomTypefaceSpan;

import java.util.ArrayList;

/**
 * Assigns the value to the Text property of a TextView.  (This can be just about anything
 * that has a Text property.)
 */
public class MultiTypeFaceTextBinder extends SpannedTextBinder {

    @Override
    public Spannable getSpannableText(Context context, ViewInfo viewInfo, Cursor data, Bundle args) {
        // viewInfo.name is the template, holding placeholders of the form ${key} or ${key:font}.
        SpannableStringBuilder builder = new SpannableStringBuilder(viewInfo.name);
        addSpans(context, builder, data, BundleCursor.create(args));
        return builder;
    }

    public void addSpans(Context context, Editable builder, Cursor... data) {
        if (!TextUtils.isEmpty(builder)) {
            StringBuilder tempStrBuilder;
            // Keys come back without the ${ } wrapper, which is rebuilt around each key below to
            // find it in the text.
            ArrayList<String> variableKeys = (ArrayList<String>) (ArrayList) VariableUtil.getKeys(builder.toString());
            //Lets loop through variableKeys to get all dynamic vars from template, which looks like "<actualKey>:<fontStyleKey>"
            for (String variableKey : variableKeys) {
                CustomTypefaceSpan span = null;
                String key;
                // indexOf > 0 requires text before the colon, so a key starting with ':' is
                // treated as plain. Only the first two colon-separated parts are used.
                if (variableKey.indexOf(':') > 0) { //Check if want's to change font style
                    String[] splitedKey = variableKey.split(":");
                    key = splitedKey[0];
                    String filename = splitedKey[1];
                    span = new CustomTypefaceSpan(context, filename);
                } else {
                    key = variableKey;
                }
                // If no value is found, the key itself is inserted, so ${name} with no data shows
                // "name".
                String newString = getNewText(key, data);
                tempStrBuilder = new StringBuilder().append("${").append(variableKey).append("}");
                // The search runs on the text as already partly replaced, so earlier replacements
                // of different lengths cannot shift this index.
                int startIndex = builder.toString().indexOf(tempStrBuilder.toString()); //Find index of original string like ${actualKey:fontStyle}
                replace(builder, startIndex, tempStrBuilder.toString(), newString);
                // The span covers exactly the inserted value. EXCLUSIVE_EXCLUSIVE keeps it from
                // growing over text inserted at either edge of the value.
                if (span != null)
                    builder.setSpan(span, startIndex, startIndex + newString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public String getNewText(String oldText, Cursor[] data) {
        String newText = ViewGroupUtilsApi14.getValue(oldText, data);
        return TextUtils.isEmpty(newText) ? oldText : newText;
    }

    public void replace(Editable builder, int startIndex, String orgText, CharSequence newText) {
        builder.replace(startIndex, startIndex + orgText.length(), newText);
    }
}
