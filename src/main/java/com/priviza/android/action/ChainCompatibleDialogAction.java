/*
 * Chains a follow-on action after a dialog action's result, using the same flow as the plain chain
 * action. The follow-on uri comes from onInitialize when a uri was set earlier through setUri or
 * the transfer extra. On foreground success, a child is created through ActionFactory and given,
 * in order, view binding, create parameters, its uri, published fields and the cursor, and then
 * onAction runs it with the same event. Subclasses implement makeAnyLastChangesTo and may change
 * the child's uri through getInitializationUri.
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
 * Version of {@link ChainCompatibleAction} for {@link DialogAction}, so that another action
 * can be chained after an alert dialog.
 * */
public abstract class ChainCompatibleDialogAction extends DialogAction {

    /**
     * Needs to be the same as the key in the {@link ChainCompatibleAction}.
     * */
    public static final String KEY_TRANSFER = "transfer-uri";

    /**
     * Updated on every setUri call; if it is set before onInitialize, the uri passed there is
     * chained rather than run here.
     */
    public String uri;

    /**
     * Follow-on uri; null disables the chain in onForegroundSuccess.
     */
    public String subsequentUri;
    public List<Alias> publishedFields;

    @Override
    public void onCreate(Bundle extras) {
        if (extras != null && !extras.isEmpty()) {
            // A missing key turns into the text "null" here, never a null reference, and
            // StringUtil.isUsable decides whether it is taken.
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

        uri = string;
    }

    /**
     * Use this instead of the normal RequestResult so that this action
     * is allowed to accept result that does not have a Cursor.
     * */
    @Override
    public void handleResultOnForeground(Event event, RequestResult<DataAccessor> requestResult) {
        // A null accessor is replaced with an empty one so that a result without a cursor can
        // still be handled.
        if (requestResult != null && requestResult.result == null) {
            requestResult.result = new ThereIsNoResultAccessor();
        }

        try {
            // A RuntimeException from the superclass is logged with Log.wtf and swallowed.
            super.handleResultOnForeground(new LenientEvent(event), requestResult);
        } catch (RuntimeException e) {
            Log.wtf(getClass().getSimpleName(),
                    "Circuitry is having difficulties understanding the API response.");
        }
    }

    /**
     * Hook for the uri given to the child's onInitialize calls; the factory itself always receives
     * subsequentUri.
     */
    public String getInitializationUri(String uri) {
        return uri;
    }

    /**
     * Called only for a ContextInitializable child, with a list that is never null; changes stay
     * in publishedFields.
     */
    public abstract void makeAnyLastChangesTo(List<Alias> publishedFieldsList);

    @Override
    public void onForegroundSuccess(Event event, Cursor cursor) {
        String sub = subsequentUri;
        if (sub != null) {
            // When the factory gives null, no interface check matches and onAction is skipped.
            Action action = ActionFactory.underlying.create(subsequentUri, null);

            // Subclasses may adjust the uri handed to the chained action.
            String initializationUri = getInitializationUri(subsequentUri);

            // For the child of this action, we can optionally perform binding.
            Activity activity = event.getActivity();
            if (activity != null) {
                Layout.bindFieldsIfNecessary(action, new FindViewById(null, activity));
            }

            // The child receives this action's own create parameters.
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

            // Only one data callback runs: DataAware2 wins over DataAware, using the two-cursor
            // form when a BundleCursor can be built from the published fields.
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

            if (action != null) {
                action.onAction(event);
            }
        }
    }

    @Override
    public void onInitialize(Context context, String uri, List<Alias> publishedFields) {
        if (StringUtil.isUsable(uri)) {
            // Example: setUri("x") earlier, then onInitialize(..., "y", ...) initializes this
            // dialog with "x" and stores "y" for the chain.
            if (this.uri != null) { // A uri set beforehand runs first; the given one runs next.
                subsequentUri = uri;

                uri = this.uri;
            }
        }

        super.onInitialize(context, uri, publishedFields);

        // Assumes a non-null list; an empty one does not overwrite a previously kept list.
        if (!publishedFields.isEmpty()) {
            this.publishedFields = publishedFields;
        }
    }
}
