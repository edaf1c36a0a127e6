/*
 * Hosts the restaurant menu with a floating basket button whose badge tracks the basket quantity;
 * a click opens the basket and toggles a circular reveal over the basket container. onCreate fills
 * the intent extras and restaurant id before super.onCreate. It then wires the fab, the badge, the
 * reveal and an AsyncQuery on the basket uri, whose results go to a QuantityReaderResultListener.
 * Adding an item stores an "item added" phrase that the next basket announcement speaks first and
 * then clears. onResume shows or hides the fab by basket content, and onDestroy stops the query.
 */
package com.priviza.extension.olo.client;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.coreux.CircularReveal;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.widget.BadgedDrawable;
import com.priviza.extension.olo.basket.AddItem;
import com.priviza.extension.olo.basket.BasketBridge;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.QuantityReader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;
import com.mellatra.android.timeslot.TimeslotManager;
import com.mellatra.android.util.LinkUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Presents the restaurant product catalog along with information about the basket.
 */
public class RestaurantMenuActivity
    extends AppCompatActivity
    implements AddItem.Listener
{
    /**
     * Set by onItemAdded and set back to null by the next announcement, so the phrase is spoken
     * only once.
     */
    public CharSequence additionalBasketAnnouncement;
    public BadgedDrawable badgeDrawable;
    public CircularReveal circularReveal;
    public FloatingActionButton fab;
    /**
     * Quantity query on the basket uri; null once onDestroy has run.
     */
    public AsyncQuery<QuantityReader> query;

    /**
     * Sends a single announcement event, and only when accessibility is enabled.
     */
    public void makeBasketAnnouncement()
    {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager)getSystemService(ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled())
        {
            // Count the products in the current basket.
            AtomicInteger counter = new AtomicInteger();
            DataAccessor basket = BasketManager.getInstance().getCurrentBasketState().basket;
            if (basket != null)
            {
                // addQuantity is given the shared counter for each product; with no basket the
                // count stays 0.
                basket.getReader("products")
                        .forEachItem(item -> BasketManager.addQuantity(counter, item));
            }
            final int quantity = counter.get();
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);

            // Lead with any pending announcement.
            if (additionalBasketAnnouncement != null)
            {
                accessibilityEvent.getText().add(additionalBasketAnnouncement);
                additionalBasketAnnouncement = null;
            }

            // Then the basket size and where to find the basket.
            accessibilityEvent.getText().add(getResources().getQuantityString(
                    R.plurals.desc_go_to_basket_announcement, quantity, quantity));
            accessibilityEvent.getText().add(getString(R.string.basket_location));
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 234 with RESULT_OK triggers onItemAdded, posted 500 ms later on the
        // fab's queue.
        if (requestCode == 234 &&
                resultCode == RESULT_OK)
        {
            fab.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    onItemAdded();
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed()
    {
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        // The reveal is hidden when the back stack holds at most one entry, and the back press
        // still goes on to super.
        if (count <= 1 && circularReveal.isShowing())
        {
            circularReveal.hide();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Prior to creating, anticipate the needs of the contained fragment(s).
        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        // Extras and the restaurant id are put into the intent before super.onCreate is called.
        LinkUtil.augmentExtrasWithUri(intent, uri);
        BasketBridge.ensureMenuActivityHasRestaurantId(this);

        // Call through with the defaults already applied.
        super.onCreate(savedInstanceState);

        // Faulty intent?
        if (isFinishing())
        {
            // Returning here skips all view setup, so fab, circularReveal and query stay unset.
            return;
        }
        setContentView(com.mellatra.android.menu.R.layout.activity_restaurant_menu);
        setSupportActionBar((Toolbar)findViewById(com.mellatra.android.menu.R.id.toolbar));

        // Uri of the basket, shared by the fab and the quantity query.
        final Uri basket = ViewGroupUtilsApi14.make(this, "basket");
        final View basketContainer = findViewById(com.mellatra.android.menu.R.id.basket_container);

        // The fab shows the basket size and opens the basket.
        fab = (FloatingActionButton)findViewById(R.id.fab);
        // Wraps the fab icon so the count can be drawn as a badge on top of it.
        badgeDrawable = new BadgedDrawable(fab.getDrawable(), getResources());
        badgeDrawable.setTextSizeRes(R.dimen.fab_badge_text_size);
        final Typeface typeface = ResourcesCompat.getFont(this, R.font.futurastd_bold);
        badgeDrawable.badgeTextPaint.setTypeface(typeface);
        fab.setImageDrawable(badgeDrawable);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // BasketActivity starts only when the reveal is not showing, while the reveal
                // toggles on every click.
                if (!circularReveal.isShowing())
                {
                    Bundle publishedFields = PublishFieldUtil.getBundle(RestaurantMenuActivity.this);
                    Intent intent = new Intent(v.getContext(), BasketActivity.class);
                    intent.putExtra(PublishFieldUtil.PUBLISHED_FIELDS, publishedFields);
                    // extras is non-null here because putExtra was just called on this intent.
                    Bundle extras = intent.getExtras();
                    // The published fields travel both as a nested bundle and flattened into the
                    // top-level extras.
                    extras.putAll(publishedFields);
                    extras.putString("com.priviza.spec_name", "basket_item");
                    extras.putParcelable("com.priviza.uri", basket);
                    extras.putInt("com.priviza.spec_res_id", R.xml.olo_basket);
                    intent.putExtras(extras);
                    v.getContext().startActivity(intent);
                }
                circularReveal.toggle();
            }
        });
        View fab = this.fab;
        if (fab != null)
        {
            ViewGroup parent = (ViewGroup)fab.getParent();
            if (parent != null)
            {
                // Turning off clipping on the parent lets the fab draw past its own bounds as the
                // badge scales to 1.5 times and rotates.
                parent.setClipChildren(false);
            }
        }

        // Created after fab is assigned, since the reveal takes the fab view.
        circularReveal = new CircularReveal(basketContainer, this.fab);

        // Load the basket spec and keep the fab badge in step with the basket quantity.
        Specs.loadIfNecessary(this, "basket_item", R.xml.olo_basket);
        query = new AsyncQuery<>(this, basket, new QuantityReader());
        query.setPage("quantity");
        // Query parameters come from the nested published fields, or from all extras when there is
        // no nested bundle.
        Bundle arguments = intent.getBundleExtra(PublishFieldUtil.PUBLISHED_FIELDS);
        if (arguments == null)
        {
            arguments = intent.getExtras();
        }
        if (arguments != null)
        {
            query.appendQueryParameters(arguments);
        }
        // Results update this fab's badge and description, with the basket plural as the delayed
        // announcement text.
        query.observe(new QuantityReaderResultListener(this.fab, badgeDrawable,
            R.plurals.desc_go_to_basket_announcement));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        TimeslotManager.createTimerInMenu(this, menu, getMenuInflater());
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (query != null)
        {
            // The query is nulled after stopping so the null check guards against stopping it
            // twice.
            query.stop();
            query = null;
        }
    }

    @Override
    public void onItemAdded()
    {
        // Mention the added item in the next basket announcement.
        additionalBasketAnnouncement = getString(R.string.item_added) + " ";
        // The phrase waits for the next announcement, and the fab is shown even if it had been
        // hidden.
        fab.show();
    }

    @Override
    public void onItemAddedForAccessibility()
    {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager)getSystemService(ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled())
        {
            // Count the products in the current basket.
            AtomicInteger counter = new AtomicInteger();
            DataAccessor basket = BasketManager.getInstance().getCurrentBasketState().basket;
            if (basket != null)
            {
                basket.getReader("products")
                        .forEachItem(item -> BasketManager.addQuantity(counter, item));
            }
            final int quantity = counter.get();
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);

            // Lead with any pending announcement.
            if (additionalBasketAnnouncement != null)
            {
                accessibilityEvent.getText().add(additionalBasketAnnouncement);
                additionalBasketAnnouncement = null;
            }

            // Then the basket size and where to find the basket.
            accessibilityEvent.getText().add(getResources().getQuantityString(
                    R.plurals.desc_go_to_basket_announcement, quantity, quantity));
            accessibilityEvent.getText().add(getString(R.string.basket_location));
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any open reveal is closed whenever the activity comes back to the foreground.
        if (circularReveal.isShowing())
        {
            circularReveal.hide();
        }
        // Show the fab only while the basket has products.
        boolean hasProductsInBasket = BasketBridge.hasAtLeastOneProductInBasket();
        if (hasProductsInBasket)
        {
            fab.show();
            // The announcement comes 1.5 s after the fab is shown; an empty basket hides the fab
            // and announces nothing.
            fab.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    makeBasketAnnouncement();
                }
            }, 1500);
        }
        else
        {
            fab.hide();
        }
    }
}
