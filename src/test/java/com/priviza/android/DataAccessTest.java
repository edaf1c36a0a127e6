/*
 * Exercises several data-access pieces under Robolectric, each test standing alone. A local
 * HttpServer, started before and stopped after every test, records each request's method, raw
 * query, Authorization header and body in received and always answers 400 with an invalid_grant
 * error, so the request tests check only what was sent. The token tests build the auth facade from
 * a settings Bundle through facadeFor. The other tests work on small ContentProvider subclasses
 * registered with Robolectric, JSON accessors, MatrixCursors, map cursors and an XmlPullParser
 * reading inline XML.
 */
package com.priviza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import androidx.fragment.app.Fragment;

import com.mellatra.android.menu.FindCheapestOptionsFilter;
import com.priviza.android.action.ActionInfo;
import com.priviza.android.action.ContentProviderAction;
import com.priviza.android.action.EventImpl;
import com.priviza.android.auth.Oauth2AuthenticateFacade;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.DataSource;
import com.priviza.android.content.DataSourceLoader;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.content.SearchDelegate;
import com.priviza.android.data.RequestBuilderImpl;
import com.priviza.android.form.FormBundle;
import com.priviza.android.form.FormLoader;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.android.parse.PageParser;
import com.priviza.android.util.Alias;
import com.priviza.android.util.MapCursor;
import com.priviza.android.util.PublishFieldUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older framework's data access: token requests, the OkHttp executor, content provider
 * actions, search and detail delegates, accessor and map cursors, request urls, adapter views'
 * published fields and form loaders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataAccessTest {

    /** One request as the local server received it. */
    static final class ReceivedRequest {
        String method;
        /**
         * getRawQuery gives null when the url has no query string, which the token tests assert.
         */
        String query;
        /**
         * Null when the header was not sent, since getFirst returns null for a missing name.
         */
        String authorization;
        /**
         * The full request body, decoded as UTF-8 by readAll.
         */
        String body;
    }

    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    final List<ReceivedRequest> received = Collections.synchronizedList(new ArrayList<>());
    HttpServer server;
    String serverUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path maps to this handler; it reads the body to the end before answering, so each
        // recorded request is complete.
        server.createContext("/", exchange -> {
            ReceivedRequest request = new ReceivedRequest();
            request.method = exchange.getRequestMethod();
            request.query = exchange.getRequestURI().getRawQuery();
            request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            request.body = readAll(exchange.getRequestBody());
            received.add(request);
            // A fixed error reply; no test here depends on a successful answer.
            byte[] answer = "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent up front, so exactly answer.length bytes must follow before
            // close.
            exchange.sendResponseHeaders(400, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The real port is known only after binding, since 0 was requested.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once and frees its port before the next test.
        server.stop(0);
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
     */
    static String readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * The Bundle holds the client id and secret, token url and grant type; a null grantType is
     * stored as a null value under its key.
     */
    static Oauth2AuthenticateFacade facadeFor(String tokenUrl, String grantType) {
        Bundle settings = new Bundle();
        settings.putString("client_id", "app");
        settings.putString("client_secret", "app-secret");
        settings.putString("url", tokenUrl);
        settings.putString("grant_type", grantType);
        Oauth2AuthenticateFacade facade = new Oauth2AuthenticateFacade();
        // The facade is configured only through its token's onCreate, so it is ready for
        // onAuthenticate when returned.
        facade.token.onCreate(settings);
        return facade;
    }

    @Test
    public void passwordGrantSendsTheCredentialsInTheBodyNotTheUrl() {
        Oauth2AuthenticateFacade facade = facadeFor(serverUrl + "/oauth/token", "password");
        // Username and password travel as query parameters of the login Uri; the test checks where
        // they end up in the token request.
        Uri login = Uri.parse("content://com.priviza.test.auth/login").buildUpon()
                .appendQueryParameter("username", "ann@example.com")
                .appendQueryParameter("password", "blue sky 7")
                .build();

        // The call completes before returning, since the assertions read received right after it
        // without waiting.
        facade.onAuthenticate(null, new OkRequestExecutor(), login);

        assertEquals(1, received.size());
        ReceivedRequest request = received.get(0);
        assertEquals("POST", request.method);
        // A null raw query shows nothing, credentials included, was appended to the token url.
        assertNull(request.query);
        assertTrue(request.body, request.body.contains("grant_type=password"));
        // Form encoding turns @ into %40 and spaces into +, so these checks show the body is
        // form-url-encoded.
        assertTrue(request.body, request.body.contains("username=ann%40example.com"));
        assertTrue(request.body, request.body.contains("password=blue+sky+7"));
    }

    @Test
    public void defaultGrantSendsTheClientHeaderAsAHeader() {
        // A null grant type takes the path that sends the client id and secret as a Basic
        // Authorization header.
        Oauth2AuthenticateFacade facade = facadeFor(serverUrl + "/oauth/token", null);

        facade.onAuthenticate(null, new OkRequestExecutor(), Uri.parse("content://com.priviza.test.auth/login"));

        assertEquals(1, received.size());
        // Base64 of "app:app-secret".
        assertEquals("Basic YXBwOmFwcC1zZWNyZXQ=", received.get(0).authorization);
        assertNull(received.get(0).query);
    }

    @Test
    public void requestParametersGoIntoTheUrlOnce() {
        // LinkedHashMap keeps insertion order, which the expected query string depends on.
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("store", "5");
        parameters.put("q", "two words");

        // store=5 is both in the url and in parameters, yet the expected query holds it once; the
        // space in q becomes %20 here, not the + of a form body.
        new OkRequestExecutor().doRequest(serverUrl + "/menu?store=5", null, MethodEnum.GET,
                parameters, Collections.emptyMap());

        assertEquals(1, received.size());
        assertEquals("store=5&q=two%20words", received.get(0).query);
    }

    /** Accepts every insert as row 7 and reports two rows for every update. */
    public static class ItemsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Appends id 7 to the uri it was given, so an insert into .../items returns .../items/7.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 7); }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 2; }
    }

    @Test
    public void contentProviderActionReportsInsertsAndUpdates() {
        // Registers the provider under the authority used by the action uris below.
        Robolectric.setupContentProvider(ItemsProvider.class, "com.priviza.test.items");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The event carries only the activity; fragment and the third argument are null.
        EventImpl event = new EventImpl(activity, (Fragment) null, null);

        ContentProviderAction insert = new ContentProviderAction();
        // The last path segment names the operation: the provider must have received .../items
        // without insert, as the returned .../items/7 shows.
        insert.onInitialize("content://com.priviza.test.items/items/insert");
        // The outcome comes back as rows of name and value, column 0 the name and column 1 the
        // value.
        Cursor inserted = insert.doOperationInBackground(event);
        assertTrue(inserted != null && inserted.moveToFirst());
        assertEquals("uri", inserted.getString(0));
        assertEquals("content://com.priviza.test.items/items/7", inserted.getString(1));

        ContentProviderAction update = new ContentProviderAction();
        update.onInitialize("content://com.priviza.test.items/items/update");
        Cursor updated = update.doOperationInBackground(event);
        // moveToPosition(1) succeeding means the update cursor has at least two rows, with
        // rows_updated in the second.
        assertTrue(updated != null && updated.moveToPosition(1));
        assertEquals("rows_updated", updated.getString(0));
        // The count 2 returned by ItemsProvider.update reads back as a string.
        assertEquals("2", updated.getString(1));
    }

    @Test
    public void searchDelegateLoadsItsQuery() {
        SearchDelegate search = new SearchDelegate() { };
        // uri and query are set directly as fields, with no host screen.
        search.uri = Uri.parse("content://com.priviza.test.items/items");
        search.query = "cat";

        search.loadContent();

        // isLoading is true right after loadContent.
        assertTrue(search.isLoading());
        // The search text is added to the uri as the q parameter.
        assertEquals("cat", search.getAdjustedUri(null).getQueryParameter("q"));
    }

    @Test
    public void floatColumnWithoutANumberReadsAsNaN() throws Exception {
        // Each JSON object becomes a row and its keys become the columns.
        DataAccessorCursor cursor = new DataAccessorCursor(
                new JSONDataAccessor(new JSONArray("[{\"price\":\"2.5\"},{\"price\":\"free\"}]")));

        assertTrue(cursor.moveToFirst());
        int price = cursor.getColumnIndex("price");
        // A numeric string parses: "2.5" reads as 2.5f, compared with zero tolerance.
        assertEquals(2.5f, cursor.getFloat(price), 0f);
        assertTrue(cursor.moveToNext());
        // "free" is not a number, and getFloat gives NaN rather than throwing or returning 0.
        assertTrue(Float.isNaN(cursor.getFloat(price)));
        // Two objects, so exactly two rows.
        assertFalse(cursor.moveToNext());
    }

    @Test
    public void cheapestOptionIsTheLowestEvenBelowTheBound() throws Exception {
        List<String> ids = new ArrayList<>();
        // The filter writes the ids of the options it picks into the list it was given.
        FindCheapestOptionsFilter filter = new FindCheapestOptionsFilter(ids);

        // Costs -1 and -0.5: the lowest is -1, so only a is kept and getOptionsCost gives -1.
        filter.accept(new JSONDataAccessor(new JSONObject(
                "{\"options\":[{\"id\":\"a\",\"cost\":-1},{\"id\":\"b\",\"cost\":-0.5}]}")));

        assertEquals(Collections.singletonList("a"), ids);
        assertEquals(-1d, filter.getOptionsCost(), 0d);
    }

    @Test
    public void mapCursorGivesThePagesPublishedFields() {
        // The page publishes the name column under the key item_name.
        Page page = new Page();
        page.setPublishedFields(Collections.singletonList(new Alias("name", "item_name")));
        Layout layout = new Layout();
        layout.setPage(page);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", "Latte");
        // A cursor over the single map, moved to its first row before extraction.
        Cursor cursor = MapCursor.create(item);
        cursor.moveToFirst();

        // Reads the name column from the cursor's current row and stores it in the Bundle under
        // its alias item_name.
        Bundle fields = PublishFieldUtil.extractFields(layout, cursor);

        assertEquals("Latte", fields.getString("item_name"));
    }

    /** A data source that is also a provider; keeps the selection it was queried with. */
    public static class DetailSource extends ContentProvider implements DataSource {
        /**
         * Set by query and read by the test through loader.dataSource.
         */
        String selection;
        /**
         * Returns null; the assertion on selection shows the loader reached the source through
         * query.
         */
        @Override public Cursor getData(Context context) { return null; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            this.selection = selection;
            return new MatrixCursor(new String[] {"id"});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void detailDelegateQueriesAProviderSourceWithThePageIdentifier() {
        Page page = new Page();
        page.setName("item_detail");
        // A Uri holding only a class name; the loader's dataSource turns out to be a DetailSource,
        // so the name selects the class.
        DetailDelegate detail = new DetailDelegate(Uri.parse(DetailSource.class.getName()));
        // The context is set as a field because no host screen supplies one.
        detail.context = RuntimeEnvironment.getApplication();
        detail.setPage(page);

        DataSourceLoader loader = (DataSourceLoader) detail.onCreateDelegateLoader(detail.getId(), null);
        // Runs the background load on the test thread.
        loader.onLoadInBackground();

        // The page's name arrives as the selection string.
        assertEquals("item_detail", ((DetailSource) loader.dataSource).selection);
    }

    @Test
    public void variablesInARelativePathAreReplacedInPlace() {
        RequestBuilderImpl builder = new RequestBuilderImpl();
        // ${store} marks a variable filled from the cursor column of the same name.
        builder.setBaseUrl("/stores/${store}/menu");
        MatrixCursor store = new MatrixCursor(new String[] {"store"});
        store.addRow(new Object[] {"5"});
        // The cursor must sit on a row before values can be read from it.
        store.moveToFirst();

        builder.replaceVariablesInPath(store);

        // The variable is replaced where it stands with 5 from the store column, and the rest of
        // the path is unchanged.
        assertEquals("/stores/5/menu", builder.getUrl());
    }

    @Test
    public void adapterViewActionsGetTheAdapterViewsPublishedFields() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The publish list belongs to the adapter view, while the action is declared separately
        // under actions.
        parser.setInput(new StringReader("<adapter-view id=\"items\">"
                + "<cells><cell id=\"item\"/></cells>"
                + "<publish><param key=\"id\" as=\"item_id\"/></publish>"
                + "<actions><action id=\"open\"/></actions>"
                + "</adapter-view>"));
        // Moves the parser onto the opening adapter-view tag before reading starts.
        parser.nextTag();

        AdapterViewInfo adapterView = (AdapterViewInfo) new PageParser<>().readAdapterView(
                RuntimeEnvironment.getApplication(), parser, new Page());

        // The action is reached through the first cell's layout, yet it carries the adapter view's
        // publish list: id as item_id.
        ActionInfo open = adapterView.cellsInfo.cells.get(0).layout.getActionMap().get("open");
        assertEquals(Collections.singletonList(new Alias("id", "item_id")), open.publishFields);
    }

    @Test
    public void cancelledFormLoadLeavesTheDeliveredCursorOpen() {
        // loadData builds a new one-row cursor on each call, which the final assertNotSame relies
        // on.
        FormLoader loader = new FormLoader(RuntimeEnvironment.getApplication(), 0) {
            @Override
            public Cursor loadData() {
                MatrixCursor steps = new MatrixCursor(new String[] {"step"});
                steps.addRow(new Object[] {"address"});
                return steps;
            }
        };
        // The first load, kept as the result already handed out.
        FormBundle delivered = (FormBundle) loader.loadInBackground();

        // As a content change forcing a reload does.
        loader.cancelLoad();

        // The delivered cursor stays open after cancelLoad.
        assertFalse(delivered.getData().isClosed());
        // A later load yields a different cursor, so the two results never share one.
        assertNotSame(delivered.getData(), ((FormBundle) loader.loadInBackground()).getData());
    }
}
