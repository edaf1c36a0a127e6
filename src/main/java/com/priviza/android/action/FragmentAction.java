/*
 * Runs a fragment transaction (add, replace, remove or toggle) into a container view on the
 * event's activity, configured from a bundle in onCreate. doAction proceeds only for a
 * FragmentActivity whose fragment manager has not saved its state, because committing after a
 * state save throws. transact resolves a toggle by whether the container already holds a fragment,
 * choosing the on or off analytics id to match. When back-stack use is enabled, a removal pops the
 * stack up to and including this action's tag rather than removing a fragment directly.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priviza.android.logging.Logger;
import com.priviza.android.util.PublishFieldUtil;

public class FragmentAction extends SimpleActionWithAnalytics implements CreationAware {

    /**
     * Bundle keys read by onCreate.
     */
    public static final String ADD_TO_BACK_STACK = "addToBackStack";
    public static final String BACK_STACK_TAG = "backStackTag";
    public static final String CONTAINER = "container";
    public static final String EVENT_ID_OFF = "event-id-off";
    public static final String EVENT_ID_ON = "event-id-on";
    public static final String FRAGMENT = "fragment";
    public static final String TYPE = "type";

    public boolean addToBackStack;
    public Bundle arguments;
    public String backStackTag;
    /**
     * View id of the container that receives or loses the fragment.
     */
    public int container;
    public String eventIdOff;
    public String eventIdOn;
    public Class fragmentClass;
    public String type = "replace";

    @Override
    public void doAction(final Event event) {
        final Activity activity = event.getActivity();
        if (activity instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;
            final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Skipping the commit once state is saved avoids the exception a commit would throw at
            // that point.
            if ((null != fragmentManager) && !fragmentManager.isStateSaved()) {
                transact(event, fragmentManager);
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        arguments = bundle;

        type = bundle.getString(TYPE, "replace");
        container = bundle.getInt(CONTAINER);
        addToBackStack = bundle.getBoolean(ADD_TO_BACK_STACK, false);
        backStackTag = bundle.getString(BACK_STACK_TAG);
        if (null == backStackTag) {
            // Defaults to this instance's toString, so the tag used when adding matches the tag
            // popped when removing.
            backStackTag = toString();
        }

        eventIdOn = bundle.getString(EVENT_ID_ON);
        eventIdOff = bundle.getString(EVENT_ID_OFF);

        // Both ids are passed to addEvent so either can later be chosen by setSelectedAnalyticsId.
        addEvent(eventIdOn);
        addEvent(eventIdOff);

        final String fragmentName = bundle.getString(FRAGMENT);
        if (!TextUtils.isEmpty(fragmentName)) {
            try {
                fragmentClass = Class.forName(fragmentName);
            } catch (final Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Example: with type "toggle", a fragment already in the container and addToBackStack true,
     * type resolves to "remove" and the back stack is popped to backStackTag, undoing the earlier
     * add together with its entry.
     */
    public void transact(final Event event, final FragmentManager fragmentManager) {
        // A toggle resolves to add or remove for this transaction only
        String type = this.type;
        Fragment fragment = null;
        if ("toggle".equals(type)) {
            fragment = fragmentManager.findFragmentById(container);
            if (null != fragment) {
                setSelectedAnalyticsId(eventIdOff);
                type = "remove";
            } else {
                setSelectedAnalyticsId(eventIdOn);
                type = "add";
            }
        }
        if (addToBackStack && "remove".equals(type)) {
            fragmentManager.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            if (!"remove".equals(type)) {
                try {
                    // A new fragment instance is created for each add or replace, while the
                    // arguments bundle is shared across those instances.
                    fragment = (Fragment)fragmentClass.newInstance();
                    // Bundle.EMPTY is a shared constant, so a fresh bundle is created rather than
                    // writing published fields into it.
                    if ((null == arguments) || (arguments == Bundle.EMPTY)) {
                        arguments = new Bundle();
                    }
                    final Bundle publishedFields = event.getPublishedFields();
                    if (null != publishedFields) {
                        arguments.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, publishedFields);
                    }
                    fragment.setArguments(arguments);
                } catch (final Throwable tr) {
                    Logger.getGlobal().log("Cannot create Fragment.", tr);
                    return;
                }
            } else if (null == fragment) {
                // A plain "remove" has not yet looked up the container's fragment, so it does that
                // here.
                fragment = fragmentManager.findFragmentById(container);
            }
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(backStackTag);
            }
            if ("add".equals(type)) {
                fragmentTransaction.add(container, fragment);
            } else if ("replace".equals(type)) {
                fragmentTransaction.replace(container, fragment);
            } else if ("remove".equals(type)) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commit();
        }
    }

}
