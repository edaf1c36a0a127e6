/*
 * Switches the navigation drawer's menu between two menu resources according to sign-in state.
 * Both ids are read from the DrawerDelegate styleable at construction. An AuthStatusObserver
 * started on attach clears and inflates the matching menu each time it reports a status. It is
 * stopped on detach, so no menu updates arrive while the view is detached.
 */
package com.priviza.android.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.priviza.android.R;
import com.priviza.android.auth.AuthStatusObserver;

public class AuthAwareDrawerView extends DelegateAwareNavigationView
{

    public final AuthStatusObserver authStatusObserver = new AuthStatusObserver();
    public int authenticatedMenu;
    public int unauthenticatedMenu;

    public AuthAwareDrawerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawerDelegate, 0, 0);
        try
        {
            // A missing attribute leaves 0.
            authenticatedMenu = ta.getResourceId(R.styleable.DrawerDelegate_menu_authenticated, 0);
            unauthenticatedMenu = ta.getResourceId(R.styleable.DrawerDelegate_menu_unauthenticated, 0);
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
        authStatusObserver.listen(getContext(), authenticated -> {
            // The menu is cleared first so that inflating adds the chosen items instead of
            // appending them to the previous menu.
            getMenu().clear();
            if (authenticated)
                inflateMenu(authenticatedMenu);
            else
                inflateMenu(unauthenticatedMenu);
        });
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        authStatusObserver.stop();
    }

}
