/*
 * Checks screen, view and action pieces under Robolectric, each test building its subject
 * directly, often with a nested helper: a ListActivity subclass that records the delegate its
 * specs see, a marker Display class, and a ContentProvider answering a profile query. Two tests
 * change shared state, an entry in Noise.cushionTypes and the payment state machine, and undo it
 * in finally so later tests do not inherit it. Timed behaviour is driven with shadowOf(...).idle
 * or idleFor on the main looper instead of real waits, except the image test, which polls while a
 * local socket server answers once.
 */
package com.priviza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Xml;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mellatra.android.widget.ShackCam;
import com.priviza.android.action.EventImpl;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.form.FormBundle;
import com.priviza.android.form.FormDelegate$SimpleFormLoader;
import com.priviza.android.form.TextFrameLayout;
import com.priviza.android.function.PostExecuteConsumer;
import com.priviza.android.image.Amp;
import com.priviza.android.image.ContextSpeaker;
import com.priviza.android.image.CushionEntry;
import com.priviza.android.image.DefaultImageBinder;
import com.priviza.android.image.Noise;
import com.priviza.android.model.Page;
import com.priviza.android.model.SectionInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.parse.PageParser;
import com.priviza.android.view.AnimationLayer;
import com.priviza.extension.olo.basket.SubmitBasketAction;
import com.priviza.extension.olo.payment.PaymentManager;
import com.priviza.extension.olo.states.PaymentState;
import com.priviza.extension.olo.states.PaymentStateMachine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageAndViewTest {

    /** A list activity whose list fragment is not made, so it builds its own list delegate. */
    public static class OwnDelegateListActivity extends ListActivity {
        /**
         * Captured inside setupSpecs, compared with getListDelegate after create.
         */
        public ListDelegate delegateSeenBySpecs;

        @Override
        public CellListFragment onCreateListFragment() {
            // Returning null is the only change needed to take the path without a list fragment.
            return null;
        }

        @Override
        public Uri getContentUri() {
            // No provider is registered for this uri; the test checks only which delegate
            // setupSpecs sees.
            return Uri.parse("content://com.priviza.android.test.items");
        }

        @Override
        public void setupSpecs() {
            // Read before super.setupSpecs, so the value is the delegate that exists when the
            // specs are bound.
            delegateSeenBySpecs = getListDelegate();
            super.setupSpecs();
        }
    }

    /** A display named on a for-each-section element. */
    public static class ColumnDisplay implements SectionInfo.Display {
    }

    /** Answers the Olo profile query with one signed-in row. */
    public static class OloProfileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A single row whose authtoken column holds the only value the query returns.
            MatrixCursor profile = new MatrixCursor(new String[]{"authtoken"});
            profile.addRow(new Object[]{"token-1"});
            return profile;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void listActivityBindsSpecsWithTheDelegateItBuilt() {
        // The theme is set on the instance before create() so it is in place when onCreate builds
        // the screen.
        ActivityController<OwnDelegateListActivity> controller = Robolectric.buildActivity(OwnDelegateListActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // Only create() runs, so setupSpecs must already have happened within it.
        OwnDelegateListActivity activity = controller.create().get();

        assertNotNull(activity.delegateSeenBySpecs);
        assertEquals(activity.getListDelegate(), activity.delegateSeenBySpecs);
    }

    @Test
    public void simpleFormLoaderLoadsAnEmptyCursor() {
        // Constructed with 0 as its second argument; the load runs on the test thread.
        FormDelegate$SimpleFormLoader loader = new FormDelegate$SimpleFormLoader(RuntimeEnvironment.getApplication(), 0) {
        };

        FormBundle bundle = (FormBundle) loader.loadInBackground();

        // An empty cursor, not null: getCount is 0.
        assertEquals(0, bundle.getData().getCount());
    }

    @Test
    public void textFrameMadeInCodeHoldsItsText() {
        // Made in code with no attribute set, unlike inflation from XML.
        TextFrameLayout frame = new TextFrameLayout(RuntimeEnvironment.getApplication());

        frame.setText("42 Main Street");

        // Both getters return what setText stored.
        assertEquals("42 Main Street", frame.getDisplayText());
        assertEquals("42 Main Street", frame.getText());
    }

    @Test
    public void forEachSectionKeepsItsDisplay() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // cls gives a class's full name, and the parser creates an instance of it as the section's
        // display.
        parser.setInput(new StringReader("<list name=\"menu\"><sections>"
                + "<for-each-section list=\"groups\" cls=\"" + ColumnDisplay.class.getName() + "\"/>"
                + "</sections></list>"));

        Page page = new PageParser<>().parse(RuntimeEnvironment.getApplication(), parser);

        // The for-each-section becomes the first entry of sectionInfos.
        SectionInfo section = page.getSectionsInfo().sectionInfos.get(0);
        assertTrue(section.display instanceof ColumnDisplay);
    }

    @Test
    public void defaultBinderLoadsAnHttpImageIntoTheView() throws Exception {
        // A 1x1 PNG, served once over plain http from this machine.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Port 0 picks a free port, and try-with-resources closes the listening socket after the
        // assertion.
        try (ServerSocket server = new ServerSocket(0)) {
            // Serves exactly one connection, answering with HTTP/1.0 and a Content-Length so the
            // client reads a body of known length.
            Thread serving = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // Read the request up to its blank line.
                    int matched = 0;
                    // matched counts consecutive bytes of the CR LF CR LF that ends the headers,
                    // expecting CR at even counts and LF at odd ones; any other byte resets it, so
                    // a line end then a header letter goes 1, 2, 0.
                    while (matched < 4) {
                        int next = in.read();
                        // If the stream ends before the blank line, the reply is sent anyway.
                        if (next < 0) break;
                        matched = (next == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : 0;
                    }
                    OutputStream out = socket.getOutputStream();
                    // The headers are ASCII, and the empty line after Content-Length ends them.
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes("US-ASCII"));
                    out.write(png);
                    out.flush();
                } catch (Exception ignored) {
                    // The test's assertion reports a failed load.
                }
            });
            serving.start();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());

            // onBind only starts the load; the drawable appears later, through the main looper.
            new DefaultImageBinder().onBind(view, "http://127.0.0.1:" + server.getLocalPort() + "/logo.png");

            // Up to 500 rounds of 10 ms, about five seconds, each also running queued main-looper
            // work so a loaded image can be applied.
            for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(view.getDrawable());
        }
    }

    @Test
    public void shackCamReattachedBeforeItsPollKeepsOnePollingChain() {
        List<String> requests = new ArrayList<>();
        // Records each requested url instead of loading it, so the size of requests counts polls.
        Amp recordingAmp = new Amp() {
            @Override
            public void loadImageInto(String url, PostExecuteConsumer<Bitmap> target) {
                requests.add(url);
            }
        };
        // Makes a ContextSpeaker lookup yield recordingAmp; the entry is removed in finally.
        Noise.cushionTypes.put(ContextSpeaker.class, new CushionEntry<>(ContextSpeaker.class, speaker -> recordingAmp));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ShackCam cam = new ShackCam(activity, null);
            container.addView(cam);
            // idle runs only work due now, so the first request comes from attaching, not from a
            // delayed poll.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, requests.size());

            // Detached and attached again while the next poll is pending, as in list recycling.
            container.removeView(cam);
            container.addView(cam);
            shadowOf(Looper.getMainLooper()).idle();
            // Reattaching makes one more request at once, for 2 in all.
            assertEquals(2, requests.size());

            // Advancing by one TYPICAL_DELAY runs the pending poll; 3 rather than 4 means only one
            // polling chain is still scheduled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShackCam.TYPICAL_DELAY));
            assertEquals(3, requests.size());
        } finally {
            Noise.cushionTypes.remove(ContextSpeaker.class);
        }
    }

    /**
     * NATIVE graphics mode makes Canvas draw real pixels, which getPixel then reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void animationLayerDrawsEachEntrysBitmapAtItsOffsetAndScale() {
        AnimationLayer layer = new AnimationLayer(RuntimeEnvironment.getApplication());
        AnimationLayer.BitmapContainer entry = layer.new BitmapContainer();
        entry.bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        entry.bitmap.eraseColor(Color.RED);
        entry.currentX = 4;
        entry.currentY = 4;
        // A 2x2 bitmap drawn from offset 4 at three times its size spans 4 to 10 on each axis,
        // covering pixel (9,9) but not (2,2).
        entry.currentScale = 3;
        layer.bitmaps.add(entry);
        // A new ARGB bitmap starts fully transparent, so any pixel not drawn on stays TRANSPARENT.
        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        layer.draw(new Canvas(screen));

        assertEquals(Color.RED, screen.getPixel(9, 9));
        assertEquals(Color.TRANSPARENT, screen.getPixel(2, 2));
    }

    @Test
    public void animationLayerEntryLeavesTheLayerWhenItsAnimationEnds() {
        AnimationLayer layer = new AnimationLayer(RuntimeEnvironment.getApplication());
        AnimationLayer.BitmapContainer entry = layer.new BitmapContainer();
        layer.bitmaps.add(entry);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        // The entry listens to the animator; its end callback takes it out of layer.bitmaps.
        animator.addListener(entry);

        animator.start();
        // 500 ms of looper time is well past the 100 ms duration, so the end callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(layer.bitmaps.isEmpty());
    }

    @Test
    public void submitBasketSendsAFourDigitExpiryYear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the package name plus .authentication, where the profile query goes.
        Robolectric.buildContentProvider(OloProfileProvider.class).create(app.getPackageName() + ".authentication");
        // A shared singleton; reset in finally so the card state does not reach later tests.
        PaymentStateMachine payment = PaymentManager.getInstance().paymentStateMachine;
        // Card fields given as a JSON accessor; the remaining constructor arguments are -1 and
        // nulls.
        payment.moveToState(new PaymentState(new JSONDataAccessor(new JSONObject()
                .put("cardnumber", "4111111111111111")
                .put("expirymonth", "12")
                .put("expiryyear", "2027")
                .put("securitycode", "123")
                .put("zip", "10001")), -1, null, null, null));
        // doRequest is overridden to fail without sending, while the data built for the body stays
        // readable through getData.
        SubmitBasketAction action = new SubmitBasketAction() {
            @Override
            public RequestResult<DataAccessor> doRequest(Context context, RequestExecutor executor, RequestBuilder builder, ResolverProxy resolver) {
                // The body is read from the action; nothing is sent.
                return new RequestResult<>(new IllegalStateException("not sent"));
            }
        };
        try {
            // The run ends in the overridden failure; only the data built before the request is
            // checked.
            action.doOperationInBackground(new EventImpl(app));
        } finally {
            payment.reset();
        }

        // The year keeps all four digits as given, and the month passes through unchanged.
        assertEquals("2027", action.getData().getAsString("expiryyear"));
        assertEquals("12", action.getData().getAsString("expirymonth"));
    }
}
