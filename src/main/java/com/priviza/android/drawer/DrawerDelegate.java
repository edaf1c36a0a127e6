/*
 * Turns drawer menu selections and header clicks into Action calls. DrawerParser builds the
 * id-to-Action map that the owning view stores in actions. listener closes the drawer and sends
 * the menu item id to doAction, which runs the mapped Action and then notifies actionListener.
 */
package com.priviza.android.drawer;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.EventImpl;
import com.priviza.android.parse.BaseParser;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawerDelegate
{

    public NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener()
    {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem)
        {
            if (navigationView != null)
            {
                // The parent is cast to DrawerLayout, so this view must sit directly inside one.
                final DrawerLayout drawerLayout = (DrawerLayout) navigationView.getParent();
                if (drawerLayout != null)
                    drawerLayout.closeDrawer(navigationView);
            }
            doAction(navigationView, menuItem.getItemId());
            // Returning true treats the item as handled even when no Action is mapped to it.
            return true;
        }

    };

    public interface ActionListener
    {

        void onAction(int menuItemId);

    }

    public class DrawerParser extends BaseParser<Map<Object, Action>>
    {

        @Override
        public Map<Object, Action> parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException
        {
            // readActions gets an empty list as its third argument, and ActionFactory.createAll
            // turns what it returns into Action objects keyed for lookup.
            return ActionFactory.createAll(context, readActions(context, parser, Collections.emptyList()));
        }

    }

    /**
     * A no-op default, so doAction can call it without a null check.
     */
    public ActionListener actionListener = menuItemId -> {};
    public NavigationView navigationView;

    public Map<Object, Action> actions;

    public void doAction(View view, int viewId)
    {
        // The int id is boxed to an Integer for the lookup, so only Integer keys match. A null
        // map, as before parsing finishes, counts as no action.
        final Action action = actions != null ? actions.get(viewId) : null;
        if (action != null)
        {
            action.onAction(new EventImpl(null, null, view, null));
            // Notified only for ids that had an Action, and only after that Action ran.
            actionListener.onAction(viewId);
        }
    }

}
