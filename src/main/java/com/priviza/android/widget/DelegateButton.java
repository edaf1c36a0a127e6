/*
 * Wraps one visible child that stands in for a hidden delegate view, which is built from the value
 * attribute. Clicking the visible child logs an analytics event named by eventId, using the
 * delegate's text and content description, and then performs the delegate's own click. The
 * delegate is inserted at index 0 only in onFinishInflate, after the XML children are in place. If
 * no delegate can be built, the layout hides itself instead.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.util.StringUtil;

public class DelegateButton extends FrameLayout {
    public View button;
    public String eventId;

    public DelegateButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Circuitry, 0, 0);
        String buttonName;
        try {
            buttonName = a.getString(R.styleable.Circuitry_value);
            eventId = a.getString(R.styleable.Circuitry_eventId);
        } finally {
            a.recycle();
        }
        if (buttonName != null) {
            // The delegate is constructed with this layout's own context and attrs, so it receives
            // the same XML attributes.
            button = (View) ViewGroupUtilsApi14.newInstance(buttonName, new Class[] { Context.class, AttributeSet.class }, context, attrs);
            // The delegate stays hidden; clicks on the visible child are forwarded to it.
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (button != null) {
            addView(button, 0);
        }
        else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // At most the hidden delegate plus one visible child.
        if (this.getChildCount() == 2) {
            throw new IllegalStateException("Only 1 child allowed.");
        }

        super.addView(child, index, params);
        // Only non-delegate children get the forwarding listener.
        if (child != button) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (button != null) {
                        // The analytics event is skipped when eventId is null or empty, but the
                        // click is still forwarded.
                        if (!TextUtils.isEmpty(eventId)) {
                            DataAccessor accessor = new MapDataAccessor();
                            accessor.put("ui.text", ViewGroupUtilsApi14.extractText(button));
                            // Null descriptions become empty strings, and the delegate's own
                            // description is passed ahead of this layout's.
                            accessor.put("ui.content_description", StringUtil.firstNonEmpty(button.getContentDescription() == null ? "" : button.getContentDescription().toString(), getContentDescription() == null ? "" : getContentDescription().toString()));
                            AnalyticsLogger.instance.logEvent(eventId, accessor);
                        }
                        button.performClick();
                    }

                }
            });
        }
    }

    /**
     * Returns null when no delegate was built.
     */
    public View getDelegateButton() {
        return button;
    }
}
