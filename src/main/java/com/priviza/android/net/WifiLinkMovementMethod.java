package com.priviza.android.net;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

/**
 * {@code WifiLinkMovementMethod} will intercept a click in a text view that is
 * clickable based on a {@link ClickableSpan}. If a connection is not available,
 * an alert dialog or a {@link Toast} will be shown with a predefined message.
 * Otherwise it's treated as any other {@link LinkMovementMethod}.
 */
public class WifiLinkMovementMethod
        extends LinkMovementMethod
{
    /**
     * Shared instance.
     */
    public static LinkMovementMethod sInstance;

    /**
     * If your phone doesn't have a connection, this is the message. -1 means no message.
     */
    public static int sNoConnectionMessageResID = -1;

    /**
     * If true, show a toast right away instead of trying an alert dialog first.
     */
    public static boolean sShowToast = false;

    /**
     * Pretty cookie cutter, but if the app holds the network state permission
     * (checked with {@link ContextCompat#checkSelfPermission(Context, String)})
     * it checks for an active connection before following a link.
     * <p>
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(
            TextView widget, Spannable buffer, MotionEvent event)
    {
        // check for connectivity
        Context context = widget.getContext();
        // Assume a connection unless the permission lets us check. Without the permission, links
        // are always followed.
        boolean connectionAvailable = true;
        int permissionResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (PackageManager.PERMISSION_GRANTED == permissionResult)
        {
            connectionAvailable = ViewGroupUtilsApi14.hasActiveNetworkConnection(context, false);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            // Convert the touch point from view to layout coordinates: subtract the padding, then
            // add the scroll offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the clickable spans covering the touched character.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0)
            {
                // Only the UP event acts on the link. DOWN just selects the link text as press
                // feedback.
                if (action == MotionEvent.ACTION_UP)
                {
                    if (!connectionAvailable)
                    {
                        // -1 turns the message off, so an offline tap on a link does nothing
                        // visible.
                        if (sNoConnectionMessageResID != -1)
                        {
                            Context actualContext = widget.getContext();
                            if (actualContext != null)
                            {
                                if (sShowToast)
                                {
                                    Toast.makeText(actualContext, sNoConnectionMessageResID, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // pref an alert.
                                    boolean alertSuccess = false;
                                    // Showing a dialog can throw when the context can't host a
                                    // window. Any failure falls back to a toast.
                                    try
                                    {
                                        new AlertDialog.Builder(actualContext)
                                                .setMessage(sNoConnectionMessageResID).setCancelable(true).show();
                                        alertSuccess = true;
                                    }
                                    catch (Throwable ex)
                                    {
                                        // fall back to a toast below.
                                    }
                                    if (!alertSuccess)
                                    {
                                        Toast.makeText(actualContext, sNoConnectionMessageResID, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            // Failures in the click handler are printed, not rethrown, so the
                            // touch is still reported as handled.
                            link[0].onClick(widget);
                        }
                        catch (Throwable error)
                        {
                            error.printStackTrace();
                        }
                        // end of try on click.
                    }
                    // end of if connection check.
                }
                else
                {
                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                }
                // end of up/down
                return true;
            }
            else
            {
                // Touching outside every link clears any link selection.
                Selection.removeSelection(buffer);
            }
            // end of if link.length != 0
        }
        boolean linHandled = true;
        // When offline, super is skipped and the event is reported as handled, so it isn't passed
        // on.
        if (connectionAvailable && !super.onTouchEvent(widget, buffer, event))
        {
            linHandled = false;
        }
        return linHandled;
    }
}
