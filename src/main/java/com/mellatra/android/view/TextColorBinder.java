/*
 * Styles a TextView as plain text or as an actionable link, depending on the cursor's "cls" and
 * "uri" columns. When both are unusable, it uses the primary text colour, no background and no
 * click listener. Otherwise it uses the accent colour and a cell background, and attachActionData
 * builds an Action through ActionFactory, passes it the cursor and wires clicks, plus long clicks
 * for a LongClickAction. The text is then set by attachTextData.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.DataAware;
import com.priviza.android.action.DataAware2;
import com.priviza.android.action.EventImpl;
import com.priviza.android.action.LongClickAction;
import com.priviza.android.bind.Binder;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

import java.util.Collections;

public class TextColorBinder implements Binder<TextView> {

    /**
     * Returns false when the factory produces no action; onBind then removes the click listener.
     */
    public boolean attachActionData(final TextView view, String cls, String uri, String eventId, Cursor cursor) {
        Bundle customExtra = new Bundle();
        if (!TextUtils.isEmpty(uri)) {
            customExtra.putString("uri", uri);
        }
        final Action theAction = ActionFactory.createAction(view.getContext(), uri, cls, eventId, customExtra, Collections.emptyList());
        if (theAction == null) {
            return false;
        }
        // DataAware2 is checked first, so an action that implements both interfaces receives only
        // the DataAware2 call.
        if (theAction instanceof DataAware2) {
            ((DataAware2) theAction).onDataReady(cursor);
        } else if (theAction instanceof DataAware) {
            ((DataAware) theAction).onDataReady(cursor);
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                theAction.onAction(new EventImpl(v));
            }
        });
        if (theAction instanceof LongClickAction) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Bundle args = new Bundle();
                    args.putBoolean("isLongClick", true);
                    // Long clicks pass an isLongClick flag to the same action; returning true
                    // consumes the press, so no ordinary click follows it.
                    theAction.onAction(new EventImpl(null, null, v, null, args));
                    return true;
                }
            });
        }
        return true;
    }

    public void attachTextData(TextView view, ViewInfo vi, Cursor cursor) {
        // Value names take precedence over a source; with neither, the current text stays.
        if (vi.hasNames()) {
            view.setText(vi.getValue(cursor));
        } else if (vi.hasSource()) {
            if (vi.isSourceResId()) {
                view.setText(vi.srcResId);
            } else {
                view.setText(vi.src);
            }
        }
    }

    public boolean onBind(TextView view, ViewInfo vi, Cursor cursor) {
        BasicReader reader = new BasicReader(cursor);
        String cls = reader.get("cls");
        // Unusable values become null, so the empty checks below treat them as absent.
        if (!StringUtil.isUsable(cls)) {
            cls = null;
        }
        String uri = reader.get("uri");
        if (!StringUtil.isUsable(uri)) {
            uri = null;
        }
        Context ctx = view.getContext();
        // The long-click listener is cleared on every bind, so one from an earlier bind does not
        // survive when the new action is not a LongClickAction.
        view.setOnLongClickListener(null);
        int color;
        boolean hasActions;
        if (TextUtils.isEmpty(uri) && TextUtils.isEmpty(cls)) {
            color = ContextCompat.getColor(ctx, R.color.textColorPrimary);
            view.setBackground(null);
            hasActions = false;
        } else {
            color = ContextCompat.getColor(ctx, R.color.colorAccent);
            view.setBackground(ctx.getDrawable(R.drawable.cell_background));
            hasActions = attachActionData(view, cls, uri, ViewGroupUtilsApi14.getValue("event-id", cursor), cursor);
        }
        // This also covers the case where cls or uri was present but no action could be built.
        if (!hasActions) {
            view.setOnClickListener(null);
        }
        attachTextData(view, vi, cursor);
        view.setTextColor(color);
        return true;
    }
}
