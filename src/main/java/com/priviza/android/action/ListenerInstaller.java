/*
 * Records listener-to-action pairs and supplies an InvocationHandler that turns calls on a
 * dynamically proxied listener into action events. The handler answers equals, hashCode and
 * toString by proxy identity without running the action. For other methods, a call carrying a View
 * argument builds a view event. A call without one, where the first argument exists, is treated as
 * a menu callback: it selects the ActionGroup entry by item id and, for an appcompat menu item,
 * takes the activity through a reflective field path. A ActionGroup can instead select its entry
 * by the called method's name. Listener methods returning primitive boolean receive true.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ListenerInstaller {

    /**
     * Null until the first addListener; entries are kept in order and duplicates are not removed.
     */
    public List<ListenerInfo> infos;

    /**
     * Records that the listener method or interface {@code name} runs the action {@code action}.
     */
    public void addListener(final String name, final String action) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.add(new ListenerInfo(name, action));
    }

    public static class ActionInvocationHandler implements InvocationHandler {

        public final Action action;

        public ActionInvocationHandler(final Action action) {
            this.action = action;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            if (Object.class == method.getDeclaringClass()) {
                final String methodName = method.getName();
                if ("equals".equals(methodName)) {
                    return proxy == args[0];
                } else if ("hashCode".equals(methodName)) {
                    return System.identityHashCode(proxy);
                }
                return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
            View view = null;
            // The first View argument wins. For onItemClick(AdapterView, View, int, long) that is
            // the AdapterView parent, not the clicked child.
            if (null != args) {
                for (final Object obj : args) {
                    if (obj instanceof View) {
                        view = (View)obj;
                        break;
                    }
                }
            }
            Event event = null;
            // A first argument that is not a MenuItem still takes this path, giving an event with
            // neither item selection nor activity.
            if (null == view && null != args && args.length > 0) {
                MenuItem item = null;
                if (args[0] instanceof MenuItem) {
                    item = (MenuItem)args[0];
                    if (action instanceof ActionGroup) {
                        ((ActionGroup)action).setSelectedAction(item.getItemId());
                    }
                }
                Activity activity = null;
                final String className = args[0].getClass().getName();
                if (className.equals("androidx.appcompat.view.menu.MenuItemImpl")) {
                    activity = (Activity)ViewGroupUtilsApi14.getField(args[0], "mMenu.mContext");
                }

                event = new EventImpl(activity, item);
            } else {
                if (action instanceof ActionGroup) {
                    if (((ActionGroup)action).switchOnMethod) {
                        ((ActionGroup)action).setSelectedAction(method.getName());
                    } else if (null != view) {
                        ((ActionGroup)action).setSelectedAction(view.getId());
                    }
                }
                // A view event carries no fragment, layout or cursor, so getActivity relies on the
                // view's context.
                event = new EventImpl(null, null, view, null);
            }
            action.onAction(event);
            final Class<?> methodReturnType = method.getReturnType();
            // Only primitive boolean matches, since the wrapper's name is "java.lang.Boolean".
            // Returning true marks callbacks such as onLongClick as handled, and a null return for
            // a primitive boolean would fail when unboxed.
            if (null != methodReturnType && methodReturnType.getName().equalsIgnoreCase("boolean")) {
                return true;
            }
            return null;
        }

    }

    public static class ListenerInfo {

        public final String name;
        public final String action;

        public ListenerInfo(final String name, final String action) {
            this.name = name;
            this.action = action;
        }

    }

}
