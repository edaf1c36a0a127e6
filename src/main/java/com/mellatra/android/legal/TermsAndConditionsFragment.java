/*
 * Shows one terms-and-conditions text, chosen by type, that a DetailDelegate loads, along with a
 * share button, a status view, a slide animation and a kept scroll position. onCreate builds the
 * delegate, onCreateView inflates the bound layout, onViewCreated caches the status, scroll and
 * text views, and onActivityCreated wires and starts the delegate. The delegate's rows then arrive
 * in onContentLoaded, or a failure arrives in onLoadError. The chosen row's HTML is parsed on a
 * background thread and set on the text view later, on the UI thread. While the view exists its
 * siblings are hidden from accessibility; onDestroyView undoes that, restores the activity title
 * and hands accessibility focus back to the view named in the arguments.
 */
package com.mellatra.android.legal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Layout;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.parse.Specs;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.android.view.StatusView;
import com.priviza.extension.AnimUtilEx;
import com.priviza.extension.CursorUtilEx;
import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.htmlcompat.HtmlCompat;
import com.mellatra.android.R;

public class TermsAndConditionsFragment extends Fragment implements DetailDelegate.OnContentLoadedListener
{
    /**
     * Used as the log tag and also as the key under which onDestroyView stores this fragment in
     * its saved bundle.
     */
    public static final String                  TAG                   = TermsAndConditionsFragment.class.getSimpleName();

    /**
     * Key for the vertical scroll offset, used both in the saved-instance bundle and in saveState.
     */
    public static final String                  SCROLL_POSITION       = "scroll_position";
    public static final String                  PREFERRED_PAGE        = "terms_and_conditions";
    /**
     * Argument key for the id of the view in the host activity that gets accessibility focus back
     * when this view is destroyed.
     */
    public static final String                  FORMER_FOCUS_ID       = "former_focus_id";
    /**
     * This key is looked up inside the published-fields bundle of the arguments, not in the
     * arguments directly.
     */
    public static final String                  TYPE_OF_DESIRED_TERMS = "idKey";

    /**
     * Filled by onDestroyView. restorePosition falls back to it when the framework passes no saved
     * state, so the scroll offset survives a view that is rebuilt from the back stack.
     */
    public               Bundle                 saveState;
    public               DetailDelegate         delegate;
    public               boolean                fragmentBusyState;
    /**
     * Activity title seen at attach time; onDestroyView puts it back.
     */
    public               CharSequence           formerTitle;
    /**
     * View.NO_ID means no focus is handed back; the field is reset to it once used.
     */
    public               int                    formerFocusId         = View.NO_ID;
    public               StatusView             statusView;
    public               ScrollView             scrollView;
    public               TextView               legalText;
    public               Layout                 enclosingLayout;

