/*
 * Loader-backed delegate that loads a list Cursor for a Uri and reports it to a ListCallbacks
 * owner. onCreateDelegateLoader uses a DataSourceLoader for instant apps or scheme-less Uris and
 * an AttributedCursorLoader otherwise. It also attaches a form action from the resolved page.
 * onLoadFinished unwraps the result to its innermost cursor, may clear the list first, and then
 * calls the failed or loaded callback. The paging flag decides whether earlier rows are kept.
 */
package com.priviza.android.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.form.FormActionInfo;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.Page;

import java.util.Map;

public class ListDelegate extends AbstractDelegate
{
    /**
     * Offset added to the loader id, so delegates with different masks get different ids in one
     * LoaderManager.
     */
    public    final int             idMask;
    public    ListCallbacks         callbacks;
    /**
     * Set by the owner before loading a further page so the current list is not destroyed; reset
     * to false after each delivered load.
     */
    public    boolean               paging;

    public interface ItemSelectedListener
    {
        void onItemSelected(Cursor cursor);
    }

    public interface ListCallbacks
    {
        void onListLoaded(Cursor cursor, Map<String,Object> attributes);
        void onListLoaded(Cursor cursor);
        void onListLoadFailed(Throwable failure);
        void onListDestroyed();
    }

    public interface RefreshCallback
    {
        void refreshList();
    }

    public ListDelegate(Uri uri)
    {
        super(uri);
        idMask=0;
    }

    public ListDelegate(Uri uri, int idMask)
    {
        super(uri);
        this.idMask=idMask;
    }

    @Override
    public int getId()
    {
        // Example: the default mask 0 gives loader id 2, and a mask of 10 gives 12.
        return(idMask+2);
    }

    @Override
    public void initialize(Context context, LoaderManager manager)
    {
        super.initialize(context,manager);

        if(context instanceof ItemSelectedListener)
        {
            ItemSelectedListener    listener=(ItemSelectedListener)context;
        }
    }

    @Override
    public Loader<Cursor> onCreateDelegateLoader(int id, Bundle args)
    {
        AttributedCursorLoader loader;
        final Uri           uri=getAdjustedUri(args);

        if(isInstantApp()||TextUtils.isEmpty(uri.getScheme()))
            loader=new DataSourceLoader(getContext(),uri,getType());

        else
            loader=new AttributedCursorLoader(getContext(),uri,getType());

        final Page          page=resolvePage(getContext());

        if(page!=null)
        {
            final FormActionInfo    actionInfo=page.getFormActionInfo();

            if(actionInfo!=null)
            {
                final Action            action    =actionInfo.createAction(getContext());

                // The action is stored under the FormSubmitter class name, and loaded results hand
                // it on through the loader's attribute map.
                loader.attributes.put(FormSubmitter.class.getName(),action);
            }
        }

        return(loader);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        final Cursor    cursor=data;

        markLoadingEnded();

        // The error is read from the cursor as delivered, while the callbacks receive its
        // innermost cursor.
        final Throwable failure=ViewGroupUtilsApi14.getError(cursor);
        Cursor          underlyer=null;
        
        underlyer=ViewGroupUtilsApi14.unwrapToInnermostCursor(cursor);

        // Nothing is reported when there are no callbacks or no innermost cursor, and paging then
        // keeps its value.
        if(underlyer!=null&&callbacks!=null)
        {
            if(!paging)
            {
                // With null arguments the list is not cleared; when arguments exist, the flag
                // defaults to true.
                final Bundle    arguments=getArguments();

                // Start from an empty list unless the arguments turn the clean slate off
                if(arguments!=null&&arguments.getBoolean("com.priviza.load_lists_into_clean_slate",true))
                    callbacks.onListDestroyed();
            }

            // A failure takes precedence over any rows the cursor holds.
            if(failure!=null)
                callbacks.onListLoadFailed(failure);

            else if(loader instanceof AttributedCursorLoader)
                callbacks.onListLoaded(underlyer,((AttributedCursorLoader)loader).attributes);

            else
                callbacks.onListLoaded(underlyer);

            paging=false;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        callbacks.onListDestroyed();
    }
}
