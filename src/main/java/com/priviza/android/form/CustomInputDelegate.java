/*
 * Contract for a custom field editor supplied as an Intent, a Fragment or a View. getType reports
 * one of the three TYPE_ constants, and show receives a view together with the holder of the field
 * input.
 */
package com.priviza.android.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface CustomInputDelegate {
    int TYPE_ACTIVITY = 0;
    int TYPE_FRAGMENT = 1;
    int TYPE_VIEW = 2;

    int getType();

    Fragment onCreateFragment(Context context);

    Intent onCreateIntent(Activity activity, FieldInput fieldInput);

    View onCreateView(Context context);

    boolean show(View view, FieldInputHolder fieldInputHolder);
}