    public static TermsAndConditionsFragment newInstance(Bundle arguments)
    {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    // Get the id that we want to display
    private String getIdKeyFrom(Bundle arguments){
        // Without a nested bundle the lookup runs on Bundle.EMPTY and yields the default, so
        // arguments with no published fields, or with no idKey inside them, give "general".
        Bundle passedData = arguments.getBundle(PublishFieldUtil.PUBLISHED_FIELDS);
        if (null == passedData) passedData = Bundle.EMPTY;

        // We use the type to display more specific terms desired
        return passedData.getString(TYPE_OF_DESIRED_TERMS, "general");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        // When no view was created there is nothing to bind, so the delegate is never started.
        if (view == null)
            return;

        // Shows progress until onContentLoaded or onLoadError sets another state.
        setFragmentBusyState(StatusView.PROGRESS, null);

        DetailDelegate delegate = this.delegate;
        // The listener and layout are set before initialize, which starts loading through the
        // LoaderManager, so that results reach this fragment.
        delegate.setContentLoadedListener(this);
        delegate.setLayout(enclosingLayout, (ViewGroup) getView(), this);
        delegate.setArguments(getArguments());
        delegate.setItemId("nonce");
        delegate.initialize(requireContext(), LoaderManager.getInstance(this));

        // The share click reads whatever this text view holds at click time, including the parsed
        // terms once they are set.
        final TextView legalText = view.findViewById(R.id.legal_text);
        View share = view.findViewById(R.id.legal_share_btn);
        share.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(android.content.Intent.EXTRA_TEXT, legalText.getText()).setType("text/*");
            startActivity(Intent.createChooser(i, getString(R.string.share_with_whom)));
        });

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            formerTitle = activity.getTitle();
            activity.setTitle(R.string.screen_terms_and_conditions);
        }
    }

    @Override
    public void onContentLoaded(final Cursor data)
    {

        // Scans rows from the first for one whose type equals the requested type, and the first
        // match wins. Example: with rows typed general and dining and dining requested, position
        // is 1; if catering is requested, nothing matches and row 0 is shown.
        if (data.getCount() > 0 && data.moveToFirst()) {
            String desiredType = getIdKeyFrom(getArguments());
            int position = -1;
            do {
                String type = ViewGroupUtilsApi14.getValue("type", data);

                if (desiredType.equals(type)) {
                    position = data.getPosition();
                    break;
                }
            } while (data.moveToNext());

            if (position == -1)
                position = 0;
            data.moveToPosition(position);

            // The text is copied out here because the cursor is closed at the end of this method,
            // before the background thread runs.
            final String termsText = ViewGroupUtilsApi14.getValue("terms_and_conditions_text", data);
            final TextView legal = legalText;
            // HTML parsing runs off the UI thread. The result is posted back through the text
            // view, so both the busy-state change and setText run on the UI thread, 700 ms after
            // parsing ends.
            new Thread()
            {

                @Override
                public void run()
                {

                    final Spanned sequence = HtmlCompat.fromHtml(legal.getContext(), termsText, Html.FROM_HTML_OPTION_USE_CSS_COLORS, null, null, null);
                    legal.postDelayed(() ->
                            {


                                setFragmentBusyState(StatusView.INACTIVE, null);
                                legal.setText(sequence);

                            },
                            700);

                }

            }.start();
        } else {
            // An empty cursor shows the empty message configured in onViewCreated.
            setFragmentBusyState(StatusView.EMPTY, null);
        }
        // The cursor is closed on both branches; nothing after this reads it.
        CursorUtilEx.closeQuietly(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The delegate is built here so that it exists before onActivityCreated configures it.
        Uri uri = ViewGroupUtilsApi14.make(requireContext(), "legal#terms_and_conditions");
        delegate = new DetailDelegate(uri);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Missing arguments or a missing key leave NO_ID, so onDestroyView moves no focus.
            formerFocusId = arguments.getInt(FORMER_FOCUS_ID, View.NO_ID);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        float fromYdelta, toYdelta;

        // Offsets are fractions of the parent height. Entering slides from one full height below
        // into place; exiting slides from its place to one height below. Each takes 1000 ms on a
        // decelerating curve, and transit and nextAnim are not read.
        if (enter)
        {
            fromYdelta = 1;
            toYdelta = 0;
        }
        else
        {
            fromYdelta = 0;
            toYdelta = 1;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, fromYdelta,
                Animation.RELATIVE_TO_PARENT, toYdelta);

        translateAnimation.setInterpolator(AnimUtilEx.DECELERATE_CUBIC);
        translateAnimation.setDuration(1000);

        return translateAnimation;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        Bundle arguments = this.getArguments();
        // The menu item is added only when arguments exist. Its tooltip (API 26 and up) and its
        // click message both show the resolved terms type.
        if (null != arguments) {
            String fromKey = getIdKeyFrom(arguments);
            MenuItem item = menu.add("Show Term Type");
            View v = this.getView();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Tooltips need API 26 (Build.VERSION_CODES.O)
                item.setTooltipText(fromKey);
            }

            // The click listener is attached only if a view exists when the menu is built;
            // otherwise tapping the item does nothing.
            if (null != v) {
                item.setOnMenuItemClickListener((l) -> {
                    Snackbar.make(v, fromKey, Snackbar.LENGTH_LONG).show();
                    return true;
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();

        // Loads the legal spec only when it is not loaded yet, then takes the layout for
        // terms_and_conditions; enclosingLayout is later handed to the delegate in
        // onActivityCreated.
        Specs.loadIfNecessary(inflater.getContext(), "legal", R.xml.legal);
        enclosingLayout = Specs.getLayoutForObject("terms_and_conditions");

        inflater = ViewGroupUtilsApi14.getInstance(inflater);

        return enclosingLayout.inflateAndBind(inflater, container, arguments);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // onSaveInstanceState runs here, before the view fields are nulled below, so the scroll
        // offset is still readable and lands in saveState.
        Bundle bundle = new Bundle();
        saveState = bundle;
        onSaveInstanceState(bundle);

        // Stores a reference to this fragment in the same bundle, under TAG.
        requireFragmentManager().putFragment(bundle, TAG, this);

        Activity activity = requireActivity();

        if (StringUtil.isUsable(formerTitle))
        {
            activity.setTitle(formerTitle);
        }

        statusView = null;
        scrollView = null;
        legalText = null;

        // Undoes the NO_HIDE_DESCENDANTS setting from onViewCreated, so accessibility services
        // read the other views again.
        ViewGroupUtilsApi14.assignSiblingAccessibility(getView(), View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);

        if (formerFocusId != View.NO_ID)
        {
            View v = activity.findViewById(formerFocusId);
            if (v != null)
            {
                v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }

        formerFocusId = View.NO_ID;
    }

    @Override
    public void onLoadError(Throwable ex, Cursor cursor)
    {
        // Logs at debug level and shows the empty state together with the exception.
        Log.d(TAG, "Failed to obtain terms: ", ex);

        setFragmentBusyState(StatusView.EMPTY, ex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        ScrollView scrollView = this.scrollView;
        // After onDestroyView nulls the field nothing is written here, so a later save keeps no
        // offset.
        if (scrollView != null)
        {
            outState.putInt(SCROLL_POSITION, scrollView.getScrollY());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        View statusView = view.findViewById(R.id.status);
        this.statusView = (StatusView) statusView;

        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        this.legalText = view.findViewById(R.id.legal_text);

        // Copies the arguments and adds this screen's icons and empty message before the status
        // view reads them.
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putInt("status_view_empty_drawable_top", R.drawable.icn_about_us);
        bundle.putInt("status_view_error_drawable_top", R.drawable.icn_about_us);
        bundle.putString("status_view_empty_message", getString(R.string.error_no_terms_or_conditions));
        this.statusView.onCreate(bundle);

        // Must come after scrollView is assigned above, because restorePosition registers a
        // listener on it.
        restorePosition(savedInstanceState);

        // Hides the views beside this fragment's view from accessibility services while it is
        // shown.
        ViewGroupUtilsApi14.assignSiblingAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void restorePosition(Bundle savedInstanceState)
    {
        // The framework's saved state wins; saveState covers a view rebuilt after onDestroyView in
        // the same fragment instance.
        final Bundle finalState;

        if (savedInstanceState != null)
        {
            finalState = savedInstanceState;
        }
        else
        {
            finalState = saveState;
        }

        // Scrolling waits for the first layout pass, when the content has a height. The listener
        // then removes itself so later layouts do not reset the user's scroll. A bundle without
        // the key scrolls to 0.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (finalState != null)
                {
                    final int position = finalState.getInt(SCROLL_POSITION);
                    scrollView.scrollTo(0, position);
                }

                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setFragmentBusyState(int fragmentBusyState, Throwable t)
    {
        // statusView is null before onViewCreated and after onDestroyView, so calls made then,
        // such as the delayed post, change nothing.
        if (statusView != null)
            statusView.setState(fragmentBusyState, t);
    }
}
