/*
 * Runs an asynchronous action and, once it succeeds in the foreground, builds and runs a follow-on
 * action from a stored uri. onInitialize splits its input. When a uri was already set through
 * setUri or the transfer extra in onCreate, that earlier uri stays this action's own and the
 * incoming one becomes subsequentUri. onForegroundSuccess creates the follow-on action through
 * ActionFactory and feeds it, in a fixed order, view binding, create parameters, the uri,
 * published fields and the cursor before calling onAction. Subclasses must implement
 * makeAnyLastChangesTo and may override getInitializationUri.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.bind.FindViewById;
import com.priviza.android.bind.Layout;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link AsyncAction} that, once it has finished successfully, creates and runs another
 * action given by the subsequent uri.
 */

public abstract class ChainCompatibleAction extends AsyncAction {

    /**
     * Key for transfer-uri
     * */
    public static final String KEY_TRANSFER = "transfer-uri";

    public static final String KEY_SUCCESS = "action upon success";

    public static final String KEY_FAILURE = "action upon failure";

    /**
     * Mirrors every setUri call; a non-null value here makes onInitialize treat its argument as
     * the follow-on uri instead.
     */
    public String uri;

    /**
     * Uri of the follow-on action; while it is null, onForegroundSuccess does nothing.
     */
    public String subsequentUri;
    /**
     * Replaced only by a non-empty list in onInitialize, and created empty on demand before a
     * ContextInitializable child receives it.
     */
    public List<Alias> publishedFields;

    @Override
    public void onCreate(Bundle extras) {
        if (extras != null && !extras.isEmpty()) {
            // String.valueOf never yields null: a missing key becomes the text "null", which
            // StringUtil.isUsable then judges.
            String transfer = String.valueOf(extras.get(KEY_TRANSFER));
            if (StringUtil.isUsable(transfer)) {
                setUri(transfer);
            }
        }

        super.onCreate(extras);
    }

    @Override
    public void setUri(String string) {
        super.setUri(string);

        // Kept in this class so onInitialize can tell whether a uri arrived before it.
        uri = string;
    }

    /**
     * Use this instead of the normal RequestResult so that this action
     * is allowed to accept result that does not have a Cursor.
     * */
    @Override
    public void handleResultOnForeground(Event event, RequestResult<DataAccessor> requestResult) {
        // An empty accessor replaces a missing one so the superclass can go on without a cursor; a
        // null requestResult is passed on unchanged.
        if (requestResult != null && requestResult.result == null) {
            requestResult.result = new ThereIsNoResultAccessor();
        }

        try {
            // Any RuntimeException thrown while the superclass handles the result is logged with
            // Log.wtf and not rethrown.
            super.handleResultOnForeground(new LenientEvent(event), requestResult);
        } catch (RuntimeException e) {
            Log.wtf(getClass().getSimpleName(),
                    "Circuitry is having difficulties understanding the API response.");
        }
    }

    /**
     * Default returns its argument unchanged; the result goes only to the child's initialize
     * calls, not to the factory.
     */
    public String getInitializationUri(String uri) {
        return uri;
    }

    /**
     * Receives the non-null list just before a ContextInitializable child gets it, so edits
     * persist in this action's field.
     */
    public abstract void makeAnyLastChangesTo(List<Alias> publishedFieldsList);

    @Override
    public void onForegroundSuccess(Event event, Cursor cursor) {
        String sub = subsequentUri;
        if (sub != null) {
            // A null action skips every step below, because instanceof is false for null.
            Action action = ActionFactory.underlying.create(subsequentUri, null);

            // Subclasses may adjust the uri handed to the chained action.
            String initializationUri = getInitializationUri(subsequentUri);

            // For the child of this action, we can optionally perform binding.
            Activity activity = event.getActivity();
            if (activity != null) {
                // Binding runs before any create or initialize call on the child.
                Layout.bindFieldsIfNecessary(action, new FindViewById(null, activity));
            }

            if (action instanceof CreationAware) {
                ((CreationAware) action).onCreate(getCreateParameters());
            }

            if (action instanceof Initializable) {
                ((Initializable) action).onInitialize(initializationUri);
            }

            if (action instanceof ContextInitializable) {
                if (publishedFields == null) {
                    publishedFields = new ArrayList<>();
                }

                makeAnyLastChangesTo(publishedFields);

                ((ContextInitializable) action).onInitialize(event.getContext(),
                        initializationUri, publishedFields);
            }

            if (action instanceof PublishedFieldAware) {
                ((PublishedFieldAware) action).onPublishedFieldsAvailable(getPublishedFields());
            }
            // DataAware2 is checked first, so an action implementing both interfaces gets only the
            // DataAware2 call. When BundleCursor.create returns null, the one-cursor form is used.
            if (action instanceof DataAware2) {
                BundleCursor bundleCursor = BundleCursor.create(getPublishedFields());

                if (bundleCursor != null) {
                    ((DataAware2) action).onDataReady(cursor, bundleCursor);
                }
                else {
                    ((DataAware2) action).onDataReady(cursor);
                }
            }
            else if (action instanceof DataAware) {
                ((DataAware) action).onDataReady(cursor);
            }

            // The child runs with the same event that ended this action.
            if (action != null) {
                action.onAction(event);
            }
        }
    }

    @Override
    public void onInitialize(Context context, String uri, List<Alias> publishedFields) {
        if (StringUtil.isUsable(uri)) {
            // Example: with "a" set from the transfer extra and "b" given here, this action runs
            // "a" and chains "b". With no earlier uri, "b" is used directly and nothing is
            // chained.
            if (this.uri != null) { // A uri set beforehand runs first; the given one runs next.
                subsequentUri = uri;

                uri = this.uri;
            }
        }

        super.onInitialize(context, uri, publishedFields);

        // publishedFields must not be null here; an empty list leaves any earlier list in place.
        if (!publishedFields.isEmpty()) {
            this.publishedFields = publishedFields;
        }
    }
}
