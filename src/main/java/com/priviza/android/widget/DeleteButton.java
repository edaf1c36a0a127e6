/*
 * Image button whose tag is taken from its containing view, falling back to its own tag only when
 * the parent is not a View.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class DeleteButton extends AppCompatImageButton {
    @Override
    public Object getTag() {
        return getParent() instanceof View ?
                ((View)getParent()).getTag()
                : super.getTag();
    }

    public DeleteButton(ImageViewer viewer, Context context) {
        super(context);
    }
}
