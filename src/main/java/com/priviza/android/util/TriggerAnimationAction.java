/*
 * An AsyncAction whose background work only returns a new, empty RequestResult, and whose
 * analytics hook ignores every argument it is given.
 */
package com.priviza.android.util;

import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.Event;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;

public class TriggerAnimationAction extends AsyncAction
{
    @Override
    public void sendAnalyticsIfNecessary(boolean success, RequestResult<DataAccessor> request, Throwable error)
    {

    }

    @Override
    public RequestResult<DataAccessor> doOperationInBackground(Event data)
    {
        return new RequestResult<DataAccessor>();
    }
}
