/*
 * Gathers many unrelated static helpers that the app shares. They turn JSON, maps and data
 * accessors into Android cursors and read values back out of them, look up classes, fields and
 * methods by reflection, and walk view trees for fonts, accessibility, keyboards and layout rules.
 * Others parse HTTP cache and query data and build filter strings. The cursor helpers work
 * together: fromString, fromDataReader and fromJSONArray fill MatrixCursors through addNewRow,
 * while getValue and getValueAsDouble call ensureReadablePosition so a fresh cursor is read from
 * its first row, and several methods peel off CursorWrapper layers. The static Boolean fields and
 * the logger field cache an answer on first use and keep it for the rest of the process, so later
 * calls ignore the Context they pass. Many lookups log and return null, 0, an empty string or an
 * empty cursor instead of throwing.
 */
package androidx.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.PathParser;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.priviza.android.action.Action;
import com.priviza.android.action.EventImpl;
import com.priviza.android.bind.BindPassResult;
import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.AbstractDelegate;
import com.priviza.android.content.InstantAppResolverProxy;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.content.ResolverProxyImpl;
import com.mellatra.android.view.BackPressOnClickListener;
import com.priviza.android.cursor.ErrorCursor;
import com.priviza.android.db.TableCreator;
import com.priviza.android.form.FormRelative;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ComplexKeyAware;
import com.priviza.android.model.Page;
import com.priviza.android.net.ContentValuesDataAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.parse.Specs;
import com.priviza.android.script.Evaluator;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.MapCursor;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.android.view.AccessibilityGateway;
import com.priviza.android.view.CircuitryLayoutInflater;
import com.priviza.android.view.CircularImageViewFactory;
import com.priviza.android.widget.MerryGoRoundView;
import com.priviza.android.widget.ViewProxy;
import com.priviza.extension.olo.basket.ProductSearch;
import com.priviza.extension.olo.states.BasketState;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.codeless.internal.ViewHierarchy;
import com.facebook.internal.Utility;
import com.facebook.login.LoginLogger;
import com.facebook.share.internal.OpenGraphJSONUtility;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.ShareOpenGraphValueContainer;
import com.facebook.share.model.SharePhoto;
import com.fuzz.indicator.LayoutLogger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.instantapps.InstantApps;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers for cursors, reflection and views. The static fields below
 * are caches filled on first use.
 */
public class ViewGroupUtilsApi14 {
    /**
     * Filled by getLogger from the first usable context; later calls get this same instance
     * whatever context they pass.
     */
    public static LoginLogger logger;
    /**
     * Null until isWearable first runs, then holds whether the device reports the watch hardware
     * feature for the rest of the process.
     */
    public static Boolean watchFeature;
    /**
     * Cached the same way as watchFeature, filled on the first call to hasCnGoogleFeature.
     */
    public static Boolean cnGoogleFeature;
    public static Boolean featureFlag;

    /**
     * Copies the named keys of object into row in column order and adds it as one row.
     * JSONObject.NULL becomes "" and a missing key becomes null. A null object gives a row of
     * nulls.
     */
    public static void addNewRow(MatrixCursor matrixCursor, String[] columns, Object[] row, JSONObject object) {
        // row needs at least columns.length slots; fromJSON and fromJSONArray size it to the
        // column count, and fromJSONArray fills the same array again for every row.
        for (int i = 0; i < columns.length; i++) {
            Object opt = object != null ? object.opt(columns[i]) : null;
            if (JSONObject.NULL.equals(opt)) {
                row[i] = "";
            } else {
                row[i] = opt;
            }
        }
        matrixCursor.addRow(row);
    }

    /**
     * Copies each key of the accessor into contentValues by runtime type: Strings as they are, any
     * Number widened to Double (Integer 3 is stored as 3.0), and Booleans as they are. Null values
     * and any other type, such as nested objects, are skipped, so an entry already under such a
     * key keeps its old value.
     */
    public static void addToValues(DataAccessor dataAccessor, ContentValues contentValues) {
        String key;
        Object value;
        Iterator<String> itKeys = dataAccessor.keys();
        while (itKeys.hasNext()) {
            key = itKeys.next();
            value = dataAccessor.get(key);
            if (value instanceof String) {
                contentValues.put(key, (String) value);
            } else if (value instanceof Number) {
                contentValues.put(key, Double.valueOf(((Number) value).doubleValue()));
            } else if (value instanceof Boolean) {
                contentValues.put(key, (Boolean) value);
            }
        }
    }

