/*
 * Builds a speech-recognition intent whose result is handed, through a one-shot PendingIntent, to
 * the searchable's search activity as an ACTION_SEARCH query. Recognizer settings come from the
 * SearchableInfo's resource ids, with defaults used when an id is zero. mContext must be set
 * before the call because it resolves those resources and creates the PendingIntent.
 */
package com.priviza.android.search;

import android.app.PendingIntent;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;

public class VoiceSearchDelegate {
    public SearchableInfo mSearchable;
    public Intent mVoiceWebSearchIntent;
    public Intent mVoiceAppSearchIntent;
    public Context mContext;

    public final Intent createVoiceAppSearchIntent(Intent baseIntent, SearchableInfo searchable) {
        // create the necessary intent to set up a search-and-forget intent.

        ComponentName searchActivity = searchable.getSearchActivity();
        Intent queryIntent = new Intent(Intent.ACTION_SEARCH);

        queryIntent.setComponent(searchActivity);

        // FLAG_MUTABLE lets the recognizer add the recognized text to this intent when it sends
        // it, and FLAG_ONE_SHOT allows only a single send.
        PendingIntent pending = PendingIntent.getActivity(mContext, 0, queryIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        Bundle queryExtras = new Bundle();
        // Copying baseIntent keeps the caller's intent free of the extras added below.
        Intent voiceIntent = new Intent(baseIntent);
        String languageModel = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
        String prompt = null;
        String language = null;
        int maxResults = 1;

        Resources resources = mContext.getResources();
        // A zero id means the searchable sets no value, so the defaults stay in place: a free-form
        // model, no prompt, no language and one result.
        if (searchable.getVoiceLanguageModeId() != 0) {
            languageModel = resources.getString(searchable.getVoiceLanguageModeId());
        }
        if (searchable.getVoicePromptTextId() != 0) {
            prompt = resources.getString(searchable.getVoicePromptTextId());
        }
        if (searchable.getVoiceLanguageId() != 0) {
            language = resources.getString(searchable.getVoiceLanguageId());
        }
        if (searchable.getVoiceMaxResults() != 0) {
            maxResults = searchable.getVoiceMaxResults();
        }

        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                searchActivity == null ? null : searchActivity.flattenToShortString());

        // Add the values that configure forwarding the results
        voiceIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pending);
        // The bundle forwarded with the results starts empty.
        voiceIntent.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE,
                queryExtras);
        return voiceIntent;
    }

}
