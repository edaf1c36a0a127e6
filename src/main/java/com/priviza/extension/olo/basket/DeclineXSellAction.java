/*
 * Declines the cross-sell for the current basket through XSellGateway, sets the activity's result
 * to OK and goes back, at most once per action instance.
 */
package com.priviza.extension.olo.basket;

import android.app.Activity;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;
import com.priviza.android.util.ContextUtil;
import com.mellatra.android.basket.xsell.XSellGateway;
import com.mellatra.android.basket.xsell.XSellResolution;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Action that declines the cross-sell for the current basket, only once, and then goes back.
 */

public class DeclineXSellAction implements Action {

    public AtomicBoolean mayResolve = new AtomicBoolean(true);

    @Override
    public void onAction(Event event) {
        Activity activity = ContextUtil.getActivity(event.getContext());
        // getAndSet flips the flag atomically, so only the first event gets true, even when taps
        // repeat. If the activity is null, that one chance is still used up.
        boolean shouldResolve = mayResolve.getAndSet(false);
        if (shouldResolve && activity != null) {
            String basketId = BasketManager.getInstance().getBasketId();
            XSellGateway gateway = new XSellGateway(activity);

            gateway.resolveXSell(basketId, XSellResolution.DECLINED);
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        }
    }
}
