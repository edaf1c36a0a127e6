/*
 * Short-lived activity that picks one image and hands its Uri back to the view that launched it.
 * launch stores the caller's action string as an extra, and onCreate requests
 * READ_EXTERNAL_STORAGE when needed before starting the picker's file search. A successful result
 * reaches onResult through the picker's listener, which broadcasts the Uri locally under that
 * action.
 */
package com.priviza.android.form;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A temporary activity that allows image file selection, passes the selected
 * uri along to another
 */
public class ImagePickerActivity
        extends AppCompatActivity
        implements ImagePicker.ResultListener {
    /**
     * The available image picker
     */
    public final ImagePicker imagePicker;
    
    /**
     * Create the image picker.
     */
    public ImagePickerActivity() {
        imagePicker = new ImagePicker();
    }

    /**
     * Transition into this activity with the given customized action.
     * @param action the identifier to select a target for results
     */
    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A cancelled or unrelated result, or a null Intent, broadcasts nothing; finish runs in
        // every case.
        if (requestCode == ImagePicker.READ_REQUEST_CODE && resultCode == RESULT_OK && resultData != null)
            imagePicker.listener.onResult(resultData.getData());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the no-title feature is in place before any content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 234);
        else
            imagePicker.performFileSearch(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 234 matches the code passed in onCreate; a denial or an empty result finishes without
        // broadcasting.
        if (requestCode == 234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                imagePicker.performFileSearch(this, this);
            else
                finish();
        }
    }

    @Override
    public void onResult(Uri uri) {
        // The action extra from launch names the broadcast, so the receiver the launching view
        // registered for that string gets the Uri as the "uri" extra.
        String action = getIntent().getStringExtra("action");
        Intent intent = new Intent(action);
        intent.putExtra("uri", uri);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
