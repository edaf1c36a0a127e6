/*
 * Base class for actions that run their work off the UI thread and then deliver the result back on
 * it. onAction calls the onActionStart hook and plays the start animation, then hands the action
 * to a task made by AsyncTaskFactory; ActionAsyncTask is such a task, calling
 * doOperationInBackground on a pool thread and handleResultOnForeground on the main thread. Before
 * that, onInitialize and setUri set up the URI template and its ${key} placeholders, and the
 * onDataReady overloads fill adjustedUri and the published-fields bundle from cursors.
 * buildRequest and doRequest turn host plus adjustedUri into a network request, and multipart
 * submissions upload content URIs as files. Whether analytics is on is static and shared by all
 * instances; each instance gathers its own column values in forAnalytics, and
 * sendAnalyticsIfNecessary inserts them.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.Authorization;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.content.Reloadable;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestBuilderImpl;
import com.priviza.android.data.RequestModifier;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.form.FormAction;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.rumba.Rumba;
import com.priviza.android.script.Evaluator;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.JSONOperation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * T is the result type: doOperationInBackground produces it on a worker thread and
 * handleResultOnForeground consumes it on the main thread.
 */
public abstract class BackgroundAction<T> implements ActionWithAnalytics, DataAware, DataAware2, PageAware,
                                HostAware, FormAction, ActionAdvised, ContextInitializable, CreationAware
    {
    /**
     * Three states for sAnalyticsState. It starts at NOT_CHECKED, and the first onInitialize in
     * the process probes the provider and sets DISABLED or ENABLED for every instance.
     */
    public static final int NOT_CHECKED = -1;
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    public static int sAnalyticsState = NOT_CHECKED;

    public Page page;
    public Object tag;
    /**
     * Template URI as given to setUri, which may hold ${key} placeholders; adjustedUri holds the
     * same text with those placeholders filled in.
     */
    public String uri;
    public Bundle createParameters;
    public ResolverProxy resolver;
    public List<Alias> publishedFields;
    public String animationForSuccess;
    public String animationForFailure;
    public String animationOnStart;
    public boolean isMultipart;
    public String analyticsId;
    /**
     * Map of the actions in scope, received through onActionsEstablished.
     */
    public Map<String, Action> inScopeActions;
    public List<RequestModifier> modifiers;
    public String host;
    public int layoutId;
    public boolean initialized;
    public String adjustedUri;
    public ResponseTransformer responseTransformer = null;
    /**
     * Placeholder names pulled from uri by setUri; onDataReady(Cursor...) uses them to fill
     * adjustedUri.
     */
    public List<String> keys;
    public DataAccessor data;
    public DataAccessor response;
    public JSONOperation dataPath;

    /**
     * Collects analytics column values across onDataReady calls. Nothing here clears it, so a
     * column keeps its last value until it is overwritten.
     */
    public ContentValues forAnalytics = new ContentValues();

    /**
     * Created only when onInitialize gets a non-empty alias list. Code that writes to it first
     * checks publishedFields, and an empty list never enters those loops.
     */
    public Bundle publishedFieldsBundle;
    public Uri analyticsUri;

    /**
     * GET by default; setRequestMethod changes it, and doRequest uses it to pick the executor
     * overload.
     */
    public MethodEnum requestMethod = MethodEnum.GET;

    /**
     * host starts as empty text, so until setHost gets a non-empty value buildRequest's base URL
     * is adjustedUri alone. keys must not be null because setUri and onDataReady(Cursor...) use it
     * directly.
     */
    public BackgroundAction()
        {
        this.host = "";
        this.keys = new ArrayList<>();
        }

    /**
     * Only Cursor results give a value, read from the first row. The moveToFirst call moves the
     * caller's cursor there. A result that is not a Cursor, a missing column or an empty cursor
     * all give "".
     */
    public String getValue(String column, T inResult)
        {
        if (inResult instanceof Cursor)
            {
            Cursor cursor = (Cursor) inResult;
            int index = cursor.getColumnIndex(column);
            if (index != -1 && cursor.moveToFirst())
                {
                return cursor.getString(index);
                }
            }
        return "";
        }


    /**
     * Unlike getValue, this reads the cursor's current row and does not move the cursor first. It
     * returns null when the column is missing or ensureReadablePosition returns false, and "" when
     * the column exists but holds SQL NULL. onUpdateAnalyticsValues(Cursor...) relies on null
     * meaning "try the next cursor".
     */
    public String getValueFromCursor(String column, Cursor cursor)
        {
        String value = null;
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex != -1 && ViewGroupUtilsApi14.ensureReadablePosition(cursor))
            {
            value = cursor.getString(columnIndex);
            if (value == null)
                {
                value = "";
                }
            }
        return value;
        }

    /**
     * Base URL is host + adjustedUri, e.g. host "h" and adjustedUri "/items/7" give "h/items/7",
     * so onDataReady must run first for placeholders to be filled. Modifiers run in list order,
     * and each can add to the builder.
     */
    public RequestBuilder buildRequest(RequestExecutor inExecutor, ResolverProxy inResolver, String identity)
        {
        RequestBuilderImpl b = new RequestBuilderImpl();

        b.setBaseUrl(host + adjustedUri);

        if (modifiers != null)
            {
            for (RequestModifier m : modifiers)
                {
                // Authorization modifiers, and modifiers without a source, work directly on the
                // executor. The others get their parameters from a content provider query over
                // their source.
                if (m instanceof Authorization || TextUtils.isEmpty(m.getSource()))
                    {
                    m.modify(b, inExecutor);
                    }
                else
                    {
                    StringBuilder uriBuilder = new StringBuilder();
                    uriBuilder.append("content://").append(m.getSource());

                    // The caller's identity goes in as the calling_component query parameter, so
                    // the provider can tell which component is asking.
                    Uri uri = Uri.parse(uriBuilder.toString()).buildUpon().appendQueryParameter("calling_component", identity).build();
                    Cursor params = inResolver.query(uri);

                    m.modify(b, params);

                    // Closed right after modify consumes it, so the modifier must not keep the
                    // cursor.
                    params.close();
                    }
                }
            }

        return b;
        }

    /**
     * Final, so subclasses change behaviour through onActionStart and the two abstract methods.
     * The order is: start hook, then start animation, then background work on the shared thread
     * pool, so several actions may run at the same time.
     */
    @Override
    public final void onAction(Event inEvent)
        {
        onActionStart(inEvent, inEvent.getView());

        Rumba.animate(inEvent.getView(), animationOnStart);

        AsyncTaskFactory.delegate.forAction(this, inEvent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    /**
     * Called on the calling thread before any background work starts; ActionContainer forwards it
     * to every action it holds.
     */
    public void onActionStart(Event inEvent, View inInView)
        {
        // no-op
        }

    // -- Reloadable -------------------------------------------------------------------------------------------------

    public boolean requestDataReload(Event inEvent)
        {
        // Reloads both the fragment and the activity when both are Reloadable. It returns true if
        // at least one was reloaded, and false when neither was.
        boolean success = false;
        Activity activity = inEvent.getActivity();
        Fragment fragment = inEvent.getFragment();
        if (fragment instanceof Reloadable)
            {
            ((Reloadable) fragment).reload();
            success = true;
            }
        if (activity instanceof Reloadable)
            {
            ((Reloadable) activity).reload();
            success = true;
            }

        return success;
        }

    /**
     * Does nothing until a resolver exists; setAnalyticsId calls it only after initialization,
     * when onInitialize has set the resolver.
     */
    private void setAnalyticsUriForId(String inId)
        {
        // We're passing the ID as a query parameter
        if (resolver != null)
            {
            analyticsUri = resolver.makeUri("analytics")
                    .buildUpon()
                    .appendQueryParameter("event-id", inId)
                    .build();
            }
        }

    // -- ContextInitializable ---------------------------------------------------------------------------------------

    @Override
    public void onInitialize(Context inContext, String inUri, List<Alias> inAliases)
        {
        // Only the first call takes effect; later calls with another context or URI are ignored
        // because initialized is set at the end.
        if (!initialized)
            {
            publishedFields = inAliases;
            if (publishedFields != null && !publishedFields.isEmpty())
                {
                publishedFieldsBundle = new Bundle();
                }
            resolver = ViewGroupUtilsApi14.create(inContext);
            // Built from whatever analyticsId holds at this moment; a later setAnalyticsId
            // rebuilds the URI through setAnalyticsUriForId.
            analyticsUri = ViewGroupUtilsApi14.make(inContext, "analytics?event-id=" + analyticsId);

            // Check the provider to see if it supports analytics
            if (sAnalyticsState == NOT_CHECKED)
                {
                Bundle bundle = InstantAppProviderUtil.loadProviderBundle(inContext, analyticsUri.getAuthority());
                sAnalyticsState = bundle.isEmpty() ? DISABLED : ENABLED;

                if (sAnalyticsState == DISABLED)
                    {
                    Log.w("Circuitry", "Analytics Provider not found. Tracking will be disabled.");
                    }
                }
            // setUri runs after the resolver and analytics setup; initialized is set last so that
            // setAnalyticsId only rebuilds the URI after all of this is done.
            setUri(inUri);
            initialized = true;
            }
        }

    // -- CreationAware ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle inCreationParameters)
        {
        // The three animation names are read only when a bundle is given; a null bundle leaves
        // them as they were.
        createParameters = inCreationParameters;
        if (createParameters != null)
            {
            animationForSuccess = createParameters.getString("animation-success");
            animationForFailure = createParameters.getString("animation-failure");
            animationOnStart = createParameters.getString("animation-start");
            }
        }

    // -- DataAware --------------------------------------------------------------------------------------------------

    public void onUpdatePublishedFields(T inResult)
        {
        if (publishedFields != null)
            {
            for (Alias a : publishedFields)
                {
                publishedFieldsBundle.putString(a.alias, getValue(a.value, inResult));
                }
            }
        }

    /**
     * Hook that lets subclasses add entries to inValues just before sendAnalyticsIfNecessary
     * inserts them.
     */
    public void onUpdateAnalyticsValues(ContentValues inValues, T inResult, Uri inUri, ResolverProxy inResolver)
        {
        // noop by defaut
        }

    @Override
    public void onDataReady(Cursor inCursor)
        {
        if (publishedFields != null)
            {
            for (Alias a : publishedFields)
                {
                int index = inCursor.getColumnIndex(a.value);
                if (index != -1)
                    {
                    publishedFieldsBundle.putString(a.alias, inCursor.getString(index));
                    }
                }
            }

        if (analyticsId != null && resolver != null)
            {
            // Each row of the analytics query names one column in position 0. The value comes from
            // inCursor and is stored even when it is null because the column is missing.
            Cursor cursor = resolver.query(analyticsUri, analyticsId);

            String column;
            String value;
            while (cursor.moveToNext())
                {
                column = cursor.getString(0);
                value = getValueFromCursor(column, inCursor);
                forAnalytics.put(column, value);
                }

            cursor.close();
            }

        // When aliases exist, published values are a second source for placeholders. Each call
        // rebuilds adjustedUri from the original template, so earlier substitutions never carry
        // over.
        if (publishedFields != null && !publishedFields.isEmpty())
            {
            adjustedUri = VariableUtil.replaceInUri(uri, inCursor, BundleCursor.create(publishedFieldsBundle));
            }
        else
            {
            adjustedUri = VariableUtil.replaceInUri(uri, inCursor);
            }
        }

    @Override
    public void onActionsEstablished(Map<String, Action> inActions)
        {
        inScopeActions = inActions;
        }

    /**
     * Links one action to one event for a single run. AsyncTask calls onPostExecute on the main
     * thread, and not at all if the task is cancelled.
     */
    public static class ActionAsyncTask<U> extends AsyncTask<Void, Void, U>
        {
        public final Event event;
        public BackgroundAction<U> backgroundAction;

        public ActionAsyncTask(BackgroundAction<U> inBackgroundAction, Event inEvent)
            {
            event = inEvent;
            backgroundAction = inBackgroundAction;
            }

        @Override
        public U doInBackground(Void... voids)
            {
            return backgroundAction.doOperationInBackground(event);
            }

        @Override
        public void onPostExecute(U result)
            {
            backgroundAction.handleResultOnForeground(event, result);
            }
        }

    /**
     * Runs the delegate's background operation once and then passes the same result to the
     * delegate and to each extra action, in the order added. Other calls, such as onDataReady or
     * buildRequest, act on the container's own fields and are not forwarded.
     */
    public static class ActionContainer<V> extends BackgroundAction<V>
        {
        public final List<BackgroundAction<V>> actions = new ArrayList<>();
        public final BackgroundAction<V> delegate;

        @SafeVarargs
        public ActionContainer(BackgroundAction<V> inDelegate, BackgroundAction<V>... inActions)
            {
            delegate = inDelegate;
            actions.add(delegate);
            // Null entries and a null varargs array are skipped, so the list always starts with
            // the delegate.
            if (inActions != null)
                {
                for (BackgroundAction<V> a : inActions)
                    {
                    if (a != null)
                        {
                        actions.add(a);
                        }
                    }
                }
            }

        @Override
        public V doOperationInBackground(Event inEvent)
            {
            return delegate.doOperationInBackground(inEvent);
            }

        @Override
        public void handleResultOnForeground(Event inEvent, V inResult)
            {
            for (BackgroundAction<V> a : actions)
                {
                a.handleResultOnForeground(inEvent, inResult);
                }
            }

        @Override
        public void onActionStart(Event inEvent, View inInView)
            {
            for (BackgroundAction<V> a : actions)
                {
                a.onActionStart(inEvent, inInView);
                }
            }
        }

    public void setData(DataAccessor inParams)
        {
        data = inParams;
        }

    @Override
    public void onDataReady(Cursor... inCursors)
        {
        // Starts again from the template each time so that values from an earlier call do not
        // remain.
        adjustedUri = uri;

        // Reads each cursor's current row. After the first cursor that has the column fills the
        // placeholder, later cursors find no placeholder left. Example: uri "/users/${id}" with id
        // "42" gives "/users/42", and a NULL id gives "/users/".
        for (String key : keys)
            {
            for (Cursor cursor : inCursors)
                {
                int index = cursor.getColumnIndex(key);
                if (index != -1)
                    {
                    adjustedUri = adjustedUri.replace("${" + key + "}", cursor.isNull(index) ? "" : cursor.getString(index));
                    }
                }
            }

        if (publishedFields != null)
            {
            // Cursors are visited in order, so for the same alias a later cursor overwrites an
            // earlier one.
            for (Cursor cursor : inCursors)
                {
                for (Alias alias : publishedFields)
                    {
                    int index = cursor.getColumnIndex(alias.value);
                    if (index != -1)
                        {
                        publishedFieldsBundle.putString(alias.alias, cursor.getString(index));
                        }
                    }
                }

            // Placeholders no cursor filled are tried once more against the published values.
            if (!publishedFields.isEmpty())
                {
                adjustedUri = VariableUtil.replaceInString(adjustedUri, BundleCursor.create(publishedFieldsBundle));
                }
            }

        onUpdateAnalyticsValues(inCursors);
        }

    /**
     * Visibility of the event decides the route: foreground callbacks may touch the UI, and the
     * background route only logs by default.
     */
    public void onSuccess(Event inEvent, Cursor inResult)
        {
        if (inEvent.isVisible())
            {
            onForegroundSuccess(inEvent, inResult);
            }
        else
            {
            onBackgroundSuccess(inResult);
            }
        }

    /**
     * For each column the analytics query names, the first cursor that gives a non-null value
     * wins. A column missing from every cursor is left unchanged in forAnalytics.
     */
    public void onUpdateAnalyticsValues(Cursor... inCursors)
        {
        if (analyticsId != null && resolver != null)
            {
            Cursor cursor = resolver.query(analyticsUri, analyticsId);

            String column;
            String value;
            while (cursor.moveToNext())
                {
                column = cursor.getString(0);

                for (Cursor aInCursor : inCursors)
                    {
                    value = getValueFromCursor(column, aInCursor);
                    if (value != null)
                        {
                        forAnalytics.put(column, value);
                        break;
                        }
                    }
                }

            cursor.close();
            }
        }

    /**
     * A null event takes the background route; deliverError always passes an event, so it reaches
     * the visibility check.
     */
    public void onFailure(Event inEvent, Cursor inResult, Throwable inThrowable)
        {
        if (inEvent != null && inEvent.isVisible())
            {
            onForegroundFailure(inEvent, inResult, inThrowable);
            }
        else
            {
            onBackgroundFailure(inThrowable);
            }
        }

    public void onForegroundSuccess(Event inEvent, Cursor inResult)
        {
        // No-op provided for override if necessary
        }

    /**
     * Default foreground failure shows an error dialog using the event's context; override to
     * handle errors differently.
     */
    public void onForegroundFailure(Event inEvent, Cursor inResult, Throwable inThrowable)
        {
        DialogFactory.showErrorDialog(inEvent.getContext(), inResult, inThrowable);
        }

    public void onBackgroundSuccess(Cursor inResult)
        {
        Log.d("AsyncAction", "A background success occurred.");
        }

    public void onBackgroundFailure(Throwable inThrowable)
        {
        Log.d("AsyncAction", "A background failure occurred.", inThrowable);
        }

    // -- DataAware ---------------------------------------------------------------------------------------------

    @Deprecated
    public void setData(JSONObject inData)
        {
        // Wraps the JSON in a JSONDataAccessor so the rest of the class only deals with
        // DataAccessor.
        data = new JSONDataAccessor(inData);
        }

    @Override
    public void submit(View inView, DataAccessor inData, boolean inIsMultipart)
        {
        this.isMultipart = inIsMultipart;
        data = inData;
        onAction(new EventImpl(inView));
        }

    public DataAccessor getData()
        {
        return data;
        }

    public DataAccessor getResponse()
        {
        return response;
        }

    public void setDataPath(JSONOperation inDataPath)
        {
        dataPath = inDataPath;
        }

    public JSONOperation getDataPath()
        {
        return dataPath;
        }

    public Bundle getPublishedFields()
        {
        return publishedFieldsBundle;
        }

    public ResponseTransformer getResponseTransformer()
        {
        return responseTransformer;
        }

    /**
     * Request parameters are added to the URL as key=value pairs joined by "&", and a trailing "?"
     * or "&" is removed. Example: "a/b" with {x:1} gives "a/b?x=1&", then "a/b?x=1"; "a?" with no
     * parameters gives "a". The request's own parameter map is then changed, and passed to the
     * executor.
     */
    public RequestResult<DataAccessor> doRequest(Context inContext, RequestExecutor inExecutor, RequestBuilder inBuilder, ResolverProxy inResolver)
        {
        RequestResult<DataAccessor> result;
        Request r = inBuilder.build();
        String url = r.getUrl();

        Uri uri = null;

        // A URL that cannot be parsed is only logged; uri stays null, and the step that copies
        // query parameters is skipped.
        try
            {
            uri = Uri.parse(url);
            }
        catch (Throwable t)
            {
            Logger.getGlobal().log("Malformed URI encountered");
            }

        Map<String, String> params = r.parameters;
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?"))
            {
            urlBuilder.append("?");
            }
        else if (!url.endsWith("?"))
            {
            urlBuilder.append("&");
            }
        for (String key : params.keySet())
            {
            urlBuilder.append(key).append("=").append(params.get(key)).append("&");
            }
        if (urlBuilder.toString().endsWith("?") || urlBuilder.toString().endsWith("&"))
            {
            urlBuilder = new StringBuilder(urlBuilder.substring(0, urlBuilder.length() - 1));
            }

        // Query parameters already in the original URL are copied into params after the URL string
        // is built, so they go to the executor without being added to the URL a second time.
        if (uri != null)
            {
            Set<String> queryParams = uri.getQueryParameterNames();
            for (String key : queryParams)
                {
                params.put(key, uri.getQueryParameter(key));
                }
            }

        Logger.getGlobal().log("BackgroundAction -- " + urlBuilder.toString());
        Map<String, String> headers = r.headers;
        if (isMultipart)
            {
            result = doMultipartRequest(inContext, inExecutor, inResolver, urlBuilder.toString(), params, headers);
            }
        else
            {
            // A "request-body" creation parameter that is an expression is evaluated on each
            // request. Only a JSONObject result replaces data; any other result leaves data as it
            // was.
            if (createParameters != null)
                {
                String body = createParameters.getString("request-body");
                if (Evaluator.isExpression(body))
                    {
                    Evaluator e = Evaluator.compile(body);
                    Object value = e.operation.doOperation(new Object[] {inContext, body});
                    if (value instanceof JSONObject)
                        {
                        data = new JSONDataAccessor(value);
                        }
                    }
                }

            // Methods other than GET use the overload that takes the method; GET uses the overload
            // without one.
            if (requestMethod != MethodEnum.GET)
                {
                result = inExecutor.doRequest(urlBuilder.toString(), data, requestMethod, params, headers);
                }
            else
                {
                result = inExecutor.doRequest(urlBuilder.toString(), data, params, headers);
                }
            }

        // The result records the final URL with its parameters, as sent.
        if (result != null)
            {
            result.url = urlBuilder.toString();
            }

        return result;
        }

    /**
     * Turns data into multipart content: String and Boolean values become text parameters, and Uri
     * values become file bytes under their key. A file that cannot be read is logged and left out,
     * and the request is still sent with the rest.
     */
    private RequestResult<DataAccessor> doMultipartRequest(Context inContext,
                                                           RequestExecutor inExecutor,
                                                           ResolverProxy inResolver,
                                                           String inUrl,
                                                           Map<String, String> inParams,
                                                           Map<String, String> inHeaders)
        {
        // JPEG quality used when re-encoding decoded images.
        int quality = 50;

        Map<String, byte[]> files = new HashMap<>();
        byte[] discreteFile;
        for (String key : data.keySet())
            {
            Object value = data.get(key);
            if (value instanceof String)
                {
                inParams.put(key, (String) value);
                }
            if (value instanceof Boolean)
                {
                inParams.put(key, String.valueOf(value));
                }
            else if (value instanceof Uri)
                {
                Uri file = (Uri) value;
                InputStream inputStream = null;
                try
                    {
                    inputStream = inResolver.openInputStream(file);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

                    Resources res = inContext.getResources();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // All three densities are set to the same default, so decoding does not scale
                    // the image for the screen.
                    options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                    options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                    options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;

                    Bitmap bitmap = BitmapFactory.decodeResourceStream(res, null, inputStream, new Rect(), options);
                    // The content could not be decoded as an image. The content is opened again
                    // and copied as-is, in 16 KiB chunks.
                    if (bitmap == null)
                        {
                        inputStream.close();
                        inputStream = inResolver.openInputStream(file);
                        // 16384-byte buffer; read returns -1 at end of stream, which ends the copy
                        // loop.
                        byte[] buffer = new byte[16384];
                        for (int count = inputStream.read(buffer, 0, buffer.length); count != -1; count = inputStream.read(buffer, 0, buffer.length))
                            {
                            jpegStream.write(buffer, 0, count);
                            }
                        jpegStream.flush();
                        }
                    else
                        {
                        // Zero is Bitmap's "no density" value, so nothing is recorded for scaling
                        // before compression.
                        bitmap.setDensity(0);
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpegStream))
                            {
                            Log.wtf("OK Then", "guess this doesn't work");
                            }
                        }

                    // Holds either the JPEG re-encoding or the raw bytes, depending on whether the
                    // content decoded as an image.
                    discreteFile = jpegStream.toByteArray();

                    files.put(key, discreteFile);
                    }
                catch (Exception exception)
                    {
                    Log.w("Circuitry", "Unable to open content: " + file, exception);
                    }
                finally
                    {
                    // Closes whichever stream is open at this point: the first one, or the one
                    // reopened for the raw copy.
                    if (inputStream != null)
                        {
                        try
                            {
                            inputStream.close();
                            }
                        catch (IOException exception)
                            {
                            Log.w("Circuitry", "Unable to close content: " + inUrl, exception);
                            }
                        }
                    }
                }
            }

        return inExecutor.doMultipartRequest(inUrl, inParams, inHeaders, files);
        }

    /**
     * Runs on a worker thread; its return value is passed to handleResultOnForeground.
     */
    public abstract T doOperationInBackground(Event inEvent);

    /**
     * Runs on the main thread with the background result.
     */
    public abstract void handleResultOnForeground(Event inEvent, T inResult);

    public Page getPage()
        {
        return page;
        }

    @Override
    public void onPageAvailable(Page inPage)
        {
        page = inPage;
        }

    public int getLayoutId()
        {
        return layoutId;
        }

    public void onLayoutId(int inLayoutId)
        {
        layoutId = inLayoutId;
        }

    public void setResponseTransformer(ResponseTransformer inResponseTransformer)
        {
        responseTransformer = inResponseTransformer;
        }

    public void setIsMultiPartRequest(boolean isMultiPartRequest)
        {
        isMultipart = isMultiPartRequest;
        }

    public boolean isMultipart()
        {
        return isMultipart;
        }

    public String getAnimationForSuccess()
        {
        return animationForSuccess;
        }

    public String getAnimationForFailure()
        {
        return animationForFailure;
        }

    public Bundle getCreateParameters()
        {
        return createParameters;
        }

    @Override
    public void setHost(String inHost, List<RequestModifier> inModifiers)
        {
        if (!TextUtils.isEmpty(inHost))
            {
            host = inHost;
            }

        if (inModifiers != null)
            {
            modifiers = inModifiers;
            }
        }

    /**
     * Resets adjustedUri to the raw template and lists its placeholder names again; the clear
     * stops names from an earlier URI building up.
     */
    public void setUri(String inUri)
        {
        uri = inUri;
        adjustedUri = inUri;
        keys.clear();
        keys.addAll(VariableUtil.getKeys(inUri));
        }

    public String getAdjustedUri()
        {
        return adjustedUri;
        }

    public String getAnalyticsId()
        {
        return analyticsId;
        }

    @Override
    public void setAnalyticsId(String inId)
        {
        analyticsId = inId;
        if (initialized)
            {
            setAnalyticsUriForId(inId);
            }
        }

    public void setTag(Object inTag)
        {
        tag = inTag;
        }

    public Object getTag()
        {
        return tag;
        }

    /**
     * Make an Analytics event if a valid call has been set up, AND Analytics is actually in use
     */
    public void sendAnalyticsIfNecessary(boolean inSuccess, T inResult, Throwable inThrowable)
        {
        if (sAnalyticsState == ENABLED && analyticsId != null && resolver != null)
            {
            try
                {
                onUpdateAnalyticsValues(forAnalytics, inResult, analyticsUri, resolver);
                resolver.insert(analyticsUri, forAnalytics);
                }
            catch (Throwable e)
                {
                Log.w("Circuitry", "Analytics event failed: " + analyticsUri.toString());
                }
            }
        }

    public void deliverError(View inViewForScoping, Throwable inThrowable)
        {
        Event event = new EventImpl(inViewForScoping);
        onFailure(event, null, inThrowable);
        }

    /**
     * The method name is matched without regard to case through the enum's valueOf. An unknown
     * name or empty text keeps the current method, GET by default.
     */
    public void setRequestMethod(String inMethod)
        {
        if (!TextUtils.isEmpty(inMethod))
            {
            try
                {
                requestMethod = MethodEnum.valueOf(inMethod.toUpperCase());
                }
            catch (IllegalArgumentException iae)
                {
                Log.d("BackgroundAction", "com.priviza.android.action.BackgroundAction.setRequestMethod(BackgroundAction.java:633)");
                Log.w("BackgroundAction", "Request method " + inMethod + " is not supported.");
                }
            }
        }

    public MethodEnum getRequestMethod()
        {
        return requestMethod;
        }
    }
