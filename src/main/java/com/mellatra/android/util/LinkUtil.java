package com.mellatra.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priviza.android.content.AsyncOperation;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.BasicReader;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.providers.BasketContentProvider;
import com.mellatra.android.MainActivity;

/**
 * Links between the screens of the app, and out of it (store page, email).
 */
public final class LinkUtil {

    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    public static final String AMAZON_STORE_URL = "https://www.amazon.com/gp/mas/dl/android?p=";
    public static final String PLAY_STORE_INSTALLER = "com.android.vending";
    public static final String AMAZON_STORE_INSTALLER = "com.amazon.venezia";

    private LinkUtil() {
    }

    /**
     * @return an intent for the home screen, which clears whatever is above it
     */
    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void launchHomeScreen(Context context) {
        context.startActivity(getHomeIntent(context));
    }

    /**
     * Queries the status of the current basket (for its restaurant) and hands the result to the
     * listener on the main thread.
     */
    public static void checkStatusDuringCreation(Activity activity, AsyncOperation.ResultListener<BasicReader> listener) {
        BasketManager basketManager = BasketManager.getInstance();
        basketManager.initialize(activity);

        Uri.Builder statusUri = DataContentProvider.fromName(activity, BasketContentProvider.class).buildUpon();
        String vendorId = basketManager.getVendorId();
        if (vendorId != null) {
            statusUri.appendQueryParameter(BasketManager.KEY_RESTAURANT_ID, vendorId);
        }
        statusUri.fragment("status");

        new AsyncQuery<>(activity, statusUri.build(), true).query(listener);
    }

    /**
     * Copies the query parameters of the uri into the intent's extras, so that screens reading
     * their arguments from the extras see the parameters of the link that opened them. For a
     * parameter given twice, the first value counts.
     */
    public static void augmentExtrasWithUri(Intent intent, Uri uri) {
        if (intent == null || uri == null || uri.isOpaque()) {
            return;
        }
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        intent.putExtras(extras);
    }

    /**
     * @return the store page of this app at the store that installed it (Google Play for builds
     * without a known installer), or null when the installer is another one
     */
    public static String getDistributorUri(Context context) {
        String packageName = context.getPackageName();
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException notInstalled) {
            // treated as an unknown installer
        }

        String uri = null;
        if (installer == null || PLAY_STORE_INSTALLER.equals(installer)) {
            uri = PLAY_STORE_URL + packageName;
        } else if (AMAZON_STORE_INSTALLER.equals(installer)) {
            uri = AMAZON_STORE_URL + packageName;
        }
        return uri;
    }

    /**
     * An email for the user to send from the mail app of their choice.
     */
    public static class EmailDispatch {

        public static final String DEFAULT_RECIPIENT = "help@support.example";

        public final String recipient;
        public String emailSubject;
        public CharSequence emailBody;

        public EmailDispatch() {
            this(DEFAULT_RECIPIENT);
        }

        public EmailDispatch(String recipient) {
            this.recipient = recipient;
        }

        public void setEmailSubject(String emailSubject) {
            this.emailSubject = emailSubject;
        }

        public void setEmailBody(CharSequence emailBody) {
            this.emailBody = emailBody;
        }

        /**
         * Opens a chooser of the apps that can send email, titled chooserTitle.
         */
        public void sendEmail(Context context, String chooserTitle) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            if (emailSubject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            }
            if (emailBody != null) {
                intent.putExtra(Intent.EXTRA_TEXT, emailBody.toString());
            }

            Intent chooser = Intent.createChooser(intent, chooserTitle);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }
}
