/*
 * Binds the group header row of an expandable list, with a caret that rotates 180 degrees when
 * collapsed and 0 when expanded. setData binds the cursor through the layout, then hides or shows
 * the row according to whether the id named in its "requires_this_id" value is selected. It then
 * gives the label a start icon chosen from its text. collapse and expand only animate the caret;
 * the expanded state itself is kept elsewhere.
 */
package com.mellatra.android.collapsible;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pair;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CursorGetter;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.external.GroupViewHolder;
import com.mellatra.android.util.AssociatedWithSelections;

import java.util.List;

public class CellularGroupVH<T> extends GroupViewHolder<T> {
    /**
     * Rotated in the constructor without a null check, so every group layout must contain
     * R.id.drawer_arrow.
     */
    public final ImageView caret;
    public final CellInfo layout;
    public TextView label;

    /**
     * Duration in milliseconds, used for both the expand and the collapse rotation.
     */
    public static final int ANIMATION_DURATION = 500;
    private static final int JUST_ADD_IT = R.drawable.btn_add_ref;
    private static final int JUST_REMOVE_IT = R.drawable.btn_minus_green;
    private static final int DEFAULT_MODIFIER_DRAWABLE = R.drawable.btn_edit;

    public CellularGroupVH(final View itemView, CellInfo layout) {
        super(itemView);

        this.layout = layout;
        this.label = (TextView) itemView.findViewById(R.id.text);

        // R.id.text takes precedence; R.id.label is only the fallback
        if (label == null) label = (TextView) itemView.findViewById(R.id.label);

        caret = (ImageView) itemView.findViewById(R.id.drawer_arrow);

        // start with the arrow in its collapsed orientation
        caret.setRotation(180f);
    }

    /**
     * Picks the icon by a case-sensitive substring check, with "add" tested first: "add or remove"
     * gets the add icon and "Add" gets the edit icon. The text must be non-null.
     */
    public static void determineAndSetStartDrawable(final TextView label, final CharSequence text) {
        final int drawableBacker = text.toString().contains("add") ?
                JUST_ADD_IT :
                (text.toString().contains("remove") ? JUST_REMOVE_IT : DEFAULT_MODIFIER_DRAWABLE);

        final Context context = label.getContext();
        final Resources resources = context.getResources();

        // Only a zero padding is replaced, so padding set in the layout is kept.
        if (label.getCompoundDrawablePadding() == 0) {
            label.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.modifier_label_drawable_padding));
        }

        final Drawable res = AppCompatResources.getDrawable(context, drawableBacker);
        if (res != null) {
            final int size = resources.getDimensionPixelSize(R.dimen.modifier_label_drawable_size);
            // Insets of left 0 and top, right and bottom each equal to size shrink the icon inside
            // its bounds. They also push it away from the text on the trailing side.
            final InsetDrawable insetDrawable = new InsetDrawable(res, 0, size, size, size);
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(insetDrawable, null, null, null);
        }
    }

    public void collapse() {
        animateCollapse();
    }

    public void expand() {
        animateExpand();
    }

    private void animateExpand() {
        // Rotation 0 is the expanded orientation, the opposite of the constructor's 180.
        caret.animate().rotation(0).setDuration(ANIMATION_DURATION).start();
    }
    private void animateCollapse() {
        caret.animate().rotation(180).setDuration(ANIMATION_DURATION).start();
    }

    @Override
    public void setData(CursorGetter wrapper, int type, FormSubmitter submitter, List<Pair<Cursor, Integer>> tree) {
        final Cursor data = wrapper.getCursor();

        // Binding first lets the requires_this_id lookup and the label text below come from this
        // row.
        layout.layout.bind(itemView, data);

        final String requiresThis = ViewGroupUtilsApi14.getValue("requires_this_id", data);
        // Visibility and height change only when the row names a required id and the wrapper can
        // answer selections; otherwise a row hidden by an earlier bind is shown again.
        if (StringUtil.isUsable(requiresThis) && wrapper instanceof AssociatedWithSelections) {
            final AssociatedWithSelections a = (AssociatedWithSelections) wrapper;

            // Asks the wrapper whether the required id is currently selected; only wrappers
            // implementing AssociatedWithSelections are asked.
            final boolean showsItself = a.isSelected(requiresThis);
            int vis = View.VISIBLE;
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (showsItself) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // A height of 0 together with GONE makes the row take no space inside the
                // RecyclerView.
                layoutParams.height = 0;
                vis = View.GONE;
            }
            itemView.setVisibility(vis);
            // The params are set again so the changed height is applied.
            itemView.setLayoutParams(layoutParams);
        } else if (itemView.getVisibility() == View.GONE) {
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(layoutParams);
        }

        if (label != null) {
            final CharSequence text = label.getText();
            // Empty text skips the icon update entirely.
            if (!TextUtils.isEmpty(text)) {
                determineAndSetStartDrawable(label, text);
            }
        }
    }
}
