/*
 * Checks in the background whether PaymentManager already holds payment info, then reacts in the
 * foreground. With payment info present, it runs the configured dialog action or the default
 * success handling. Without it, it opens the payments app link in the visible list fragment.
 * onPageAvailable collects the binders of views whose source resource id matches the configured
 * one into targets. The inner listener replays those binders on the UI thread when new billing
 * info reaches the payment state machine. It is registered when targets exist and info is missing,
 * and also once a page is ready if an activity reference exists.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.AggregatingAppLinkAction;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.bind.Binder;
import com.priviza.android.model.Page;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.net.VariableAwareRequestExecutor;
import com.priviza.android.util.Alias;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.payment.PaymentManager;
import com.priviza.extension.olo.states.OnNewBillingInfoListener;
import com.mellatra.android.view.ViewInfoHoarder;
import com.mellatra.theme.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
    Reads an optional extra under {@link #DIALOG_KEY} naming the dialog action to launch once payment info is
    present, and an extra under {@link #TARGET_ACTION_SRC_ID} with the resource id of the views to rebind once new
    billing info arrives.
 */
public class EnsurePaymentInfoAction
        extends BasketAction
{
    public static final String DIALOG_KEY = "post-payment check dialog";

    public static final String TARGET_ACTION_SRC_ID = "target action src id";

    /**
     * Null unless the creation extras name a dialog action; when set, a successful check with
     * payment info present looks this key up in the page layout's action map.
     */
    public String dialogActionKey;

    /**
     * Zero means no target views, and onPageAvailable then skips collecting binders, so no
     * listener is registered from there.
     */
    public int targetActionSrcId;

    /**
     * Starts as an immutable empty list that this class only replaces, never mutates; the replay
     * listener reads it at callback time, so a reassignment in onPageAvailable is seen by
     * listeners created earlier.
     */
    public List<Binder<?>> targets;

    /**
     * Weak so the action does not keep the activity alive; null until onInitialize runs, which
     * makes onPageAvailable skip listener registration.
     */
    public WeakReference<Activity> activityRef;

    public EnsurePaymentInfoAction()
    {
        this.targets = Collections.emptyList();
    }

    // ************************ SUPPORT CLASS(ES) ******************************************************************* //

    public class ReplayOnNewBillingInfoListener
            implements OnNewBillingInfoListener
    {
        /**
         * Weak so the listener does not keep the activity alive; once the activity is gone,
         * onNewBillingInfo does nothing.
         */
        public final WeakReference<Activity> activityRef;

        public ReplayOnNewBillingInfoListener(WeakReference<Activity> activityRef)
        {
            this.activityRef = activityRef;
        }

        /**
         * Reads the enclosing action's current targets, so it replays whatever the last
         * onPageAvailable collected; binders that are not ViewInfoHoarder instances are skipped.
         */
        private void replayBindings()
        {
            for (Binder<?> target : targets)
            {
                if (target instanceof ViewInfoHoarder)
                {
                    ((ViewInfoHoarder) target).replayBind();
                }
            }
        }

        @Override
        public void onNewBillingInfo()
        {
            final Activity activity = activityRef.get();

            if (activity != null)
            {
                // The thread this callback arrives on is not fixed here, so the replay is posted
                // to the activity's UI thread, where view bindings have to run.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        replayBindings();
                    }
                });
            }
        }
    }

    // ************************ SUPER OVERRIDES ********************************************************************* //

    @Override
    public RequestExecutor createRequestExecutor()
    {
        return new VariableAwareRequestExecutor();
    }

    @Override
    public void onCreate(Bundle extras)
    {
        super.onCreate(extras);

        if ((extras == null) || extras.isEmpty())
        {
            return;
        }
        targetActionSrcId = extras.getInt(TARGET_ACTION_SRC_ID, 0);
        dialogActionKey = extras.getString(DIALOG_KEY, null);
    }

    @Override
    public void onForegroundFailure(Event event,
                                    Cursor data,
                                    Throwable reason)
    {
        // IllegalArgumentException goes to the background failure handling instead of the
        // foreground one; every other failure, including the NullPointerException built in
        // onForegroundSuccess, takes the superclass foreground path.
        if (!(reason instanceof IllegalArgumentException))
        {
            super.onForegroundFailure(event, data, reason);
            return;
        }
        super.onBackgroundFailure(reason);
    }

    @Override
    public void onForegroundSuccess(Event event,
                                    Cursor envelope)
    {
        final FragmentActivity activity = (FragmentActivity) event.getActivity();
        final Action delegate;
        final DataAccessor result;
        final Throwable failure;

        if ((activity == null)
                || !(envelope instanceof DataAccessorCursor))
        {
            // The message says provided when only the activity is missing, and unusable whenever
            // the envelope is not a DataAccessorCursor.
            failure = new NullPointerException("Cannot handle the "
                    + ((envelope instanceof DataAccessorCursor) ?
                        "provided" : "unusable") + " cursor in a way befitting a successful response.");

            onForegroundFailure(event, envelope, failure);
            return;
        }
        result = ((DataAccessorCursor) envelope).accessor;

        // Background found no payment info: the replay listener is registered for this activity if
        // there are targets, then the payments app link opens only while the list fragment exists
        // and is visible, otherwise the callback ends silently.
        if (result instanceof ThereIsNoResultAccessor)
        {
            final Fragment fragment;
            final AggregatingAppLinkAction appLinkAction;
            final Event fragmentEvent;

            if (!targets.isEmpty())
            {
                PaymentManager.getInstance().paymentStateMachine
                        .setOnNewBillingInfoListener(new ReplayOnNewBillingInfoListener(new WeakReference<>(activity)));
            }
            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.list);

            if ((fragment == null) || !fragment.isVisible())
            {
                return;
            }
            // Keeps the original layout, view and cursor but makes the list fragment the event's
            // host.
            fragmentEvent = new EventImpl(fragment, event.getLayout(), event.getView(), event.getCursor());

            delegate = ActionFactory.createAction(event.getContext()
                                                    , "https://www.mellatra.com/payments", AggregatingAppLinkAction.class.getName()
                                                    , null, Bundle.EMPTY, Collections.<Alias>emptyList());
            appLinkAction = (AggregatingAppLinkAction) delegate;

            appLinkAction.onAction(fragmentEvent);
            return;
        }
        if (!(result instanceof AllIsWellAccessor))
        {
            return;
        }
        try
        {
            if (StringUtil.isUsable(dialogActionKey))
            {
                // A null action map entry or a failing action creation throws here; the
                // RuntimeException is swallowed and the default success handling below runs
                // instead, as it does when no dialog key is set.
                final Action action = getPage().getLayout().getActionMap().get(dialogActionKey).createAction(activity);

                action.onAction(event);
                return;
            }
        }
        catch (RuntimeException ignored)
        {
            // Intentionally left blank.
        }
        super.onForegroundSuccess(event, envelope);
    }

    @Override
    public void onInitialize(Context context,
                             String analyticsId,
                             List<Alias> aliases)
    {
        super.onInitialize(context, analyticsId, aliases);

        this.activityRef = new WeakReference<>(ContextUtil.getActivity(context));
    }

    @Override
    public void onPageAvailable(Page page)
    {
        super.onPageAvailable(page);

        final List<ViewInfo> docket = page.getLayout().getViewInfos();

        // Without view infos or a configured id there is nothing to collect, and targets keep
        // their previous value.
        if ((docket == null) || (targetActionSrcId == 0))
        {
            return;
        }
        // The catcher is handed to each matching view's custom binding; its binderRefs then supply
        // the binders, and it is closed once they are copied out.
        final EncapsulatingCursor<?> catcher = new EncapsulatingCursor<>(this);

        for (ViewInfo info : docket)
        {
            if (info.srcResId == targetActionSrcId)
            {
                info.customBinding(null, catcher, null, null);
            }
        }
        final List<Binder<?>> binders = new ArrayList<>();

        for (WeakReference<Binder> binderRef : catcher.binderRefs)
        {
            Binder<?> binder;

            // Cleared references and empty slots are skipped so targets only holds live binders.
            if ((binderRef == null) || ((binder = binderRef.get()) == null))
            {
                continue;
            }
            binders.add(binder);
        }
        this.targets = binders;
        catcher.close();

        if ((activityRef == null) || targets.isEmpty())
        {
            return;
        }
        PaymentManager.getInstance().paymentStateMachine
                .setOnNewBillingInfoListener(new ReplayOnNewBillingInfoListener(activityRef));
    }

    @Override
    public RequestResult<DataAccessor> doOperationInBackground(Event event)
    {
        setHost(event.getContext().getString(com.mellatra.android.R.string.host_olo)
                , Collections.singletonList(new OloAuthRequestModifier()));

        final PaymentManager manager = PaymentManager.getInstance();

        // While payment info is missing the listener is registered before answering; here the
        // activity comes from the event rather than from activityRef.
        if (!manager.hasPaymentInfo() && !targets.isEmpty())
        {
            manager.paymentStateMachine
                    .setOnNewBillingInfoListener(new ReplayOnNewBillingInfoListener(new WeakReference<>(event
                                                                                                                .getActivity())));
        }
        final RequestResult<DataAccessor> result;

        result = new RequestResult<>();

        // No request is made; the result only mirrors the payment manager's state for
        // onForegroundSuccess to branch on, and the missing-info branch also logs
        // view_payment_options.
        if (manager.hasPaymentInfo())
        {
            result.result = new AllIsWellAccessor();
        }
        else
        {
            result.result = new ThereIsNoResultAccessor();

            AnalyticsLogger.instance.logEvent("view_payment_options", new ContentValues());
        }
        return result;
    }

    @Override
    public DataAccessor getResponseFrom(Page page,
                                        DataAccessor defaultCreated)
    {
        return defaultCreated;
    }
}
