/*
 * Labels a submit button by whether payment info exists and can repeat that labelling later. A
 * bind with an EncapsulatingCursor adds this binder to the cursor's weak binder list and takes the
 * cursor's action. Any other bind with a view sets the submit-order or enter-payment text and
 * saves the view, held weakly, and its ViewInfo so replayBind can label it again.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.EncapsulatingCursor;
import com.priviza.extension.olo.payment.PaymentManager;
import com.mellatra.android.R;

import java.lang.ref.WeakReference;

public class EnsurePaymentInfoBinder implements Binder<TextView>, BinderWithArguments<TextView>, ViewInfoHoarder {
    public Action action;
    public ViewInfo savedViewInfo;
    /**
     * Held weakly so the binder does not keep the view alive. The reference starts empty, so
     * replayBind does nothing before the first view bind.
     */
    public WeakReference<TextView> viewRef = new WeakReference<>(null);

    @Override
    public ViewInfo getViewInfo() {
        return savedViewInfo;
    }

    @Override
    public void replayBind() {
        final TextView view = viewRef.get();
        final ViewInfo viewInfo = getViewInfo();
        // Replay is skipped when the view has been collected, is not attached to a window, or no
        // ViewInfo has been saved.
        if (view == null || view.getWindowToken() == null || viewInfo == null) {
            return;
        }
        onBind(view, viewInfo, ViewGroupUtilsApi14.emptyCursor());
    }

    @Override
    public boolean onBind(final TextView textView, final ViewInfo viewInfo, final Cursor topNinja) {
        return onBind(textView, viewInfo, topNinja, null);
    }

    @Override
    public boolean onBind(final TextView textView, final ViewInfo viewInfo, final Cursor topNinja, final Bundle bundle) {
        if (topNinja instanceof EncapsulatingCursor) {
            final EncapsulatingCursor cursor = (EncapsulatingCursor) topNinja;
            // Only a weak reference is added, so the cursor does not keep this binder alive.
            cursor.binderRefs.add(new WeakReference<>(this));
            // On this path the cursor's action reference must hold an Action, and no text is set
            // on the view.
            action = (Action) cursor.actionRef.get();
            return true;
        } else if (textView != null) {
            final PaymentManager manager = PaymentManager.getInstance();
            textView.setText(manager.hasPaymentInfo() ? R.string.submit_order : R.string.enter_payment);
            savedViewInfo = viewInfo;
            viewRef = new WeakReference<>(textView);
            return true;
        } else {
            // Reached only when the cursor is not an EncapsulatingCursor and the view is null.
            return false;
        }
    }
}
