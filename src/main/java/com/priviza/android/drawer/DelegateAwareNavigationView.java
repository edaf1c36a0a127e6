/*
 * A navigation view that, when placed directly in a DrawerLayout, wires itself to an actions XML
 * resource and optionally to a toolbar drawer toggle. Every constructor runs init to read both
 * resource ids. Attaching builds the toggle, creates a DrawerDelegate, parses the actions resource
 * on a thread pool executor and then hooks header views to the parsed actions. Detaching removes
 * the toggle listener again.
 */
package com.priviza.android.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.priviza.android.R;
import com.priviza.android.action.Action;
import com.priviza.android.parse.BaseParser;
import com.priviza.android.parse.ParseTask;
import com.priviza.android.util.ContextUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.Map;

public class DelegateAwareNavigationView extends NavigationView
{

    public int drawerConfigResId;
    public int toolbarId;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout toggleDrawerLayout;

    public DelegateAwareNavigationView(Context context)
    {
        super(context);
        init(context, null);
    }

    public DelegateAwareNavigationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public DelegateAwareNavigationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * An absent attribute yields 0, and a toolbarId of 0 means no drawer toggle is created.
     */
    public final void init(Context context, AttributeSet attrs)
    {
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawerDelegate, 0, 0);
        try
        {
            drawerConfigResId = ta.getResourceId(R.styleable.DrawerDelegate_actions, 0);
            toolbarId = ta.getResourceId(R.styleable.DrawerDelegate_toolbarId, 0);
        }
        finally
        {
            ta.recycle();
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Nothing is wired unless the direct parent is a DrawerLayout.
        if (getParent() instanceof DrawerLayout)
        {
            DrawerLayout drawerLayout = (DrawerLayout) getParent();
            if (toolbarId != 0)
            {
                // The toolbar is looked up in the hosting activity, not in this view, so toolbarId
                // must name a view in the activity's layout.
                final Activity activity = ContextUtil.getActivity(getContext());
                final Toolbar toolbar = activity.findViewById(toolbarId);
                actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                // Kept so that detach removes the listener from the same DrawerLayout it was added
                // to.
                toggleDrawerLayout = drawerLayout;
                drawerLayout.addDrawerListener(actionBarDrawerToggle);
                actionBarDrawerToggle.syncState();
            }

            // A new delegate is made on each attach, and its item listener replaces the one set on
            // the previous attach.
            final DrawerDelegate delegate = new DrawerDelegate();
            delegate.navigationView = this;

            // Parse the XML in a background thread
            final BaseParser<Map<Object, Action>> drawerParser = delegate.new DrawerParser();
            // Until this task delivers its map, delegate.actions is null, and a menu selection
            // reaches doAction, which then does nothing.
            new ParseTask<Map<Object, Action>>(drawerParser, drawerLayout.getContext(), drawerConfigResId, actions -> {
                delegate.actions = actions;

                if (getHeaderCount() > 0)
                {
                    final View headerLayout = (View) getHeaderView(0).getParent();

                    // Only Integer keys can be view ids. Each is searched for inside the parent of
                    // the first header, and ids with no matching view are ignored.
                    for (Object actionObj : delegate.actions.keySet())
                    {
                        if (actionObj instanceof Integer)
                        {
                            final View triggerView = headerLayout.findViewById((Integer) actionObj);
                            if (triggerView != null)
                                triggerView.setOnClickListener(view -> delegate.doAction(view, view.getId()));
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Set at once rather than in the parse callback, so a selection closes the drawer even
            // before the actions have loaded.
            setNavigationItemSelectedListener(delegate.listener);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // There is something to undo only when attach created a toggle.
        if (actionBarDrawerToggle != null)
        {
            toggleDrawerLayout.removeDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle = null;
            toggleDrawerLayout = null;
        }
    }

}
