/*
 * Shows alert dialogs described in an XML resource named dialogs, chosen either by dialog name or
 * by the class name of a thrown exception. loadSpec parses the resource with DialogParser and
 * caches the map and flags in static fields, which show and showErrorDialog read on each call.
 * Both go through createDialog, which picks the message, builds an AlertDialog with up to three
 * buttons, and leaves the dialog null when there is no message. showErrorDialog also logs a
 * dialog.shown analytics event before showing.
 */
package com.priviza.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.parse.BaseParser;
import com.priviza.android.script.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DialogFactory
{

    /**
     * Template key that, when a spec message containing it resolves to nothing, lets the
     * throwable's own message be used instead.
     */
    public final static String KEY_PROVIDED_MESSAGE = "provided.message";
    public static boolean shouldPrintStackTraces;

    /**
     * Keyed by dialog name. It stays null until loadSpec succeeds, so a failed load is tried again
     * on the next call.
     */
    public static Map<String, DialogInfo> dialogInfoMap;
    /**
     * When true, error lookup also tries each superclass name, so an entry for java.io.IOException
     * also matches a java.io.FileNotFoundException.
     */
    public static boolean shouldCheckSuperclasses;
    /**
     * 0 means the resource has not been looked up yet; a non-zero value set beforehand is used as
     * is.
     */
    public static int dialogSpecId;

    /**
     * The type argument is not stored, because the key in DialogInfo.buttonMap already carries it.
     */
    public static class ButtonInfo
    {

        public String title;
        public String listener;

        public ButtonInfo(String type, String title, String listener)
        {
            this.title = title;
            this.listener = listener;
        }

    }

    /**
     * cancelableSet records whether the spec said anything about cancelling, so the builder's
     * defaults are kept otherwise.
     */
    public static class DialogInfo
    {

        public final HashMap<String, ButtonInfo> buttonMap = new HashMap<>();
        public boolean cancelable;
        public boolean cancelableSet;
        public String cancelListener;
        public String message;
        public String name;
        public String title;

    }

    public static class DialogFactoryInfo
    {

        public Map<String, DialogInfo> dialogInfoMap = new HashMap<>();
        public boolean shouldCheckSuperclasses;
        /**
         * Stack traces are printed unless the spec root explicitly sets should-print-stacktraces.
         */
        public boolean shouldPrintStackTraces = true;

    }

    public static class AlertCreationResult
    {

        public AlertDialog dialog;
        public String message;
        public String title;

    }

    /**
     * Title and message attributes go through getString, while name, cancelable and listener
     * attributes are read as raw attribute values.
     */
    public static class DialogParser extends BaseParser
    {

        @Override
        public Object parse(Context context, XmlPullParser parser) throws XmlPullParserException, IOException
        {
            DialogFactoryInfo factoryInfo = new DialogFactoryInfo();
            final Map<String, DialogInfo> dialogInfoMap = factoryInfo.dialogInfoMap;
            // Reading stops at the first end tag met outside a dialog element. A dialogs start tag
            // only sets flags, so the dialog elements inside it are read by later turns of this
            // loop, and the dialogs end tag ends it.
            while (parser.next() != XmlPullParser.END_TAG)
            {
                if (parser.getEventType() != XmlPullParser.START_TAG)
                    continue;
                String name = parser.getName();
                switch (name)
                {
                    case "dialogs":
                        String shouldCheckSuperclasses = getString(context, parser, "should-check-superclasses");
                        factoryInfo.shouldCheckSuperclasses = Boolean.parseBoolean(shouldCheckSuperclasses);

                        String shouldPrintStackTraces = getString(context, parser, "should-print-stacktraces");
                        // An absent attribute keeps the default of true, whereas a missing
                        // should-check-superclasses parses as false.
                        if (shouldPrintStackTraces != null)
                            factoryInfo.shouldPrintStackTraces = Boolean.parseBoolean(shouldPrintStackTraces);
                        break;
                    case "dialog":
                        final DialogInfo dialogInfo = new DialogInfo();
                        String cls = parser.getAttributeValue(null, "cls");

                        dialogInfo.name = parser.getAttributeValue(null, "name");
                        dialogInfo.title = getString(context, parser, "title");
                        dialogInfo.message = getString(context, parser, "message");

                        String cancelable = parser.getAttributeValue(null, "cancelable");
                        // Applied only when given; any value other than true (ignoring case) means
                        // false.
                        if (!TextUtils.isEmpty(cancelable))
                        {
                            dialogInfo.cancelableSet = true;
                            dialogInfo.cancelable = Boolean.parseBoolean(cancelable);
                        }

                        dialogInfo.cancelListener = parser.getAttributeValue(null, "cancel-listener");
                        // A cancel listener on its own also sets cancelableSet, so createDialog
                        // installs it even without a cancelable attribute.
                        if (!TextUtils.isEmpty(dialogInfo.cancelListener))
                        {
                            dialogInfo.cancelableSet = true;
                        }

                        // Reads the dialog's children up to its own end tag. Only button elements
                        // are kept, and any other element is passed to skip.
                        while (parser.next() != XmlPullParser.END_TAG)
                            if (parser.getEventType() == XmlPullParser.START_TAG)
                                switch (parser.getName())
                                {
                                    case "button":
                                        final String type = parser.getAttributeValue(null, "type");
                                        String title = getString(context, parser, "title");
                                        String listener = parser.getAttributeValue(null, "listener");
                                        // Buttons are keyed by type, so a repeated type replaces
                                        // the earlier one.
                                        dialogInfo.buttonMap.put(type, new ButtonInfo(type, title, listener));
                                        // Consume the button's end tag
                                        parser.next();
                                        break;
                                    default:
                                        skip(parser);
                                }
                        // A repeated name replaces the earlier entry. Error dialogs are found by
                        // throwable class name, such as java.io.IOException.
                        dialogInfoMap.put(dialogInfo.name, dialogInfo);
                        break;
                    default:
                        skip(parser);
                }
            }
            return factoryInfo;
        }

    }

    public static void loadSpec(Context context)
    {
        // Parsing happens only while the map is unset, so after one success the spec is never read
        // again.
        if (dialogInfoMap == null)
        {
            // getIdentifier gives 0 when no xml resource named dialogs exists, and the check below
            // then skips loading.
            if (dialogSpecId == 0)
                dialogSpecId = context.getResources().getIdentifier("dialogs", "xml", context.getPackageName());

            if (dialogSpecId > 0)
                try
                {
                    final DialogParser parser = new DialogParser();
                    final DialogFactoryInfo factoryInfo =
                            (DialogFactoryInfo) parser.parse(context, dialogSpecId);
                    dialogInfoMap = factoryInfo.dialogInfoMap;
                    shouldCheckSuperclasses = factoryInfo.shouldCheckSuperclasses;
                    shouldPrintStackTraces = factoryInfo.shouldPrintStackTraces;
                }
                catch (Throwable e)
                {
                    // Any failure, including a wrong cast of the parse result, is logged and
                    // leaves the static fields unchanged.
                    Logger.getGlobal().log("DialogFactory -- Cannot load spec", e);
                }
        }
    }

    /**
     * Passes no cursor and no throwable message. A spec message with variable keys therefore
     * resolves to nothing and no dialog is shown, and the method returns false.
     */
    public static boolean show(Context context, String name)
    {
        loadSpec(context);
        if (dialogInfoMap != null)
        {
            final DialogInfo dialogInfo = dialogInfoMap.get(name);
            // An unknown name gives a null dialogInfo, which createDialog turns into a null
            // dialog.
            final Dialog dialog = createDialog(context, dialogInfo, null, null).dialog;
            if (dialog != null)
            {
                dialog.show();
                return true;
            }
        }
        return false;
    }

    public static boolean showErrorDialog(Context context, Cursor cursor, Throwable throwable)
    {
        if (throwable != null && shouldPrintStackTraces)
            throwable.printStackTrace();

        loadSpec(context);
        boolean success = false;
        if (dialogInfoMap != null)
        {
            DialogInfo dialogInfo = null;
            // Walks the cause chain from the outermost throwable inward and stops at the first one
            // whose class, or with shouldCheckSuperclasses an ancestor, has a spec entry.
            while (throwable != null)
            {
                // Find any matches at any level
                Class<?> cls = throwable.getClass();
                if (shouldCheckSuperclasses)
                {
                    // The exact class name is tried first, then each ancestor up to Object.
                    while (cls != null && dialogInfo == null)
                    {
                        dialogInfo = dialogInfoMap.get(cls.getName());
                        cls = cls.getSuperclass();
                    }
                }
                else
                    dialogInfo = dialogInfoMap.get(cls.getName());

                if (dialogInfo != null)
                    break;

                // If nothing matches, the loop runs off the end of the chain and throwable ends as
                // null.
                throwable = throwable.getCause();
            }

            // Passes the matched throwable's message, not the outermost one's; for example, a
            // RuntimeException wrapping a matched IOException passes the IOException's message.
            // With no match, dialogInfo is null and no dialog results.
            AlertCreationResult result = createDialog(context, dialogInfo, cursor, throwable == null ? "" : throwable.getMessage());
            if (result.dialog != null)
            {
                AnalyticsLogger analytics = AnalyticsLogger.instance;
                MapDataAccessor params = new MapDataAccessor();
                ((Map) params.data).put("title", result.title);
                ((Map) params.data).put("message", result.message);
                // Logged only when a dialog was built, with the resolved title and message.
                analytics.logEvent("dialog.shown", params);

                result.dialog.show();
                success = true;
            }
        }
        return success;
    }

    public static boolean showErrorDialog(Context context, Throwable throwable)
    {
        return showErrorDialog(context, null, throwable);
    }

    /**
     * The throwable message is the fallback. A non-empty spec message replaces it, with variable
     * keys filled from the cursor. Without a cursor a templated message becomes null, which keeps
     * the fallback only if the template uses provided.message and otherwise yields no dialog.
     */
    public static AlertCreationResult createDialog(Context context, DialogInfo dialogInfo, Cursor cursor, String throwableMsg)
    {
        AlertCreationResult result = new AlertCreationResult();
        AlertDialog dialog = null;
        String message = throwableMsg;

        if (dialogInfo != null)
        {
            String msg = dialogInfo.message;

            if (!TextUtils.isEmpty(msg))
            {
                List<String> parsedKeys = VariableUtil.getKeys(msg);

                if (!parsedKeys.isEmpty())
                {
                    msg = cursor == null ? null : VariableUtil.replaceInString(msg, cursor);
                }
                else
                    msg = dialogInfo.message;

                // The fallback is kept only when the template asks for provided.message and
                // substitution gave nothing. Any other result, even empty, replaces the fallback.
                if (!(parsedKeys.contains(KEY_PROVIDED_MESSAGE) && TextUtils.isEmpty(msg)))
                    message = msg;
            }

            // For a null or empty message no dialog is built, and the result's title and message
            // stay unset.
            if (!TextUtils.isEmpty(message))
            {
                result.message = message;
                result.title = dialogInfo.title;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(dialogInfo.title);
                builder.setMessage(message);

                // Buttons are added only for these three types. newListener may return null,
                // giving a button with no click handler.
                final ButtonInfo neutralDelegate = dialogInfo.buttonMap.get("neutral");
                if (neutralDelegate != null)
                    builder.setNeutralButton(neutralDelegate.title, newListener(neutralDelegate));

                final ButtonInfo positiveDelegate = dialogInfo.buttonMap.get("positive");
                if (positiveDelegate != null)
                    builder.setPositiveButton(positiveDelegate.title, newListener(positiveDelegate));

                final ButtonInfo negativeDelegate = dialogInfo.buttonMap.get("negative");
                if (negativeDelegate != null)
                    builder.setNegativeButton(negativeDelegate.title, newListener(negativeDelegate));

                // Cancel settings are applied only when the spec set cancelable or a cancel
                // listener.
                if (dialogInfo.cancelableSet)
                {
                    builder.setCancelable(dialogInfo.cancelable);

                    // A non-null object built from the cancel listener name must implement
                    // DialogInterface.OnCancelListener, or the cast throws.
                    DialogInterface.OnCancelListener cancelListener =
                            (DialogInterface.OnCancelListener) ViewGroupUtilsApi14.newInstance(dialogInfo.cancelListener);
                    builder.setOnCancelListener(cancelListener);
                }

                dialog = builder.create();
            }
        }
        result.dialog = dialog;
        return result;
    }

    /**
     * Returns null when the button has no listener attribute. Otherwise the object that
     * ViewGroupUtilsApi14.newInstance builds from the name is cast, so it must implement
     * DialogInterface.OnClickListener.
     */
    public static DialogInterface.OnClickListener newListener(ButtonInfo buttonInfo)
    {
        if (!TextUtils.isEmpty(buttonInfo.listener))
            return (DialogInterface.OnClickListener) ViewGroupUtilsApi14.newInstance(buttonInfo.listener);

        return null;
    }

}
