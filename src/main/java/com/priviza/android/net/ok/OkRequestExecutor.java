package com.priviza.android.net.ok;

import android.content.Context;
import android.util.Log;

import com.priviza.android.net.ComplexDuration;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.StringDataAccessor;
import com.priviza.android.net.ThereIsNoResultAccessor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;
import okio.Options;

import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A {@link RequestExecutor} backed by OkHttp.
 */
public class OkRequestExecutor
    implements RequestExecutor
{
    /**
     * The byte order marks of UTF-8, UTF-16BE, UTF-16LE, UTF-32BE and UTF-32LE, in that order.
     */
    private static final Options UNICODE_BOMS = Options.of(
            ByteString.decodeHex("efbbbf"),
            ByteString.decodeHex("feff"),
            ByteString.decodeHex("fffe"),
            ByteString.decodeHex("0000ffff"),
            ByteString.decodeHex("ffff0000"));

    private static final Charset UTF_32BE = Charset.forName("UTF-32BE");

    private static final Charset UTF_32LE = Charset.forName("UTF-32LE");

    /**
     * Urls whose next request has to skip the cache.
     */
    public final Set<String> skipCacheForUrl = new CopyOnWriteArraySet<String>();

    /**
     * A shared reference, can be modified by
     * clients.
     */
    public Cache requestCache;

    /**
     * Cache shared by all executors.
     */
    public static Cache globalCache;

    /**
     * Created on first use by getGlobalClient. Per-request clients are derived from it with
     * newBuilder and share its connection pool.
     */
    public static OkHttpClient globalClient;

    /**
     * How big we want the cache to be.
     */
    public static final int TEN_MEGABYTES = 10 * 1024 * 1024;

    /**
     * The connect, read and write timeout for requests to the given url.
     *
     * @param url
     */
    public ComplexDuration getTimeout(String url)
    {
        // The same 10 seconds for every url; override this to vary it. getClientForRequest
        // compares it with the shared client's read timeout.
        return new ComplexDuration(TimeUnit.SECONDS, 10);
    }

    @Override
    public void initialize(Context context)
    {
        // A cache assigned by clients before initialize is kept. Otherwise all executors share one
        // 10 MB cache in the app's cache dir.
        if (requestCache == null)
        {
            if (globalCache == null)
            {
                globalCache = new Cache(context.getCacheDir(), TEN_MEGABYTES);
            }
            requestCache = globalCache;
        }
    }

    public static OkHttpClient getGlobalClient()
    {
        if (globalClient == null)
        {
            globalClient = new OkHttpClient();
        }
        return globalClient;
    }

    /**
     * Parses the url and adds the parameters to its query; a parameter the url already carries
     * is not added again.
     *
     * @param urlPart
     * @param parameters
     * @return The parsed url, or null if it can't be parsed.
     */
    public HttpUrl buildFullUrl(String urlPart, Map<String, String> parameters)
    {
        HttpUrl url = null;
        try
        {
            // Parsing with a null base accepts only absolute http or https urls. Anything else
            // throws and gives null.
            HttpUrl parsed = HttpUrl.get(urlPart);
            HttpUrl.Builder source = parsed.newBuilder();
            // Many callers also append the same parameters to the url themselves.
            for (Map.Entry<String, String> each : parameters.entrySet())
            {
                if (!parsed.queryParameterNames().contains(each.getKey()))
                {
                    source.addQueryParameter(each.getKey(), each.getValue());
                }
            }
            url = source.build();
        }
        catch (IllegalArgumentException notGoodEnough)
        {
            // not a url, null is returned.
        }
        return url;
    }

    /**
     * Converts a map to the HTTP GET style query string
     * of key=value&key=value&key=value
     * <p>
     * Utilizes JUST {@code ?}, no support for anything else at this time.
     *
     * @param params
     */
    public String convertMapToParameterString(Map<String, String> params)
    {
        // Example: {a=1, b=2} gives "?a=1&b=2", in the map's own order, and an empty map gives "".
        // Nothing is url-encoded, and a null value becomes "null".
        String paramString = "?";
        for (String key : params.keySet())
        {
            paramString += key + "=";
            String value = params.get(key);
            paramString += value + "&";
        }

        if (paramString.endsWith("?") || paramString.endsWith("&"))
        {
            // the substring removes the last character, thus the trailing
            // question mark or ampersand is removed.
            paramString = paramString.substring(0, paramString.length() - 1);
        }
        return paramString;
    }

    @Override
    public RequestResult<DataAccessor> doFormRequest(
            String url, Map<String, String> mapToSent, Map<String, String> headers)
    {
        // Form requests are not sent; they succeed with a ThereIsNoResultAccessor as the result.
        return new RequestResult<>(new ThereIsNoResultAccessor());
    }

    @Override
    public RequestResult<DataAccessor> doMultipartRequest(
            String url, Map<String, String> mapToSent, Map<String, String> headers, Map<String, byte[]> stringAsBytes)
    {
        // Multipart requests are not sent; they succeed with a ThereIsNoResultAccessor as the
        // result.
        return new RequestResult<>(new ThereIsNoResultAccessor());
    }

    @Override
    public RequestResult<DataAccessor> doRequest(
            String url, DataAccessor postBody, Map<String, String> params, Map<String, String> headers)
    {
        // A request without a verb goes out as GET.
        return doRequest(url, postBody, MethodEnum.GET, params, headers);
    }

    /**
     * If the cache was invalidated for this url, make the request skip the cache.
     *
     * @param url
     */
    public void enforceCacheRequirements(HttpUrl url, Request.Builder requestBuilder)
    {
        // The match is on the exact string, so the url given to invalidateCache has to equal
        // HttpUrl's normalized form. The entry is cleared only in onResponse, after a JSON
        // response without an "error" field.
        if (skipCacheForUrl.contains(url.toString()))
        {
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            requestBuilder.cacheControl(cacheBuilder.build());
        }
    }

    /**
     * Can be overridden by callers.
     */
    public RequestBody getAsRequestBody(DataAccessor postBody)
    {
        RequestBody requestBody = null;
        if (postBody != null)
        {
            // EmptyAccess sends an explicit zero-length body rather than no body. OkHttp rejects
            // POST, PUT and PATCH when the body is null.
            if (postBody instanceof StringDataAccessor.EmptyAccess)
            {
                requestBody = RequestBody.create(getBodyMediaType(postBody.getClass()), new byte[0]);
            }
            else
            {
                MediaType mediaType = getBodyMediaType(postBody.getClass());
                String requestBodyString = postBody.toHttpBodyFormat();
                Charset charset = null;
                try
                {
                    // A charset name that can't be parsed is treated as missing.
                    charset = mediaType == null ? null : mediaType.charset();
                }
                catch (IllegalArgumentException illegalCharset)
                {
                    // charset will be null check
                }
                if (charset == null)
                {
                    charset = UTF_8;
                    // With no charset, UTF-8 is appended to the media type so the header matches
                    // the bytes encoded below.
                    mediaType = MediaType.parse(mediaType + "; charset=" + UTF_8.toString().toLowerCase());
                }
                byte[] requestBodyByteArray = requestBodyString.getBytes(charset);
                requestBody = RequestBody.create(
                        mediaType,
                        requestBodyByteArray);
            }
        }
        return requestBody;
    }

    /**
     * Utilized when constructing a request body. A one way
     * street: You use it in the request.
     * <p>
     * Allows clients to override the {@link MediaType} used for
     * a given accessor type: form encoded for map accessors, JSON otherwise.
     *
     * @return The media type to use.
     */
    public MediaType getBodyMediaType(Class<? extends DataAccessor> postBodyType)
    {
        MediaType bodyMediaType = null;
        if (MapDataAccessor.class.isAssignableFrom(postBodyType))
        {
            // Map accessors are sent form encoded and everything else as JSON, both declaring
            // UTF-8.
            bodyMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        }
        else
        {
            bodyMediaType = MediaType.parse("application/json; charset=" + UTF_8.toString().toLowerCase());
        }
        return bodyMediaType;
    }

    /**
     * Adds the extra headers to the provided ones.
     *
     * @param providedHeaders
     * @param extraHeaders
     */
    public Headers getHeadersForRequest(Headers providedHeaders, Map<String, String> extraHeaders)
    {
        // extraHeaders must not be null, and neither may any key or value. Names and values are
        // trimmed before being checked.
        if (extraHeaders == null)
        {
            throw new NullPointerException("headers == null");
        }
        Headers headers = null;
        // Two slots per entry: the name, then the value.
        int nullCheck = extraHeaders.size() * 2;
        String[] namesAndValues = new String[nullCheck];
        int index = 0;
        for (Map.Entry<String, String> each : extraHeaders.entrySet())
        {
            if (each.getKey() != null && each.getValue() != null)
            {
                String name = each.getKey().trim();
                String value = each.getValue().trim();

                namesAndValues[index] = name;
                namesAndValues[index + 1] = value;
                index += 2;
                // This throws IllegalArgumentException on characters a header can't hold.
                // doRequest doesn't catch it, so one bad entry fails the whole call.
                Headers.of(name, value);
            }
            else
            {
                throw new IllegalArgumentException("Headers cannot be null");
            }
        }
        Headers.Builder headersBuilder = providedHeaders.newBuilder();

        for (int i = 0, size = namesAndValues.length / 2; i < size; i++)
        {
            int nameIndex = i * 2;
            String name = namesAndValues[nameIndex];
            String value = namesAndValues[nameIndex + 1];
            // add appends, so a provided header with the same name is kept alongside the
            // new one, not replaced.
            headersBuilder.add(name, value);
        }
        // end of loop

        headers = headersBuilder.build();

        return headers;
    }

    /**
     * Called back from {@link #doRequest(String, DataAccessor, MethodEnum, Map, Map)}
     * to process the response.
     *
     * @param targetAccessor Put it in this.
     * @param fullUrl        The URL that successfully got something.
     * @param response       The actual response thrown
     * @throws IOException If things don't go well during read.
     */
    public void onResponse(RequestResult<DataAccessor> targetAccessor, HttpUrl fullUrl, Response response)
            throws IOException
    {
        String errorHint = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null)
        {
            try (BufferedSource source = responseBody.source())
            {
                MediaType contentType = responseBody.contentType();
                Charset charset = UTF_8;
                try
                {
                    // The charset comes from Content-Type and defaults to UTF-8. An unknown
                    // charset name also keeps UTF-8.
                    charset = contentType != null && contentType.charset() != null ? contentType.charset() : UTF_8;
                }
                catch (IllegalArgumentException illegalCharset)
                {
                    // keep UTF-8.
                }
                // end of try
                switch (source.select(UNICODE_BOMS))
                {
                    // A byte order mark overrides the declared charset and is consumed. The case
                    // numbers follow the order of UNICODE_BOMS.
                    case 0:
                        charset = UTF_8;
                        break;

                    case 1:
                        charset = UTF_16BE;
                        break;

                    case 2:
                        charset = UTF_16LE;
                        break;

                    case 3:
                        charset = UTF_32BE;
                        break;

                    case 4:
                        charset = UTF_32LE;
                        break;

                    // No byte order mark, so the charset from the header stays.
                    case -1:
                        break;

                    default:
                        throw new AssertionError();
                }
                String full = source.readString(charset);
                // Every body is parsed as JSON first. An empty body keeps the empty JSON accessor.
                JSONDataAccessor jsonAccessor = new JSONDataAccessor(full);

                // A non-empty body that yields no JSON keys is kept as a plain string and also
                // used as the error hint.
                if (!full.isEmpty() && jsonAccessor.size() == 0)
                {
                    // just a string then.
                    errorHint = full;
                    targetAccessor.result = new StringDataAccessor(full);
                }
                else
                {
                    targetAccessor.result = jsonAccessor;
                    if (jsonAccessor.get("error") != null)
                    {
                        // A JSON "error" field only becomes the error hint. It marks a failure
                        // only if the status code is also outside 2xx.
                        errorHint = jsonAccessor.getAsString("error");
                    }
                    else
                    {
                        // Only a JSON response without an "error" field clears the skip-cache flag
                        // for this url.
                        skipCacheForUrl.remove(fullUrl.toString());
                    }
                    // end of if error present or does it?
                }
                // end of whether or not this is JSON formated goodness
            }
            // end of try with resources
        }
        // end of if response body present

        if (response.code() < 200 || response.code() >= 300)
        {
            // A non-2xx code sets the error but keeps any parsed result. 5xx becomes
            // OkServerError, and any other code becomes OkNetworkError.
            Throwable errorDescription = null;
            if (response.code() >= 500 && response.code() <= 599)
            {
                String detailMessage = asDetailMessage(response.code(), errorHint, "Server side issue.");
                errorDescription = new OkServerError(response, response.code(), detailMessage);
            }
            else
            {
                String detailMessage = asDetailMessage(response.code(), errorHint, "Network issue.");
                errorDescription = new OkNetworkError(detailMessage, response);
            }
            // end of if server or network error
            targetAccessor.error = errorDescription;
        }
        // end of http
    }

    /**
     * If there's an error chain, use the message there, otherwise build
     * a decent error message.
     *
     * @param code         What code that they returned
     * @param providedHint An error string from the server; preferably in English.
     * @param fallbackHint The fallback (generic) hint.
     */
    private String asDetailMessage(int code, String providedHint, String fallbackHint)
    {
        String selected = providedHint == null ? fallbackHint : providedHint;
        // Example: a null hint, the fallback "Server side issue." and code 503 give "Server side
        // issue. (code 503)". Locale.ROOT keeps the digits ASCII.
        return String.format(Locale.ROOT, "%s (code %d)", selected, code);
    }

    /**
     * Executes the request; unparseable urls give back a result without a request being made.
     *
     * @param parameters     Handed to {@link #buildFullUrl(String, Map)}.
     * @param postBodyAccess The body to send, may be null.
     */
    @Override
    public RequestResult<DataAccessor> doRequest(
            String url, DataAccessor postBodyAccess,
            MethodEnum method,
            Map<String, String> parameters, Map<String, String> headers)
    {
        // This starts as a success holding ThereIsNoResultAccessor. An unparseable url returns it
        // unchanged, with no request and no error.
        RequestResult<DataAccessor> targetAccessor = new RequestResult<>(new ThereIsNoResultAccessor());
        RequestBody requestBody = getAsRequestBody(postBodyAccess);
        HttpUrl fullUrl = buildFullUrl(url, parameters);
        if (fullUrl != null)
        {
            Request.Builder requestBuilder = new Request.Builder();
            enforceCacheRequirements(fullUrl, requestBuilder);
            requestBuilder.url(fullUrl);
            // OkHttp's method() throws IllegalArgumentException when GET or HEAD gets a body, or
            // when POST, PUT or PATCH gets none. So the body passed in has to suit the verb.
            requestBuilder.method(method.name(), requestBody);

            Request request = requestBuilder.build();

            // headers must not be null. An empty map skips rebuilding the request.
            if (!headers.isEmpty())
            {
                Request.Builder rebuilder = request.newBuilder();
                rebuilder.headers(getHeadersForRequest(request.headers(), headers));
                request = rebuilder.build();
            }

            OkHttpClient client = getClientForRequest(request);
            Response response = null;
            try
            {
                // execute blocks the calling thread, so this must not run on Android's main
                // thread.
                response = client.newCall(request).execute();
                onResponse(targetAccessor, fullUrl, response);
            }
            catch (IOException networkFail)
            {
                // Transport and read failures become the error. The result keeps whatever
                // onResponse had assigned before the failure.
                targetAccessor.error = networkFail;
            }
            finally
            {
                // success or fail, let's contemplate
                if (response != null)
                {
                    // The response is closed in every case, including when it is held by an
                    // OkNetworkError.
                    response.close();
                }
            }
            // end of try with response reporting

            if (DEBUG)
            {
                // DEBUG is read once from a system property when the class loads.
                logResponse(targetAccessor.result);
            }
            // end of if debug
        }
        // end of if
        return targetAccessor;
    }

    /**
     * @param request
     */
    public OkHttpClient getClientForRequest(Request request)
    {
        OkHttpClient client = getGlobalClient();
        // do we want timeout override?
        ComplexDuration duration = getTimeout(request.url().toString());
        // A new client is built for every request so that requestCache is attached. Timeouts are
        // only replaced when getTimeout differs from the shared client's read timeout. Example:
        // OkHttp's default read timeout is 10 s, which matches the default here, so only the cache
        // is set.
        if (client.readTimeoutMillis() != duration.timeUnit.toMillis(duration.quantity))
        {
            client = client.newBuilder().connectTimeout(duration.quantity, duration.timeUnit).
                    readTimeout(duration.quantity, duration.timeUnit).
                    writeTimeout(duration.quantity, duration.timeUnit).
                    cache(requestCache).
                    build();
        }
        else
        {
            client = client.newBuilder().cache(requestCache).build();
        }
        // end of if timeout changed
        return client;
    }

    @Override
    public void invalidateCache(String url)
    {
        // The url is stored as given and compared with HttpUrl.toString() in
        // enforceCacheRequirements.
        this.skipCacheForUrl.add(url);
    }

    public void logResponse(DataAccessor accessor)
    {
        if (accessor != null)
        {
            // Verbose level, tagged with the runtime class name, so subclasses log under their own
            // name.
            Log.v(getClass().getSimpleName(), accessor.toString());
        }
        // end of if we have something.
    }

    /**
     * Debug property, helps observe what's really getting sent down.
     */
    public static final boolean DEBUG = Boolean.parseBoolean(System.getProperty("com.priviza.debug.log_network_calls"));
}
