/*
 * Loads a Page's data off the main thread and binds it to the page's layout. doInBackground takes
 * a request builder from the page and lets each of the page's request modifiers adjust it. It then
 * runs the request through the executor, or returns early when the request is empty and the
 * executor forbids that. onPostExecute, on the main thread, wraps the result in a
 * DataAccessorCursor on success or a SimpleErrorCursor on failure and hands it to the layout. The
 * four fields are fixed at construction and read from both threads.
 */
package com.priviza.android.parse;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.Authorization;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.List;

public final class PageRequestTask extends AsyncTask<Void, Void, RequestResult> {

    public PageRequestTask(final Page page, final ResolverProxy resolver,
            final RequestExecutor requestExecutor, final Activity activity) {
        super();
        
        this.page = page;
        this.resolver = resolver;
        this.requestExecutor = requestExecutor;
        this.activity = activity;
    }

    @Override
    protected RequestResult doInBackground(final Void... params) {
        Request request;
        
        RequestBuilder builder = page.newRequestBuilder(null);
        request = builder.build();
        
        ResolverProxy resolver = this.resolver;
        List<RequestModifier> modifiers = page.getModifiers();
        
        RequestExecutor execute = requestExecutor;
        
        // The activity's class name is added as the calling_component query parameter of every
        // source query below.
        String caller = activity.getClass().getName();

        if (modifiers != null) {
            for (RequestModifier modifier : modifiers) {

                String source = modifier.getSource();
                if (modifier instanceof Authorization || TextUtils.isEmpty(source)) {
                    
                    // Authorization modifiers and modifiers without a source
                    // are applied with the executor.
                    modifier.modify(builder, execute);                    
                }
                else {
                
                    // Other modifiers are applied to the Builder, but
                    // pull information from the source specified.
                    Uri modifierUri =
                            Uri.parse("content://" + source).buildUpon().appendQueryParameter(
                            		"calling_component", caller).build();
                    
                    // The cursor is closed as soon as modify returns, so a modifier must read what
                    // it needs during that call.
                    Cursor cursor = resolver.query(modifierUri);
                    modifier.modify(builder, cursor);
                    cursor.close();
                    
                }
            }
        }

        // Here the executor is never called; the result wraps the value built by
        // ViewGroupUtilsApi14 from the page name.
        if (request.isEmpty() && requestExecutor.forbidsEmptyRequests()) {
            
            RequestResult result = new RequestResult<>(
                    ViewGroupUtilsApi14.onEmptyRequest("Page '" + page.getName() + "'", "Circuitry Page model"));
            return result;
        }
        
        RequestResult result = requestExecutor.doRequest(
                request.getUrl(), null, request.parameters, request.headers);
        return result;
    }

    @Override
    protected void onPostExecute(final RequestResult result) {
        
        // Nothing is bound when the activity is finishing, so a late result is dropped.
        if (!activity.isFinishing()) {
            
            Cursor cursor;
            if (result.isSuccess()) {
                // A successful result is expected to carry a DataAccessor; any other type fails
                // this cast.
                cursor = new DataAccessorCursor((DataAccessor) result.result);
            } else {
                cursor = new SimpleErrorCursor(result.error);
            }
            
            Layout layout = page.getLayout();
            if (layout != null) {
                layout.bind(activity, cursor);
            }
        }
    }
    

    private final Page page;

    private final ResolverProxy resolver;

    private final RequestExecutor requestExecutor;

    private final Activity activity;
}
