/*
 * Shows a pending-basket list in a list activity. The basket manager is initialized during
 * creation, and the activity's published fields are added to the list arguments. The list fragment
 * is a BasketFragment subclass with a toolbar pinned at the top. Once the list loads, it binds the
 * first row of the cursor to the layout of the "order_as_basket" / "my_orders" page.
 */
package com.mellatra.android.basket;

import android.database.Cursor;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.model.Page;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.client.BasketFragment;
import com.mellatra.android.R;

import java.util.Map;

public class OrderPreviewActivity extends ListActivity {
    @Override
    public void onCreate( Bundle icicle ) {
        // Runs before super.onCreate, so the basket manager is set up before the list activity's
        // own creation steps.
        BasketManager.getInstance().initialize(this);
        super.onCreate(icicle);
    }

    @Override
    public void onCreate( Bundle icicle, PersistableBundle persistableBundle ) {
        super.onCreate(icicle, persistableBundle);
    }

    @Override
    public void onCreateListArguments(Bundle args) {
        super.onCreateListArguments(args);
        if (args != null){
            // The published fields overwrite same-named arguments already set by the parent. A
            // null args bundle is left alone.
            args.putAll(PublishFieldUtil.getBundle(this));
        }
    }

    @Override
    public CellListFragment onCreateListFragment() {
        // The arguments start as an empty bundle and are then given a spec resource ID of 0 and
        // the page name "list".
        CellListFragment backing = CellListFragment.newInstance(PendingBasketFragment.class, CellListFragment.HomogeneousAdapter.class, null, null, new Bundle());
        backing.getArguments().putInt( "com.priviza.spec_res_id", 0 );
        backing.getArguments().putString( "com.priviza.page_name", "list" );
        backing.getArguments().putBoolean( "com.priviza.do_not_create_delegate", false );
        return backing;
    }

    public static class PendingBasketFragment extends BasketFragment {
        @Override
        public View onCreateFixedTopView(LayoutInflater inflater, ViewGroup container) {
            // The attach flag is false because the fragment places the returned view itself.
            return inflater.inflate(R.layout.view_toolbar, container, false);
        }

        @Override
        public void onListLoaded( Cursor cursor, Map<String, Object> flags ) {
            super.onListLoaded(cursor, flags);
            // Binding needs all of these: a view, a cursor, an attached activity, the page spec
            // and at least one row. If any is missing, the step is skipped without notice.
            View v = getView();
            if ( v != null && cursor != null ) {
                FragmentActivity activity = getActivity();
                if ( activity != null ) {
                    Page orderate = Specs.getPage( "order_as_basket", "my_orders" );
                    // moveToFirst also leaves the shared cursor positioned on its first row.
                    if ( orderate != null && cursor.moveToFirst() ) {
                        orderate.getLayout().bind( activity, cursor );
                    }
                }
            }
        }
    }
}
