/*
 * Adds a search action to the options menu when the activity's manifest metadata has an
 * "android.app.searchable" entry, and shows CoreUXSearchFragment when that action is chosen. The
 * metadata is read from PackageManager on first need and cached in metaData, so menu creation and
 * item handling share one lookup. A back press closes a visible search fragment before doing
 * anything else, and each new intent is passed to the fragment.
 */
package com.priviza.android.coreux;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.logging.Logger;
import com.priviza.android.search.CoreUXSearchFragment;

/**
 * Implements search functionality
 */
public class SearchableActivity extends AppCompatActivity {

    /**
     * Null until resolveMetaDataIfNecessary succeeds; after that it is not read again.
     */
    public Bundle metaData;

    @Override
    public void onBackPressed() {
        // closeIfVisible returning false means no search fragment was closed, so the normal back
        // behaviour runs.
        if (!CoreUXSearchFragment.closeIfVisible(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        resolveMetaDataIfNecessary();
        // Without a searchable entry no search item is added.
        if (metaData != null &&
                metaData.containsKey("android.app.searchable")) {
            menu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.search)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_search_black_24px);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CoreUXSearchFragment.handleIntentIfNecessary(getSupportFragmentManager(), intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        final int itemId = item.getItemId();
        if (itemId == R.id.search) {
            // The search fragment goes into search_layer when the layout has one, otherwise into
            // top_layer.
            int backstackId = findViewById(R.id.search_layer) != null ? R.id.search_layer : R.id.top_layer;
            // Catching Throwable keeps a failed analytics call from stopping the search from
            // opening.
            try {
                ViewGroupUtilsApi14.create(this)
                        .insert(ViewGroupUtilsApi14.make(this, "analytics?event-id=com.priviza.search"),
                                new ContentValues());
            } catch (Throwable t) {
                Logger.getGlobal().log("Failed to send analytics event for search.", t);
            }

            Uri searchUri = null;
            // Without metadata searchUri stays null and the fragment is shown with no URI.
            if (resolveMetaDataIfNecessary()) {
                String typedSearcher = metaData.getString("com.priviza.uri");
                searchUri = Uri.parse(typedSearcher);
            }

            CoreUXSearchFragment.show(getSupportFragmentManager(), searchUri, backstackId, "");
            consumed = true;
        }
        // Items other than search are passed to the superclass.
        return consumed || super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether metadata is available; a failed lookup leaves metaData null, so the next
     * call tries again.
     */
    public boolean resolveMetaDataIfNecessary() {
        if (metaData == null) {
            try {
                metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData != null;
    }
}
