/*
 * Handles an action on an expandable row by toggling the sub_items list between VISIBLE and GONE.
 * It rotates drawer_arrow to 180° when the list expands and back to 0° when it collapses, and
 * updates the content description of text. If sub_items is null nothing happens; the arrow and
 * text are each updated only when present.
 */
package com.mellatra.android.view;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.bind.BindView;
import com.priviza.android.bind.BindingClass;
import com.mellatra.android.R;

@BindingClass
public class ToggleAdapterVisibilityAction extends SimpleActionWithAnalytics {
    @BindView
    public ImageView drawer_arrow;
    @BindView
    public RecyclerView sub_items;
    @BindView
    public View text;

    public void doAction(Event event) {
        float rotation;
        if (sub_items != null) {
            boolean expand = true;
            // A visible list collapses, while GONE or INVISIBLE expands.
            if (sub_items.getVisibility() == View.VISIBLE) {
                expand = false;
            }
            sub_items.setVisibility(expand ? View.VISIBLE : View.GONE);
            if (drawer_arrow != null) {
                // The rotation targets an absolute angle, so repeated toggles alternate between 0°
                // and 180° instead of accumulating.
                ViewPropertyAnimator animate = drawer_arrow.animate();
                if (expand) {
                    rotation = 180.0f;
                } else {
                    rotation = 0.0f;
                }
                animate.rotation(rotation);
            }
            if (text != null) {
                // After expanding, the description announces the hide action, because the next tap
                // collapses the list, and the reverse after collapsing.
                text.setContentDescription(text.getContext().getText(expand ? R.string.desc_allergen_list_hide : R.string.desc_allergen_list_show));
            }
        }
    }
}
