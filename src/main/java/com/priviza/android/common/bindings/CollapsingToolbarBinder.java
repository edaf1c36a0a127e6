/*
 * Binds a title, read from the cursor and the arguments, into a collapsing toolbar. When the
 * layout holds an overlay text view, the title goes there, styled like the collapsed title and
 * driven by a listener on the enclosing app bar; otherwise the toolbar shows the title itself. The
 * chosen content description is then copied to the host Activity's title.
 */
package com.priviza.android.common.bindings;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.StringUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mellatra.android.R;
import com.mellatra.android.widget.OverlaidTextView;

public class CollapsingToolbarBinder implements Binder, BinderWithArguments {

    public boolean onBind(CollapsingToolbarLayout toolbarLayout, ViewInfo viewInfo, Cursor cursor, Bundle arguments) {
        Typeface skinny = ResourcesCompat.getFont(toolbarLayout.getContext(), R.font.futura_heavy);
        toolbarLayout.setCollapsedTitleTypeface(skinny);
        toolbarLayout.setExpandedTitleTypeface(skinny);
        // The arguments are wrapped as a cursor so the view info can read its value from either
        // source.
        String title = viewInfo.getValue(cursor, BundleCursor.create(arguments));
        // Read before any change, so that an existing description can survive the rebind.
        CharSequence currentTitle = toolbarLayout.getContentDescription();
        OverlaidTextView textView = toolbarLayout.findViewById(R.id.title_overlay);
        if (textView != null) {
            // Restyling and listener registration happen only when the text actually changes, so
            // repeated binds with the same title do no extra work.
            if (!title.contentEquals(textView.getText())) {
                textView.setText(title);
                textView.setTypeface(skinny);
                float size = toolbarLayout.getCollapsedTitleTextSize();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                int flags = textView.getPaintFlags();
                flags |= Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                textView.setPaintFlags(flags);
                // Now we want to pass State change information.
                ResizingOffsetChangeListener offsetChangedListener = new ResizingOffsetChangeListener(textView);
                // The listener goes on the nearest AppBarLayout ancestor; when there is none, the
                // overlay gets no offset updates.
                AppBarLayout appBarLayout = ViewGroupUtilsApi14.getFirstAncestorOfType(toolbarLayout, AppBarLayout.class);
                if (appBarLayout != null) {
                    appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
                    // Now we register for offset change.
                    appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                }
            }
            // A single space leaves the toolbar's own title blank, so only the overlay shows the
            // text.
            toolbarLayout.setTitle(" ");
        } else {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            toolbarLayout.setTitle(title);
        }
        if (StringUtil.isUsable(currentTitle)) {
            // We try to preserve the old value, if found.
            toolbarLayout.setContentDescription(currentTitle);
        } else {
            toolbarLayout.setContentDescription(title);
        }
        // A content description from the view info overrides both earlier choices.
        if (viewInfo.hasContentDescription) {
            toolbarLayout.setContentDescription(viewInfo.getContentDescription(cursor));
        }
        Activity activity = ContextUtil.getActivity(toolbarLayout.getContext());
        // Re-read so the Activity title follows whichever description won.
        currentTitle = toolbarLayout.getContentDescription();
        if (activity != null && currentTitle != null) {
            activity.setTitle(currentTitle);
        }
        return true;
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor, Bundle arguments) {
        return onBind((CollapsingToolbarLayout) view, viewInfo, cursor, arguments);
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        return onBind((CollapsingToolbarLayout) view, viewInfo, cursor, null);
    }
}