    /**
     * True when both are the same reference, including both null; otherwise first.equals decides,
     * so a null first with a non-null second gives false.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Text that is not a number gives NaN instead of an exception, so callers must test with
     * Double.isNaN, because NaN never equals itself.
     */
    public static double asDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException unused) {
            return Double.NaN;
        }
    }

    /**
     * Only the direct children of the parent are touched, skipping view itself and any sibling
     * with the fixed_list_top id. A null view or a parent that is not a ViewGroup does nothing.
     */
    public static void assignSiblingAccessibility(View view, int importance) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                    View childAt = ((ViewGroup) parent).getChildAt(i);
                    if (childAt != view && childAt.getId() != com.priviza.android.R.id.fixed_list_top) {
                        childAt.setImportantForAccessibility(importance);
                    }
                }
            }
        }
    }

    /**
     * Resolves the page for this delegate's type from the bundle and, when its window info names a
     * back-press action id, stores the matching entry of bindPassResult.actions on the delegate.
     * invokeReplacementBackAction later runs whatever was stored here. A null bundle or a page
     * that does not resolve leaves the delegate unchanged.
     */
    public static void bindActivityTriggers(AbstractDelegate abstractDelegate, BindPassResult bindPassResult, Bundle bundle) {
        if (bundle != null) {
            Page resolvePage = Specs.resolvePage(bundle, abstractDelegate.getType());
            if (resolvePage != null) {
                String backPressActionId = resolvePage.getWindowInfo().backPressActionId;
                if (backPressActionId != null) {
                    abstractDelegate.setBackPressAction(bindPassResult.actions.get(backPressActionId));
                }
            }
        }
    }

    /**
     * Builds a two-column key/value cursor from alternating arguments: buildMap("a", "1", "b",
     * "2") gives the rows (a, 1) and (b, 2). Rule: the argument count must be even, because each
     * key reads the element after it.
     */
    public static Cursor buildMap(String... keysAndValues) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"}, keysAndValues.length / 2);
        int i = 0;
        while (i < keysAndValues.length) {
            matrixCursor.addRow(new Object[]{keysAndValues[i], keysAndValues[i + 1]});
            i += 2;
        }
        return matrixCursor;
    }

    /**
     * Gives the same cursor as buildMap for the same arguments.
     */
    public static Cursor buildMap1(String... keysAndValues) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"}, keysAndValues.length / 2);
        int i = 0;
        while (i < keysAndValues.length) {
            matrixCursor.addRow(new Object[]{keysAndValues[i], keysAndValues[i + 1]});
            i += 2;
        }
        return matrixCursor;
    }

    /**
     * Each byte becomes two lowercase hex digits, and a negative byte is formatted unsigned, so
     * the bytes 0x0f and (byte) 0xa0 give "0fa0". An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(String.format("%02x", Byte.valueOf(b)));
        }
        return stringBuffer.toString();
    }

    /**
     * Instant apps get an InstantAppResolverProxy and installed apps a ResolverProxyImpl; the
     * check runs on every call.
     */
    public static ResolverProxy create(Context context) {
        return InstantApps.isInstantApp(context) ? new InstantAppResolverProxy(context) : new ResolverProxyImpl(context);
    }

    /**
     * A parse failure or an array with no elements gives emptyCursor rather than null, so callers
     * can iterate without a null check. A non-empty array is exposed through a DataAccessorCursor
     * over a JSONDataAccessor, not turned into MatrixCursor rows as fromJSONArray does.
     */
    public static Cursor createDataReaderCursorFromString(String json) {
        try {
            JSONArray jSONArray = new JSONArray(json);
            return jSONArray.length() > 0 ? new DataAccessorCursor(new JSONDataAccessor(jSONArray)) : emptyCursor();
        } catch (Throwable unused) {
            return emptyCursor();
        }
    }

    /**
     * rules is a comma-separated list, each rule a keyword optionally followed by "-" and a
     * target name. Example: "below-label, parent_left". Targets go through getIdFromString, so an
     * unknown name becomes 0. Unknown keywords are ignored. A keyword that needs a target but has
     * no "-" part throws.
     */
    public static FormRelative.LayoutParams createLayoutParams(String rules, int width, int height) {
        int idFromString;
        FormRelative.LayoutParams layoutParams = new FormRelative.LayoutParams(width, height);
        for (String rule : rules.split(",")) {
            String[] parts = rule.split("-");
            // parts[0] is trimmed here and parts[1] inside getIdFromString, so spaces around
            // commas and dashes are allowed. Parts after the second are ignored, and rules must
            // not be null.
            switch (parts[0].trim()) {
                case "above":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.ABOVE, idFromString);
                    break;
                case "align_baseline":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, idFromString);
                    break;
                case "align_bottom":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, idFromString);
                    break;
                case "align_top":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, idFromString);
                    break;
                case "below":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.BELOW, idFromString);
                    break;
                case "center":
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case "center_horizontal":
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case "center_vertical":
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                case "left_of":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.LEFT_OF, idFromString);
                    break;
                case "parent_bottom":
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case "parent_left":
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case "parent_right":
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case "parent_top":
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case "right_of":
                    idFromString = getIdFromString(parts[1]);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, idFromString);
                    break;
            }
        }
        return layoutParams;
    }

    /**
     * Builds a keyframe at fraction with the same value type as the given one (float, int or
     * object) but no value set; the source keyframe's value is not carried over.
     */
    public static Keyframe createNewKeyframe(Keyframe keyframe, float fraction) {
        return keyframe.getType() == Float.TYPE ? Keyframe.ofFloat(fraction) : keyframe.getType() == Integer.TYPE ? Keyframe.ofInt(fraction) : Keyframe.ofObject(fraction);
    }

    /**
     * fontName is a file name under the app's assets/fonts folder, so "Bold.ttf" loads
     * assets/fonts/Bold.ttf. setFontUsingTag passes each TextView's tag here.
     */
    public static Typeface createTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    /**
     * Java picks this overload over the varargs one when exactly one argument follows the format.
     * Both forms log under the tag prefixed by getTag.
     */
    public static void d(String tag, String format, Object arg) {
        Log.d(getTag(tag), String.format(format, arg));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(getTag(tag), String.format(format, args));
    }

    /**
     * Walks the CursorWrapper chain from the outside in and stops as soon as a layer implements
     * ComplexKeyAware, returning false then. getValue uses this to decide whether a dotted key may
     * be looked up as a column at all.
     */
    public static boolean doesNotSupportsComplexKeys(Cursor cursor) {
        boolean complexKeyAware = cursor instanceof ComplexKeyAware;
        while (!complexKeyAware && (cursor instanceof CursorWrapper)) {
            cursor = ((CursorWrapper) cursor).getWrappedCursor();
            if (cursor instanceof ComplexKeyAware) {
                complexKeyAware = true;
            }
        }
        return !complexKeyAware;
    }

    /**
     * A cursor with no columns and no rows: ensureReadablePosition returns false for it and
     * getColumnIndex finds nothing, so the read helpers fall back to their defaults.
     */
    public static Cursor emptyCursor() {
        return new MatrixCursor(new String[0], 0);
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Base64.DEFAULT wraps lines and ends with a newline.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static String encodeUrlSafe(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // "-" and "_" replace "+" and "/", there are no line breaks, and padding is kept.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Null and empty cursors give false. A cursor already on a valid row keeps its position; only
     * one before the first row or past the last is moved to the first, so repeated reads through
     * getValue stay on the row a caller chose.
     */
    public static boolean ensureReadablePosition(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return false;
        }
        if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
            cursor.moveToFirst();
        }
        return true;
    }

    /**
     * The nested published-fields bundle is created only when absent, so an existing one and its
     * contents are kept. bundle must not be null.
     */
    public static void ensurePublishedFields(Bundle bundle) {
        if (bundle.getBundle(PublishFieldUtil.PUBLISHED_FIELDS) == null) {
            bundle.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, new Bundle());
        }
    }

    /**
     * Only the " AND " separator quotes the value, after applying format with String.format when
     * format is non-empty. Example: ("5", " AND ", "%s%%") gives "'5%'", and ("5", " AND ", null)
     * gives "'5'". With any other separator the value comes back unchanged. getParametersAsString
     * picks the separator and so decides whether quoting happens.
     */
    public static String escape(String value, String separator, String format) {
        if (" AND ".equals(separator)) {
            if (!TextUtils.isEmpty(format)) {
                value = "'" + String.format(format, value) + "'";
            } else {
                value = "'" + value + "'";
            }
        }
        return value;
    }

    /**
     * A TextView gives its own text. A ViewGroup gives the text of its direct TextView children
     * only, each followed by one space, so children "A" and "B" give "A B ". Deeper descendants
     * and any other view give an empty string.
     */
    public static String extractText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb = new StringBuilder(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            int i = 0;
            while (i < ((ViewGroup) view).getChildCount()) {
                View childAt = ((ViewGroup) view).getChildAt(i);
                if (childAt instanceof TextView) {
                    sb.append(((TextView) childAt).getText().toString());
                    sb.append(" ");
                }
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Searches declared fields of any visibility, from the runtime class up through its
     * superclasses, and returns the first match, so a subclass field hides a parent field with the
     * same name. Returns null when no class declares it; setField and getField then fail on that
     * null and catch the failure.
     */
    public static Field findField(Object target, String name) {
        for (Class<?> superclass = target.getClass(); superclass != null; superclass = superclass.getSuperclass()) {
            try {
                return superclass.getDeclaredField(name);
            } catch (NoSuchFieldException unused) {
                if (superclass.getName().equals("java.lang.Object") || superclass.getSuperclass() == null) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Looks for the class in Validator's package under properNoun of name. Failure is stored in
     * requestResult.error rather than thrown.
     */
    public static void loadAsNestedClass(String name, RequestResult<Class> requestResult) {
        try {
            requestResult.result = Class.forName(Validator.class.getPackage().getName() + "." + StringUtil.properNoun(name));
        } catch (ClassNotFoundException e) {
            requestResult.error = e;
        }
    }

    /**
     * Writes only when Log.isLoggable allows VERBOSE for this tag, so the message is dropped
     * unless that tag's level is enabled on the device.
     */
    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    /**
     * Gated the same way as logVerbose, at WARN level.
     */
    public static void logWarn(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    /**
     * Maps a field type name to the class name of the widget that shows it; any other type string
     * falls through to EditText. type must not be null.
     */
    public static String mapToClassName(String type) {
        return type.equals("date") ? CalendarView.class.getName() : type.equals("time") ? DatePicker.class.getName() : type.equals("check_box") ? CheckBox.class.getName() : (type.equals("multi_select") || type.equals("choice")) ? Spinner.class.getName() : type.equals("image") ? ImageView.class.getName() : type.equals("switch") ? Switch.class.getName() : type.equals("custom") ? TextView.class.getName() : EditText.class.getName();
    }

    /**
     * leftEdge and rightEdge hold the left and right edges of the placed views, and limit is what
     * they are compared against. While the left edge is above 0, a view at or past limit is moved
     * to end at the left edge, and the left edge moves left by the view's width. Otherwise, while
     * the right edge is below limit, a view lying entirely left of 0 is moved to start at the right
     * edge, and the right edge grows by its width. A view that does not qualify stays where it is
     * and is logged.
     */
    public static void moveIntoEmptySpace(ViewProxy viewProxy, AtomicReference<Float> leftEdge, AtomicReference<Float> rightEdge, float limit) {
        float x = viewProxy.getX();
        if (leftEdge.get().floatValue() > 0.0f) {
            if (x >= limit) {
                if (MerryGoRoundView.DEBUG_MESSAGES) {
                    Logger.getGlobal().log("Moving View with X of " + x);
                }
                // Example: leftEdge 100 and width 40 put the view at x 60, and the next line
                // lowers leftEdge to 60, so the next moved view lands just left of this one.
                viewProxy.setX(leftEdge.get().floatValue() - viewProxy.getWidth());
                leftEdge.set(Float.valueOf(Math.min(leftEdge.get().floatValue(), viewProxy.getX())));
                return;
            }
            Logger.getGlobal().log("We need something off the left, but this won't do: " + x);
            return;
        }
        if (rightEdge.get().floatValue() < limit) {
            // A view qualifies only when it lies wholly left of 0, meaning x below 0 and x plus
            // width at or below 0. Example: x -50 with width 40 qualifies; x -30 with width 40
            // does not.
            if (x >= 0.0f || viewProxy.getWidth() + x > 0.0f) {
                Logger.getGlobal().log("Too far to the right to be of use: " + x);
                return;
            }
            // Example: rightEdge 500 and width 40 put the view at x 500, and rightEdge becomes
            // 540.
            viewProxy.setX(rightEdge.get().floatValue());
            rightEdge.set(Float.valueOf(viewProxy.getX() + viewProxy.getWidth()));
        }
    }

    /**
     * First tries the public no-argument constructor. Any Exception from it falls through to a
     * public static getInstance() called with no arguments. Errors, such as a failed class
     * initializer, are logged and rethrown rather than swallowed. When neither path gives an
     * object, the failure is logged and null is returned.
     */
    public static <T> T newInstance(Class<T> cls) {
        T instance = null;
        try {
            try {
                instance = cls.newInstance();
                if (instance == null) {
                    Log.e("Circuitry", "Cannot create instance of Class: " + cls);
                }
                return instance;
            } catch (Exception unused) {
            }
            try {
                Method method = cls.getMethod("getInstance");
                if (Modifier.isStatic(method.getModifiers())) {
                    instance = (T) method.invoke(null);
                }
            } catch (Exception unused2) {
            }
        } catch (Error e) {
            Log.e("Circuitry", "Cannot create instance of Class: " + cls);
            throw e;
        }
        if (instance == null) {
            Log.e("Circuitry", "Cannot create instance of Class: " + cls);
        }
        return instance;
    }

    /**
     * A name containing "/" is never loaded and, like a null or unknown name, gives null with a
     * log line. A loaded class is created through newInstance(Class), so its getInstance fallback
     * applies. Errors while loading are logged and rethrown.
     */
    public static <T> T newInstance(String className) {
        Class<?> cls = null;
        if (className != null) {
            try {
                if (!className.contains("/")) {
                    cls = Class.forName(className);
                }
            } catch (Exception unused) {
                Logger.getGlobal().log("Cannot load any Class with the name " + className);
                return null;
            } catch (Error e) {
                Logger.getGlobal().log("Cannot load any Class with the name " + className);
                throw e;
            }
        }
        if (cls != null) {
            return (T) newInstance(cls);
        }
        Logger.getGlobal().log("Cannot load any Class with the name " + className);
        return null;
    }

    /**
     * Looks up the public constructor that matches parameterTypes exactly and calls it with args.
     * Any Throwable, including one thrown by the constructor itself, is logged and gives null.
     */
    public static <T> T newInstance(String className, Class[] parameterTypes, Object... args) {
        try {
            return (T) Class.forName(className).getConstructor(parameterTypes).newInstance(args);
        } catch (Throwable unused) {
            Log.e("Circuitry", "Cannot create Class: " + className);
            return null;
        }
    }

    /**
     * Works like the name-based form, but with the class already resolved.
     */
    public static <T> T newInstance(Class<? extends T> cls, Class[] parameterTypes, Object... args) {
        try {
            return cls.getConstructor(parameterTypes).newInstance(args);
        } catch (Throwable unused) {
            Log.e("Circuitry", "Cannot create Class: " + cls.getName());
            return null;
        }
    }

    /**
     * Pairs alternating arguments into a HashMap. Keys pass through String.valueOf, so a null key
     * becomes the text "null", and a repeated key keeps its last value. Rule: the argument count
     * must be even.
     */
    public static Map<String, Object> newObjectMap(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * String-only form of newObjectMap. Keys are stored as given, so a null key stays null, and a
     * repeated key keeps its last value.
     */
    public static Map<String, String> newStringMap(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Takes the first number-like run in price and parses it with the current locale's
     * NumberFormat. Example in a US locale: "$1,234.50" gives 1234.5. No match or a failed parse
     * gives 0.
     */
    public static double normalizePrice(String price) {
        try {
            // The pattern accepts leading signs and digit groups split by commas or dots, so any
            // text around the number, such as a currency symbol, is skipped.
            Matcher matcher = Pattern.compile("[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?", Pattern.MULTILINE).matcher(price);
            return matcher.find() ? NumberFormat.getNumberInstance(Utility.getCurrentLocale()).parse(matcher.group(0)).doubleValue() : 0.0d;
        } catch (ParseException unused) {
            return 0.0d;
        }
    }

    /**
     * Builds and returns the exception without throwing it; callers must throw the result
     * themselves.
     */
    public static RuntimeException onEmptyRequest(CharSequence source, CharSequence handler) {
        return new IllegalArgumentException(((Object) source) + " did not provide any sort of request information.\n If this was intentional, please contact the development team with details about your project's needs - it is very likely that the " + ((Object) handler) + " is not able to meet them at this time. If this message is appearing incorrectly, you may disregard it safely.");
    }

    /**
     * Turns response headers into a Volley cache entry whose expiry times are absolute epoch
     * milliseconds. no-cache or no-store returns null, so the response is not cached. With
     * Cache-Control "max-age=60, stale-while-revalidate=30", softTtl is now+60000 and ttl is
     * now+90000. With must-revalidate or proxy-revalidate the stale window is dropped and ttl
     * equals softTtl. A directive number that does not parse is ignored and stays 0.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse networkResponse) {
        boolean mustRevalidate;
        long maxAge;
        long lastModified;
        long finalExpire;
        long staleWhileRevalidate;
        long now = System.currentTimeMillis();
        Map<String, String> headers = networkResponse.headers;
        String dateHeader = headers.get("Date");
        long serverDate = dateHeader != null ? parseDateAsEpoch(dateHeader) : 0L;
        String cacheControl = headers.get("Cache-Control");
        long softExpire = 0;
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",", 0);
            mustRevalidate = false;
            maxAge = 0;
            staleWhileRevalidate = 0;
            for (String token : tokens) {
                String directive = token.trim();
                if (directive.equals("no-cache") || directive.equals("no-store")) {
                    return null;
                }
                if (directive.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(directive.substring(8));
                    } catch (Exception unused) {
                    }
                } else if (directive.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(directive.substring(23));
                    } catch (Exception unused2) {
                    }
                } else if (directive.equals("must-revalidate") || directive.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        } else {
            mustRevalidate = false;
            maxAge = 0;
            staleWhileRevalidate = 0;
        }
        String expiresHeader = headers.get("Expires");
        long serverExpires = expiresHeader != null ? parseDateAsEpoch(expiresHeader) : 0L;
        String lastModifiedHeader = headers.get("Last-Modified");
        if (lastModifiedHeader != null) {
            lastModified = parseDateAsEpoch(lastModifiedHeader);
        } else {
            lastModified = 0;
        }
        String serverEtag = headers.get("ETag");
        if (cacheControl != null) {
            long maxAgeExpire = now + (maxAge * 1000);
            finalExpire = mustRevalidate ? maxAgeExpire : maxAgeExpire + (staleWhileRevalidate * 1000);
            softExpire = maxAgeExpire;
        } else {
            finalExpire = 0;
            // Expires is used only when Date parsed and Expires is not before it; parseDateAsEpoch
            // returns 0 on failure, which turns this branch off. Example: Date T and Expires T
            // plus 120 seconds set both softTtl and ttl to now+120000.
            if (serverDate > 0 && serverExpires >= serverDate) {
                softExpire = now + (serverExpires - serverDate);
                finalExpire = softExpire;
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = networkResponse.allHeaders;
        return entry;
    }

    /**
     * Returns the value of the first charset parameter of Content-Type, or defaultCharset when
     * there is none. Example: "text/html; charset=UTF-8" gives "UTF-8". The parameter name must be
     * exactly "charset".
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Parses HTTP dates made of a day name, day, month name, year, time and zone, in GMT with
     * English names. A new formatter is built on each call. A failure is logged and gives 0, which
     * parseCacheHeaders treats as a missing header.
     */
    public static long parseDateAsEpoch(String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            VolleyLog.e(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0L;
        }
    }

    /**
     * Example: columns name and city with the term ab give "(name LIKE 'ab' OR city LIKE 'ab')". No
     * wildcards are added, so the caller supplies any "%". An empty column list gives "()", and a
     * null term is appended as the text null.
     */
    public static StringBuilder partialSearchClause(String term, List<TableCreator.Column> columns) {
        StringBuilder sb = new StringBuilder("(");
        // quotes are doubled so the term stays inside the SQL literal
        String escaped = term != null ? term.replace("'", "''") : null;
        Iterator<TableCreator.Column> it = columns.iterator();
        while (it.hasNext()) {
            sb.append(it.next().name).append(" LIKE '").append(escaped).append('\'');
            if (it.hasNext()) {
                sb.append(" OR ");
            }
        }
        return sb.append(")");
    }

    /**
     * With atEnd set, any entry with the same id is removed first. If the list's last item has a
     * null accept, cellInfo replaces it; otherwise cellInfo is appended. Rule: the list must not be
     * empty at that point, because the last item is read without a check. Without atEnd, an entry
     * with the same id is replaced in place, or cellInfo is inserted at the front.
     */
    public static void placeInList(CellInfo cellInfo, List<CellInfo> list, boolean atEnd) {
        String id = cellInfo.id;
        int idIndex = -1;
        if (id != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(list.get(i).id)) {
                    idIndex = i;
                    break;
                }
            }
        }
        if (atEnd) {
            if (idIndex != -1) {
                list.remove(idIndex);
            }
            if ((list.isEmpty() ? null : list.get(list.size() - 1)).accept == null) {
                list.set(list.size() - 1, cellInfo);
                return;
            } else {
                list.add(cellInfo);
                return;
            }
        }
        if (idIndex != -1) {
            list.set(idIndex, cellInfo);
        } else {
            list.add(0, cellInfo);
        }
    }

    /**
     * Only direct children that are TextInputLayouts with an attached EditText get the hint;
     * nested layouts are not searched.
     */
    public static void propagateTextInputLayoutHint(ViewGroup viewGroup, CharSequence hint) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) childAt;
                if (textInputLayout.getEditText() != null) {
                    textInputLayout.setHint(hint);
                }
            }
        }
    }

    /**
     * Finds the toolbar by id in the activity and installs it as the support action bar, but only
     * for an AppCompatActivity. Its navigation button is then tied to a back-press listener. A
     * null activity or a missing toolbar does nothing.
     */
    public static void registerSupportActionBar(Activity activity) {
        Toolbar toolbar = (Toolbar) (activity != null ? activity.findViewById(com.mellatra.theme.R.id.toolbar) : null);
        if (toolbar != null && (activity instanceof AppCompatActivity)) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new BackPressOnClickListener());
        }
    }

    /**
     * The toolbar is searched for in the fragment's own view, while the action bar is set on its
     * host activity. requireActivity throws when the fragment is not attached, so call this only
     * after attachment; a null fragment view does nothing.
     */
    public static void registerSupportActionBar(CellListFragment cellListFragment) {
        FragmentActivity activity = cellListFragment.requireActivity();
        View view = cellListFragment.getView();
        Toolbar toolbar = (Toolbar) (view != null ? view.findViewById(com.mellatra.theme.R.id.toolbar) : null);
        if (toolbar != null && (activity instanceof AppCompatActivity)) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new BackPressOnClickListener());
        }
    }

    /**
     * Replaces each "${PACKAGE_NAME}" with the app's package name, so "${PACKAGE_NAME}.files"
     * becomes the package name followed by ".files". A null context, empty text, or text without
     * "PACKAGE_NAME" comes back unchanged.
     */
    public static String resolvePackageName(Context context, String text) {
        return (context == null || TextUtils.isEmpty(text) || !text.contains("PACKAGE_NAME")) ? text : text.replace("${PACKAGE_NAME}", context.getPackageName());
    }

    public static int resolveResource(Context context, String reference) {
        if (reference == null || !reference.startsWith("@")) {
            return 0;
        }
        String[] parts = reference.split("@|/");
        return getResourceId(context, parts[2], parts[1]);
    }

    /**
     * Sets a field of any visibility on target, searching superclasses through findField. A
     * missing field makes findField return null, and that failure, like any access error, is
     * printed and not rethrown. A null name does nothing.
     */
    public static void setField(String name, Object target, Object value) {
        if (name != null) {
            try {
                Field field = findField(target, name);
                field.setAccessible(true);
                field.set(target, value);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Recurses through every ViewGroup and applies typeface to each TextView leaf; other leaf
     * views are left alone.
     */
    public static void setFont(View view, Typeface typeface) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setFont(((ViewGroup) view).getChildAt(i), typeface);
            }
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    /**
     * Recurses like setFont, but each TextView's tag names its font file under assets/fonts,
     * loaded through createTypeface. A TextView without a tag keeps its font, and a load failure
     * is only printed. Each visited view, groups included, then gets its content description set
     * through the shared AccessibilityGateway, which is created on first use.
     */
    public static void setFontUsingTag(View view) {
        if (view instanceof ViewGroup) {
            for (Integer num = 0; num.intValue() < ((ViewGroup) view).getChildCount(); num = Integer.valueOf(num.intValue() + 1)) {
                setFontUsingTag(((ViewGroup) view).getChildAt(num.intValue()));
            }
        } else if (view instanceof TextView) {
            String fontName = (String) ((TextView) view).getTag();
            if (fontName != null) {
                try {
                    ((TextView) view).setTypeface(createTypeface(view.getContext(), fontName));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        if (AccessibilityGateway.instance == null) {
            AccessibilityGateway.instance = new AccessibilityGateway();
        }
        AccessibilityGateway.instance.setContentDescriptionUsingTag(view);
    }

    /**
     * Completes the task with tresult when status succeeded; otherwise fails it with an
     * ApiException that carries status.
     */
    public static <TResult> void setResultOrApiException(Status status, TResult tresult, TaskCompletionSource<TResult> taskCompletionSource) {
        if (status.isSuccess()) {
            taskCompletionSource.setResult(tresult);
        } else {
            taskCompletionSource.setException(new ApiException(status));
        }
    }

    /**
     * Asks for the soft keyboard on view. Null arguments do nothing, and an IllegalStateException
     * from getSystemService counts as having no input method manager.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager;
        if (context == null || view == null) {
            return;
        }
        try {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (IllegalStateException unused) {
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * dialogRef works as a one-dialog slot. compareAndSet installs and shows the new dialog only
     * when the slot is empty, so a second call while one is showing shows nothing;
     * hideProgressDialog empties the slot. A ProgressDialog is still built when the slot is taken,
     * but it is never shown.
     */
    public static void showProgressDialog(Context context, AtomicReference<ProgressDialog> dialogRef, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (dialogRef.compareAndSet(null, progressDialog)) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Throws when the calling thread's looper is not the main looper, which includes a thread with
     * no looper at all.
     */
    public static void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    /**
     * Converts Open Graph share values to org.json values recursively. Null becomes
     * JSONObject.NULL; Strings, Booleans, Doubles, Floats, Integers and Longs pass through;
     * objects become JSONObjects over their bundle keys; Lists become JSONArrays. A photo gives
     * null when no processor is given and otherwise an object holding its url, so the processor is
     * only checked, never called. Other types throw IllegalArgumentException, and a photo without
     * a web URL throws FacebookException.
     */
    public static Object toJSONValue(Object obj, OpenGraphJSONUtility.PhotoJSONProcessor photoJSONProcessor) throws JSONException {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if ((obj instanceof String) || (obj instanceof Boolean) || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Integer) || (obj instanceof Long)) {
            return obj;
        }
        if (obj instanceof SharePhoto) {
            if (photoJSONProcessor == null) {
                return null;
            }
            Uri imageUrl = ((SharePhoto) obj).getImageUrl();
            if (!Utility.isWebUri(imageUrl)) {
                throw new FacebookException("Only web images may be used in OG objects shared via the web dialog");
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("url", imageUrl.toString());
                return jSONObject;
            } catch (JSONException e) {
                throw new FacebookException("Unable to attach images", e);
            }
        }
        if (obj instanceof ShareOpenGraphObject) {
            ShareOpenGraphValueContainer shareOpenGraphValueContainer = (ShareOpenGraphObject) obj;
            JSONObject jSONObject2 = new JSONObject();
            for (String key : shareOpenGraphValueContainer.bundle.keySet()) {
                jSONObject2.put(key, toJSONValue(shareOpenGraphValueContainer.bundle.get(key), photoJSONProcessor));
            }
            return jSONObject2;
        }
        if (!(obj instanceof List)) {
            throw new IllegalArgumentException("Invalid object found for JSON serialization: " + obj.toString());
        }
        JSONArray jSONArray = new JSONArray();
        for (Object element : (List) obj) {
            jSONArray.put(toJSONValue(element, photoJSONProcessor));
        }
        return jSONArray;
    }

    /**
     * Before O_MR1 the authority is read from ContentProvider's private mAuthority field. From
     * O_MR1 on, or when that read fails or finds null, a name is built instead: the package name,
     * a dot, then the provider's simple class name with "Content" and "Provider" removed and
     * passed to separateCamelCase with "_".
     */
    public static String getAuthority(ContentProvider contentProvider) {
        String authority = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Field declaredField = ContentProvider.class.getDeclaredField("mAuthority");
                declaredField.setAccessible(true);
                authority = declaredField.get(contentProvider).toString();
            }
        } catch (Throwable unused) {
        }
        return authority == null ? contentProvider.getContext().getPackageName() + "." + StringUtil.separateCamelCase(contentProvider.getClass().getSimpleName().replace("Content", "").replace("Provider", ""), "_") : authority;
    }

    /**
     * A loaded basket wins, and its "id" is returned even when absent. The pending id is used only
     * when there is no basket and StringUtil.isUsable accepts it; otherwise the result is null.
     */
    public static String getBasketId(BasketState basketState) {
        DataAccessor dataAccessor = basketState.basket;
        return dataAccessor != null ? dataAccessor.getAsString("id") : StringUtil.isUsable(basketState.pendingBasketId) ? basketState.pendingBasketId : null;
    }

    /**
     * A class that cannot be found prints the exception and gives null. The cast to Class<?
     * extends T> is unchecked, so a class of another type comes back as it is.
     */
    public static <T> Class<? extends T> getClassForName(String className) {
        try {
            return (Class<? extends T>) Class.forName(className);
        } catch (ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks from the outermost cursor inward through up to 70 CursorWrapper layers. An ErrorCursor
     * layer is moved to its first row before its error is read; any other layer is checked for a
     * Throwable under the "error" extras key. The walk stops at the first error or the first layer
     * that is not a wrapper. Only when 70 wrappers pass without an error is an
     * IllegalStateException returned instead of null.
     */
    public static Throwable getError(Cursor cursor) {
        int i = 0;
        Throwable error = null;
        while (error == null && cursor != null && i < 70) {
            Bundle extras = cursor.getExtras();
            if (cursor instanceof ErrorCursor) {
                cursor.moveToFirst();
                error = ((ErrorCursor) cursor).getError();
            } else if (extras != null && extras.containsKey("error")) {
                Serializable serializable = extras.getSerializable("error");
                if (serializable instanceof Throwable) {
                    error = (Throwable) serializable;
                }
            }
            if (!(cursor instanceof CursorWrapper)) {
                break;
            }
            i++;
            cursor = ((CursorWrapper) cursor).getWrappedCursor();
        }
        return (error != null || i < 70) ? error : new IllegalStateException("There seems to be an excessively complex error in this code.");
    }

    /**
     * The key puts the process id in the upper 32 bits and the lock's identity hash in the lower
     * bits, followed by suffix when suffix is non-empty. Example: pid 5, hash 9 and suffix "x" give
     * "21474836489x".
     */
    public static String getEventKey(PowerManager.WakeLock wakeLock, String suffix) {
        String key = String.valueOf(((long) android.os.Process.myPid() << 32) | System.identityHashCode(wakeLock));
        String nonNullSuffix = TextUtils.isEmpty(suffix) ? "" : suffix;
        if (nonNullSuffix.length() != 0) {
            return key.concat(nonNullSuffix);
        }
        return new String(key);
    }

    /**
     * path is a dotted path followed field by field from obj. Any missing field or access failure
     * is logged and gives null.
     */
    public static <T> T getField(Object obj, String path) {
        Object value;
        try {
            for (String name : path.split("\\.")) {
                Field field = findField(obj, name);
                field.setAccessible(true);
                obj = field.get(obj);
            }
            value = obj;
        } catch (Throwable unused) {
            Logger.getGlobal().log("Cannot access field at path: " + path);
            value = null;
        }
        return (T) value;
    }

    /**
     * Returns the nearest ancestor that is an instance of cls, or null when there is none, since
     * cls.cast(null) gives null. The view itself is not tested.
     */
    public static <T> T getFirstAncestorOfType(View view, Class<T> cls) {
        ViewParent parent = view.getParent();
        while (parent != null && !cls.isInstance(parent)) {
            parent = parent.getParent();
        }
        return cls.cast(parent);
    }

    /**
     * Maps a trimmed rule target name to a fixed view id; any other name gives 0. "editText" maps
     * to the id named text.
     */
    public static int getIdFromString(String name) {
        switch (name.trim()) {
            case "editText":
                return com.priviza.android.R.id.text;
            case "right_icon":
                return com.priviza.android.R.id.right_icon;
            case "left_icon":
                return com.priviza.android.R.id.left_icon;
            case "label":
                return com.priviza.android.R.id.label;
            case "info":
                return com.priviza.android.R.id.info;
            default:
                return 0;
        }
    }

    /**
     * Wraps layoutInflater in an inflater that carries a CircularImageViewFactory as its Factory2,
     * then wraps that one again and returns the outer wrapper. The factory is set before the outer
     * wrapper is made.
     */
    public static LayoutInflater getInstance(LayoutInflater layoutInflater) {
        Context context = layoutInflater.getContext();
        LayoutInflater inflater = new CircuitryLayoutInflater(layoutInflater, context);
        inflater.setFactory2(new CircularImageViewFactory());
        return new CircuitryLayoutInflater(inflater, context);
    }

    /**
     * Returns the ancestor just below the first parent of type cls, or the view itself when its
     * direct parent already matches. When maxDepth parent steps pass without a match, the original
     * view is returned. When the root is reached, the topmost parent is returned, which is null for
     * a detached view. maxDepth must be between 0 and 70.
     */
    public static <R extends View, P extends ViewParent> R getLastViewBeforeType(View view, Class<P> cls, int maxDepth) {
        if (maxDepth < 0 || maxDepth > 70) {
            throw new IllegalArgumentException("It's not safe to read so many layers of the view hierarchy.Please provide a more reasonable value than \"" + maxDepth + "\" for the third parameter to this method.");
        }
        Object result = view;
        ViewParent previous = null;
        ViewParent parent = view.getParent();
        int depth = 0;
        while (parent != null) {
            // Example: with maxDepth 0, a view that has a parent is returned at once, before any
            // ancestor is tested.
            if (depth == maxDepth) {
                return (R) result;
            }
            if (cls.isInstance(parent)) {
                if (previous != null) {
                    result = previous;
                }
                return (R) result;
            }
            previous = parent;
            parent = parent.getParent();
            depth++;
        }
        return (R) previous;
    }

    /**
     * Parses the text and applies the same instant-app scheme rewrite as the Uri overload.
     */
    public static Uri getLinkUri(Context context, String link) {
        return getLinkUri(context, Uri.parse(link));
    }

    /**
     * Builds a filter string from entries, grouped by parent id, or by the entry's own id when it
     * has no parent. parents holds the parent entries and supplies their multi_select flag. With
     * the separator " AND ", multi-select groups become "key in (...)" and values are quoted
     * through escape. With any other separator, groups become "key=..." and values go in unquoted.
     * Groups are kept in a HashMap, so the order of the clauses in the result is not fixed.
     */
    public static String getParametersAsString(Map<String, ContentValues> parents, Map<String, ContentValues> entries, String separator) {
        HashMap<String, StringBuilder> groups = new HashMap<>();
        // In " AND " mode a multi-select group opens as "key in (" and is closed with ")" at the
        // end; otherwise it opens as "key=". A single-select group starts as the key followed by
        // the entry's operation, "=" when absent.
        String operator = separator.equals(" AND ") ? " in (" : "=";
        boolean multiSelect = false;
        for (ContentValues entry : entries.values()) {
            String groupKey = entry.getAsString("parent_id");
            String operation = entry.getAsString("operation");
            if (operation == null) {
                operation = "=";
            }
            boolean hasParent;
            if (TextUtils.isEmpty(groupKey)) {
                groupKey = entry.getAsString("id");
                multiSelect = entry.containsKey("multi_select") && entry.getAsInteger("multi_select").intValue() == 1;
                hasParent = false;
            } else {
                // Rule: an entry with a parent_id needs parents to hold that parent with a
                // multi_select value. Otherwise this line throws.
                multiSelect = parents.get(groupKey).getAsInteger("multi_select").intValue() == 1;
                hasParent = true;
            }
            String where = entry.getAsString("where");
            // A where clause is either an expression, compiled and evaluated with no arguments, or
            // text whose variables are filled from this entry's values.
            if (Evaluator.isExpression(where)) {
                where = (String) Evaluator.compile(where).operation.doOperation(new Object[0]);
            } else if (!TextUtils.isEmpty(where)) {
                where = VariableUtil.replaceInString(where, entry);
            }
            StringBuilder sb = groups.get(groupKey);
            if (sb == null) {
                if (multiSelect) {
                    sb = new StringBuilder(groupKey + operator);
                } else {
                    // The first entry of a single-select group that has a where clause stores that
                    // clause as the whole group, and nothing else is appended for it.
                    if (!TextUtils.isEmpty(where)) {
                        groups.put(groupKey, new StringBuilder(where));
                        continue;
                    }
                    sb = new StringBuilder(groupKey + operation);
                }
                groups.put(groupKey, sb);
            }
            String id = entry.getAsString("id");
            String value = entry.getAsString("value");
            if (multiSelect) {
                if (Boolean.parseBoolean(value)) {
                    // Each selected option, one whose value parses as true, adds its id plus a
                    // comma; the last comma is removed in the final pass.
                    sb.append(escape(id, separator, operation)).append(",");
                }
            } else if (hasParent) {
                // For a child of a single-select parent only a selected child counts, and it
                // replaces what the group holds, so the last selected child wins. A where clause
                // replaces the whole group, and a where of "clear" empties it.
                if (Boolean.parseBoolean(value)) {
                    if (!TextUtils.isEmpty(where)) {
                        sb.delete(0, sb.length());
                        if (!"clear".equalsIgnoreCase(where)) {
                            sb.append(where);
                        }
                    } else {
                        String childId = entry.getAsString("id");
                        if ("clear".equalsIgnoreCase(childId)) {
                            sb.delete(0, sb.length());
                        } else {
                            // Keeps the text up to and including the first "=" and appends the
                            // child id. Example with separator ",": group "type=a" and a selected
                            // child "b" become "type=b".
                            int iIndexOf = sb.indexOf("=") + 1;
                            if (iIndexOf != sb.length()) {
                                sb.delete(iIndexOf, sb.length());
                            }
                            sb.append(escape(childId, separator, operation));
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(value)) {
                // A plain entry appends its own value, passed through escape with the entry's
                // format. Example: id "color", value "red" and separator " AND " give
                // "color='red'".
                sb.append(escape(value, separator, entry.getAsString("format")));
            }
        }
        String result = "";
        for (StringBuilder group : groups.values()) {
            String string = group.toString();
            // Groups left empty, or ending in "=" or "(" because nothing was selected, are
            // dropped. The last separator is cut off at the end, so one group "color='red'" comes
            // back without " AND ".
            if (!string.isEmpty() && !string.endsWith("=") && !string.endsWith("(")) {
                if (group.lastIndexOf(",") == group.length() - 1) {
                    group.deleteCharAt(group.length() - 1);
                    if (separator.equals(" AND ")) {
                        group.append(")");
                    }
                }
                result = result + group.toString() + separator;
            }
        }
        return result.length() > 0 ? result.substring(0, result.length() - separator.length()) : result;
    }

    /**
     * Edit mode gets a LayoutBridgeLogger; otherwise a NoOpLogger.
     */
    public static LayoutLogger.Logger getPreferred(boolean inEditMode) {
        return inEditMode ? new LayoutLogger.LayoutBridgeLogger() : new LayoutLogger.NoOpLogger();
    }

    /**
     * levels counts the steps above the view: 1 searches from the direct parent, 2 from the
     * grandparent, and so on. Rule: the hierarchy must be at least that many levels deep, since a
     * null parent on the way throws. The result is null when that ancestor is not a View.
     */
    public static View getRelative(View view, int levels, int id) {
        ViewParent parent = view.getParent();
        for (int i = 0; i < levels - 1; i++) {
            parent = parent.getParent();
        }
        if (parent instanceof View) {
            return ((View) parent).findViewById(id);
        }
        return null;
    }

    /**
     * Looks the name up as a resource of the given type in the app's own package. A null name, or
     * a name the platform cannot find, gives 0.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (name != null) {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        return 0;
    }

    /**
     * Queries the locations URI with id and ui_allowed=true as query parameters and moves to the
     * first row before returning. Rule: the query must return a cursor, because it is used without
     * a null check.
     */
    public static Cursor getRestaurantWithId(ResolverProxy resolverProxy, String id) {
        Cursor cursor = resolverProxy.query(resolverProxy.makeUri("locations").buildUpon().appendQueryParameter("id", id).appendQueryParameter("ui_allowed", "true").build(), "detail");
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Puts a fixed prefix before tag; d and i log under the result.
     */
    public static String getTag(String tag) {
        return "TransportRuntime." + tag;
    }

    /**
     * Returns the first non-empty value for key across the cursors, in order. When none has one,
     * the result for the last cursor is returned, which may be "" or null; no cursors at all gives
     * "".
     */
    public static String getValue(String key, Cursor... cursors) {
        String value = "";
        for (Cursor cursor : cursors) {
            value = getValue(key, cursor);
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        return value;
    }

    /**
     * Reads key as a double from the first cursor that has the column, after moving that cursor to
     * a readable row. A cursor whose read throws is logged and skipped. When no cursor has the
     * column, 0.0 is returned, so a missing value and a stored zero look the same.
     */
    public static Double getValueAsDouble(String key, Cursor... cursors) {
        Double defaultValue = Double.valueOf(0.0d);
        for (Cursor cursor : cursors) {
            if (cursor != null) {
                ensureReadablePosition(cursor);
                try {
                    int columnIndex = cursor.getColumnIndex(key);
                    if (columnIndex != -1) {
                        return Double.valueOf(cursor.getDouble(columnIndex));
                    }
                } catch (Throwable unused) {
                    Logger.getGlobal().log("Error reading value for key: " + key);
                }
            }
        }
        return defaultValue;
    }

    public static String getVendorId(BasketState basketState) {
        DataAccessor dataAccessor = basketState.basket;
        return dataAccessor != null ? dataAccessor.getAsString("vendorid") : StringUtil.isUsable(basketState.pendingRestaurantId) ? basketState.pendingRestaurantId : null;
    }

    /**
     * Maps MethodEnum by ordinal to the same Volley method code, with anything else giving GET.
     * Reordering the MethodEnum constants changes which HTTP method is sent.
     */
    public static int getVolleyCode(MethodEnum methodEnum) {
        switch (methodEnum.ordinal()) {
            case 1:
                return Request.Method.POST;
            case 2:
                return Request.Method.PUT;
            case 3:
                return Request.Method.DELETE;
            case 4:
                return Request.Method.HEAD;
            case 5:
                return Request.Method.OPTIONS;
            case 6:
                return Request.Method.TRACE;
            case 7:
                return Request.Method.PATCH;
            default:
                return Request.Method.GET;
        }
    }

    /**
     * A missing ConnectivityManager counts as connected. With wifiOrMobile, some Wi-Fi or mobile
     * network must be connected. Without wifiOrMobile, any active network info is enough, whether
     * or not it is connected.
     */
    public static boolean hasActiveNetworkConnection(Context context, boolean wifiOrMobile) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = true;
        if (connectivityManager != null) {
            if (wifiOrMobile) {
                boolean wifiConnected = false;
                boolean mobileConnected = false;
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                        wifiConnected = true;
                    }
                    if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                        mobileConnected = true;
                    }
                }
                connected = wifiConnected || mobileConnected;
            } else {
                connected = connectivityManager.getActiveNetworkInfo() != null;
            }
        }
        return connected;
    }

    /**
     * Hides the keyboard for the focused view; a null activity or no focused view does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View currentFocus;
        if (activity == null || (currentFocus = activity.getCurrentFocus()) == null) {
            return;
        }
        hideKeyboard(activity, currentFocus);
    }

    /**
     * getAndSet empties the slot before dismissing, so a second call finds null and does nothing.
     * A dialog with no window is dropped without dismiss, and an IllegalArgumentException from
     * dismiss is swallowed.
     */
    public static void hideProgressDialog(AtomicReference<ProgressDialog> dialogRef) {
        ProgressDialog dialog = dialogRef.getAndSet(null);
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException unused) {
        }
    }

    /**
     * Info-level log under the tag prefixed by getTag.
     */
    public static void i(String tag, String message) {
        Log.i(getTag(tag), message);
    }

    /**
     * Runs the back-press action that bindActivityTriggers stored, wrapping the activity, fragment
     * and bundle in an event, and returns true. Returns false when none is stored, so the caller
     * can fall back to its own back handling.
     */
    public static boolean invokeReplacementBackAction(AppCompatActivity appCompatActivity, Fragment fragment, AbstractDelegate abstractDelegate, Bundle bundle) {
        Action backPressAction = abstractDelegate.getBackPressAction();
        if (backPressAction == null) {
            return false;
        }
        backPressAction.onAction(new EventImpl(appCompatActivity, fragment, bundle));
        return true;
    }

    /**
     * True for the TypedValue types that hold a packed color int, from TYPE_FIRST_COLOR_INT to
     * TYPE_LAST_COLOR_INT inclusive.
     */
    public static boolean isColorType(int type) {
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Also true on the thread whose id is 1, whatever its looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread().getId() == 1 || Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A TextView counts as sensitive when it is a password field, when its text without whitespace
     * passes the card-number check, when its input type equals the person-name, postal-address,
     * phone or email constant, or when its text is an email address. Any other kind of view is not
     * sensitive.
     */
    public static boolean isSensitiveUserData(View view) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;
        if (textView.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            return true;
        }
        String text = ViewHierarchy.getTextOfView(textView).replaceAll("\\s", "");
        int length = text.length();
        // Luhn check for text that looks like a card number
        boolean isCardNumber = false;
        // Only 12 to 19 characters are checked, and any non-digit ends the check as not a card.
        // From the right, every second digit is doubled; 4111111111111111 sums to 30, a multiple
        // of 10, so it counts as a card number.
        if (length >= 12 && length <= 19) {
            int sum = 0;
            boolean doubled = false;
            boolean digitsOnly = true;
            for (int i = length - 1; i >= 0; i--) {
                int digit = text.charAt(i);
                if (digit < '0' || digit > '9') {
                    digitsOnly = false;
                    break;
                }
                digit -= '0';
                if (doubled) {
                    digit *= 2;
                    if (digit > 9) {
                        // For a doubled value from 10 to 18, digit % 10 + 1 equals its digit sum,
                        // so 14 becomes 5.
                        digit = digit % 10 + 1;
                    }
                }
                sum += digit;
                doubled = !doubled;
            }
            isCardNumber = digitsOnly && sum % 10 == 0;
        }
        if (isCardNumber || textView.getInputType() == InputType.TYPE_TEXT_VARIATION_PERSON_NAME || textView.getInputType() == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS || textView.getInputType() == InputType.TYPE_CLASS_PHONE) {
            return true;
        }
        if (textView.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
            return true;
        }
        String textOfView = ViewHierarchy.getTextOfView(textView);
        return textOfView != null && textOfView.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(textOfView).matches();
    }

    /**
     * The package manager is asked only on the first call; after that the answer cached in
     * watchFeature is returned, whichever context is passed.
     */
    public static boolean isWearable(Context context) {
        if (watchFeature == null) {
            watchFeature = Boolean.valueOf(context.getPackageManager().hasSystemFeature("android.hardware.type.watch"));
        }
        return watchFeature.booleanValue();
    }

    /**
     * True for a watch running below API N, or one that reports the cn.google feature and runs
     * below O.
     */
    public static boolean isWearableWithoutPlayStore(Context context) {
        return isWearable(context) && (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) || (hasCnGoogleFeature(context) && !PlatformVersion.isAtLeastO()));
    }

    public static Uri make(Context context, String name) {
        return Uri.parse("content://" + context.getPackageName() + "." + name);
    }

    /**
     * Same as fromDataReader(accessor, false), so array cursors are left before their first row.
     */
    public static Cursor fromDataReader(DataAccessor dataAccessor) {
        return fromDataReader(dataAccessor, false);
    }

    /**
     * JSON arrays and objects become row cursors, and moveToFirst moves them to the first row. Maps
     * use MapCursor. Other accessors are wrapped in a DataAccessorCursor. A null accessor gives
     * null.
     */
    public static Cursor fromDataReader(DataAccessor dataAccessor, boolean moveToFirst) {
        Cursor cursor;
        if (dataAccessor instanceof JSONDataAccessor) {
            JSONDataAccessor jSONDataAccessor = (JSONDataAccessor) dataAccessor;
            if (dataAccessor.isArray()) {
                // An array accessor becomes one row per element through fromJSONArray, which never
                // returns null.
                cursor = fromJSONArray(jSONDataAccessor.array);
                if (cursor != null && moveToFirst) {
                    cursor.moveToFirst();
                }
            } else {
                JSONObject jSONObject = jSONDataAccessor.object;
                if (jSONObject != null) {
                    cursor = fromJSON(jSONObject, moveToFirst);
                } else {
                    cursor = emptyCursor();
                }
            }
        } else if (dataAccessor instanceof MapDataAccessor) {
            // Map-backed accessors ignore moveToFirst.
            cursor = MapCursor.create((Map) ((MapDataAccessor) dataAccessor).data);
        } else {
            if (dataAccessor != null) {
                Logger.getGlobal().log("Cannot convert " + dataAccessor.getClass().getName() + " to a Cursor. Wrapping a Cursor around it instead.");
                cursor = new DataAccessorCursor(dataAccessor);
            } else {
                Log.e("Circuitry", "Cannot convert an empty reader to a Cursor");
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Gives one row, with the keys in the object's iteration order as columns. With moveToFirst set
     * the cursor is positioned on that row.
     */
    public static Cursor fromJSON(JSONObject object, boolean moveToFirst) {
        // An object with no keys gives a cursor with no columns and one empty row.
        Iterator<String> itKeys = object.keys();
        String[] columns = new String[object.length()];
        int i = 0;
        while (itKeys.hasNext()) {
            columns[i] = itKeys.next();
            i++;
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns, 1);
        addNewRow(matrixCursor, columns, new Object[columns.length], object);
        if (moveToFirst) {
            matrixCursor.moveToFirst();
        }
        return matrixCursor;
    }

    /**
     * Column names come only from the first element's keys: later objects missing a key get null
     * there, extra keys are dropped, and an element that is not an object gives a row of nulls.
     * When the first element is not an object, every element goes as it is into a single column
     * named "value". A null or empty array gives emptyCursor.
     */
    public static Cursor fromJSONArray(JSONArray jSONArray) {
        Cursor cursor;
        if (jSONArray != null && jSONArray.length() > 0) {
            JSONObject first = jSONArray.optJSONObject(0);
            Object[] row;
            String[] columns;
            if (first != null) {
                columns = new String[first.length()];
                Iterator<String> itKeys = first.keys();
                int i = 0;
                while (itKeys.hasNext()) {
                    columns[i] = itKeys.next();
                    i++;
                }
                row = new Object[first.length()];
            } else {
                columns = new String[]{"value"};
                row = new Object[1];
            }
            MatrixCursor matrixCursor = new MatrixCursor(columns, jSONArray.length());
            cursor = matrixCursor;
            for (int i = 0; i < jSONArray.length(); i++) {
                if (first == null) {
                    row[0] = jSONArray.opt(i);
                    matrixCursor.addRow(row);
                } else {
                    addNewRow(matrixCursor, columns, row, jSONArray.optJSONObject(i));
                }
            }
        } else {
            cursor = emptyCursor();
        }
        return cursor;
    }

    /**
     * Picks the parser by the first character: "[" goes to fromJSONArray, and "{" goes to fromJSON
     * without moving to the row. Other text, empty text and any parse failure, which is printed,
     * give null.
     */
    public static Cursor fromString(String json) {
        if (!TextUtils.isEmpty(json)) {
            if (json.startsWith("[")) {
                try {
                    return fromJSONArray(new JSONArray(json));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else {
                if (json.startsWith("{")) {
                    try {
                        return fromJSON(new JSONObject(json), false);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Reads key through getValue and wraps it as a JSON array accessor when it starts with "[".
     * Otherwise, including when the key is missing, an accessor over a new empty array is
     * returned, so callers never get null.
     */
    public static DataAccessor getList(String key, Cursor... cursors) {
        String value = getValue(key, cursors);
        if (value != null && value.startsWith("[")) {
            return new JSONDataAccessor(value);
        }
        return new JSONDataAccessor(new JSONArray());
    }

    /**
     * Synchronized so the cached logger is built only once. A null context falls back to the SDK's
     * application context; when both are null, null is returned and nothing is cached.
     */
    public static synchronized LoginLogger getLogger(Context context) {
        if (context == null) {
            context = FacebookSdk.getApplicationContext();
        }
        if (context == null) {
            return null;
        }
        if (logger == null) {
            logger = new LoginLogger(context, FacebookSdk.getApplicationId());
        }
        return logger;
    }

    /**
     * Runs a ProductSearch built from contentValues over the "products" reader of dataAccessor,
     * then closes the search's open array; an EmptyStackException from that close is ignored. The
     * matches are read from "found" in the search's backing accessor.
     */
    public static DataAccessor getMatch(DataAccessor dataAccessor, ContentValues contentValues) {
        ProductSearch productSearch = new ProductSearch(new ContentValuesDataAccessor(contentValues));
        dataAccessor.getReader("products").search(productSearch);
        try {
            productSearch.backing.endArray();
        } catch (EmptyStackException unused) {
        }
        return productSearch.backing.accessor().getReader("found");
    }

    /**
     * First looks for a public method taking exactly parameterType, trying each class in order.
     * Then it tries each interface parameterType directly declares, so superclasses of
     * parameterType are not tried. A null parameterType matches by name alone. Exceptions are only
     * counted for the log.
     */
    public static <T> Method getMethod(String name, Class<T> parameterType, Class... classes) {
        if (parameterType == null) {
            return getMethodByName(name, classes);
        }
        Method method = null;
        ArrayList<Exception> exceptions = new ArrayList<>();
        for (Class owner : classes) {
            try {
                method = owner.getMethod(name, parameterType);
                break;
            } catch (Exception e) {
                exceptions.add(e);
            }
        }
        if (method == null) {
            // fall back to the interfaces of the parameter type
            search:
            for (Class owner : classes) {
                for (Class<?> parameterInterface : parameterType.getInterfaces()) {
                    try {
                        method = owner.getMethod(name, parameterInterface);
                        break search;
                    } catch (Exception e) {
                        exceptions.add(e);
                    }
                }
            }
        }
        if (!exceptions.isEmpty() && method == null) {
            Logger.getGlobal().log("AccessUtil -- failed to find method with name: " + name);
            Log.v("Circuitry", "AccessUtil -- number of exceptions thrown: " + exceptions.size());
        }
        return method;
    }

    /**
     * Returns the first public method, inherited ones included, whose name matches, trying the
     * classes in order. Parameters are ignored, so with overloads the method returned depends on
     * the order getMethods lists them, which Java does not fix.
     */
    public static Method getMethodByName(String name, Class... classes) {
        for (Class cls : classes) {
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Splits the raw query on "&" and "=" itself. Names are decoded and values stay encoded. A
     * repeated name keeps its first position but its last value: "a=1&b&a=2" gives a="2" and
     * b=null. Opaque URIs and URIs without a query give an empty map, and the result is
     * unmodifiable. An empty query gives one entry with an empty name and a null value.
     */
    public static Map<String, String> getMostRecentValuesOfQueryParameters(Uri uri) {
        String name;
        String value;
        if (uri.isOpaque()) {
            return Collections.emptyMap();
        }
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery == null) {
            return Collections.emptyMap();
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        int start = 0;
        do {
            int end = encodedQuery.indexOf('&', start);
            if (end == -1) {
                end = encodedQuery.length();
            }
            int equals = encodedQuery.indexOf('=', start);
            // An "=" past this pair's "&", or none at all, means the pair has a name but no value.
            if (equals > end || equals == -1) {
                name = encodedQuery.substring(start, end);
                value = null;
            } else {
                name = encodedQuery.substring(start, equals);
                value = encodedQuery.substring(equals + 1, end);
            }
            linkedHashMap.put(Uri.decode(name), value);
            start = end + 1;
        } while (start < encodedQuery.length());
        return Collections.unmodifiableMap(linkedHashMap);
    }

    public static String getOrderId(BasketState basketState) {
        DataAccessor dataAccessor = basketState.order;
        return dataAccessor != null ? dataAccessor.getAsString("id") : StringUtil.isUsable(basketState.pendingOrderId) ? basketState.pendingOrderId : null;
    }

    /**
     * Gives "" for a null cursor, a missing column, a dotted key on a cursor chain without a
     * ComplexKeyAware layer, or a failed read, which is logged. A column holding SQL NULL gives
     * whatever getString returns for it. First the cursor is moved to a readable row if it is off
     * the rows.
     */
    public static String getValue(String key, Cursor cursor) {
        if (cursor == null) {
            return "";
        }
        ensureReadablePosition(cursor);
        String value = "";
        try {
            int columnIndex = (key.contains(".") && doesNotSupportsComplexKeys(cursor)) ? -1 : cursor.getColumnIndex(key);
            if (columnIndex != -1) {
                value = cursor.getString(columnIndex);
            }
        } catch (Throwable unused) {
            Logger.getGlobal().log("Error reading value for key: " + key);
        }
        return value;
    }

    /**
     * Hides the keyboard attached to view's window. An IllegalStateException from getSystemService
     * means nothing is done.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager;
        try {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (IllegalStateException unused) {
            inputMethodManager = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resolves a validator class from spec. When CLASS_PATTERN matches, group 1 is the class name
     * and group 2 an argument; otherwise spec itself is the class name. A name with a dot after
     * its first character is tried first as the full spec, then in the validator package; a bare
     * name is tried in the reverse order. The class is created with its no-argument constructor
     * and given group 2. If that throws, including when the pattern did not match, initialization
     * is retried with null. Failures are logged and give null.
     */
    public static Validator create(String spec) {
        if (spec == null) {
            return null;
        }
        Matcher matcher = Evaluator.CLASS_PATTERN.matcher(spec);
        String className = matcher.find() ? matcher.group(1) : spec;
        RequestResult requestResult = new RequestResult();
        if (className.indexOf('.') > 0) {
            try {
                requestResult.result = Class.forName(spec);
            } catch (ClassNotFoundException unused) {
            }
            if (requestResult.result == null) {
                loadAsNestedClass(className, requestResult);
            }
        } else {
            loadAsNestedClass(className, requestResult);
            if (requestResult.result == null) {
                try {
                    requestResult.result = Class.forName(spec);
                } catch (ClassNotFoundException unused2) {
                }
            }
        }
        if (requestResult.result == null && requestResult.error != null) {
            Logger.getGlobal().log(requestResult.error);
        }
        Object validatorClass = requestResult.result;
        Validator validator = null;
        if (validatorClass != null) {
            try {
                validator = (Validator) ((Class) validatorClass).newInstance();
                try {
                    validator.onInitializeValidator(matcher.group(2));
                } catch (Throwable unused3) {
                    try {
                        validator.onInitializeValidator(null);
                    } catch (Throwable th) {
                        Logger.getGlobal().log(th);
                    }
                }
            } catch (Throwable th2) {
                Logger.getGlobal().log(th2);
            }
        }
        return validator;
    }

    /**
     * Only inside an instant app is an app: scheme rewritten to https, keeping the rest of the
     * URI; otherwise uri is returned as it is.
     */
    public static Uri getLinkUri(Context context, Uri uri) {
        return (InstantApps.isInstantApp(context) && "app".equals(uri.getScheme())) ? uri.buildUpon().scheme("https").build() : uri;
    }

    /**
     * Strips every CursorWrapper layer and returns the accessor when the innermost cursor is a
     * DataAccessorCursor, otherwise null.
     */
    public static DataAccessor unwrapCursor(Cursor cursor) {
        while (cursor instanceof CursorWrapper) {
            cursor = ((CursorWrapper) cursor).getWrappedCursor();
        }
        if (cursor instanceof DataAccessorCursor) {
            return ((DataAccessorCursor) cursor).accessor;
        }
        return null;
    }

    /**
     * Strips every CursorWrapper layer; a cursor that is not a wrapper, or null, is returned as it
     * is.
     */
    public static Cursor unwrapToInnermostCursor(Cursor cursor) {
        while (cursor instanceof CursorWrapper) {
            cursor = ((CursorWrapper) cursor).getWrappedCursor();
        }
        return cursor;
    }

    /**
     * Returns fallback only when value is null; empty strings and zeros are kept.
     */
    public static <T> T guarantee(T value, T fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Appends each item's toString with commas between them and no brackets; an empty array
     * appends nothing.
     */
    public static <T> void writeArray(StringBuilder sb, T[] items) {
        for (int i = 0; i < items.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(items[i].toString());
        }
    }

    /**
     * Writes a JSON-like object in HashMap iteration order. A null value becomes the bare literal
     * null; other values are wrapped in quotes as given.
     */
    public static void writeStringMapToJson(StringBuilder sb, HashMap<String, String> hashMap) {
        sb.append("{");
        boolean first = true;
        for (String key : hashMap.keySet()) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }
            String value = hashMap.get(key);
            sb.append("\"").append(key).append("\":");
            if (value == null) {
                sb.append("null");
            } else {
                sb.append("\"").append(value).append("\"");
            }
        }
        sb.append("}");
    }

    /**
     * first must be as long as second or one character longer. Example: ("ace", "bd") gives
     * "abcde".
     */
    public static String interleave(String first, String second) {
        if (first.length() - second.length() < 0 || first.length() - second.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Same first-call caching as isWearable, stored in cnGoogleFeature.
     */
    public static boolean hasCnGoogleFeature(Context context) {
        if (cnGoogleFeature == null) {
            cnGoogleFeature = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
        }
        return cnGoogleFeature.booleanValue();
    }
}
