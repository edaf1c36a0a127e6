/*
 * Builds a detail screen in code instead of from a spec layout. onCreateView returns a
 * RelativeLayout holding a progress bar and an empty LinearLayoutCompat. onContentLoaded fills
 * that inner container with one view per cursor column and then hides the progress bar.
 */
package com.priviza.android.app;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.priviza.android.bind.ImageBinderRegistrar;

public class AutoDetailFragment extends DetailFragment {
    public ProgressBar progressBar;
    public ViewGroup viewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = new RelativeLayout(inflater.getContext());
        progressBar = new ProgressBar(inflater.getContext());
        viewGroup.addView(progressBar);
        // The field keeps the inner container, while the local viewGroup is the outer
        // RelativeLayout returned as the root.
        this.viewGroup = new LinearLayoutCompat(inflater.getContext());
        viewGroup.addView(this.viewGroup);
        return viewGroup;
    }

    @Override
    public void onContentLoaded(Cursor cursor) {
        // Clearing first keeps repeated loads from stacking views on top of earlier ones.
        viewGroup.removeAllViews();
        for (int i = 0, count = cursor.getColumnCount(); i < count; i++) {
            String thing = cursor.getString(i);
            View view;
            // The suffix test is case-sensitive, so a value ending in .PNG becomes text; a null
            // value also falls through to a text view.
            if (thing != null && (thing.endsWith(".png") || thing.endsWith(".jpg"))) {
                view = new ImageView(viewGroup.getContext());
                ImageBinderRegistrar.getGlobalBinder().onBind((ImageView) view, thing);
            } else {
                view = new AppCompatTextView(viewGroup.getContext());
                ((AppCompatTextView) view).setText(thing);
            }
            viewGroup.addView(view);
        }
        progressBar.setVisibility(View.GONE);
    }
}
