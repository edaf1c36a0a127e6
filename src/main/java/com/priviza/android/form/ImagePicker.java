package com.priviza.android.form;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system's document picker for one image. The activity hands the picked uri to
 * {@link #listener} from its onActivityResult, under {@link #READ_REQUEST_CODE}.
 */
public class ImagePicker {
    public static final int READ_REQUEST_CODE = 42;

    public ResultListener listener;

    public void performFileSearch(Activity activity, ResultListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, READ_REQUEST_CODE);
    }

    public interface ResultListener {
        void onResult(Uri uri);
    }
}
