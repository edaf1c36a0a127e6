/*
 * Activity that only inflates its layout on creation and leaves any state handling to the
 * superclass.
 */
package com.mellatra.android.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShackCamActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mellatra.android.R.layout.activity_shack_cam);
    }
}
