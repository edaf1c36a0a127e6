/*
 * Opens SummaryFragment by setting fragmentClass just before FragmentAction.doAction handles the
 * event.
 */
package com.priviza.extension.olo.client;

import com.priviza.android.action.Event;
import com.priviza.android.action.FragmentAction;

public class SummaryFragmentAction extends FragmentAction
{
    @Override
    public void doAction(Event event)
    {
        fragmentClass = SummaryFragment.class;
        super.doAction(event);
    }
}
