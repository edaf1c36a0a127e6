package com.priviza.android.search;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.priviza.android.action.Event;
import com.priviza.android.action.FragmentAction;

/**
 * Action used for showing and hiding the SearchFragment
 *
 * <div class="ExampleHeader">Type:</div>
 * <ul>
 *     <li>String: "add" shows the search fragment</li>
 *     <li>String: "remove" hides the search fragment</li>
 *     <li>String: "toggle" toggles the visibility of the search fragment</li>
 * </ul>
 */
public class SearchAction extends FragmentAction
{
    /**
     * The text to display when the search appears
     */
    public String header = "";

    /**
     * The URI used by the Cursor for suggested searches
     */
    public Uri uri;

    @Override
    public void onCreate(Bundle arguments)
    {
        super.onCreate(arguments);

        // The header defaults to "" when "suggestions_label" is absent.
        this.header = arguments.getString("suggestions_label", "");
        this.uri = arguments.getParcelable("uri");
    }

    @Override
    public void transact(Event event, FragmentManager fragmentManager)
    {
        // The fragment is found by container id, not by tag. Anything else in that container makes
        // this cast throw.
        CoreUXSearchFragment fragment = (CoreUXSearchFragment) fragmentManager.findFragmentById
                (this.container);
        String operation = this.type;


        //Need to find the fragment
        //based on the fragment either add or remove
        if("toggle".equals(operation))
        {
            // A toggle becomes a remove when a fragment is present and an add otherwise.
            operation = fragment != null ? "remove" : "add";
        }

        if("remove".equals(operation))
        {
            if(fragment != null)
            {
                // The close goes through the "@SearchFrag" tag lookup rather than the instance
                // found above.
                CoreUXSearchFragment.closeIfVisible(fragmentManager);
            }
        } else
        {
            // The fragment is only added to an empty container, so repeated adds never stack.
            if("add".equals(operation) && fragment == null)
            {
                CoreUXSearchFragment.show(fragmentManager, this.uri, this.container,
                        this.header);
            }
        }
    }
}
