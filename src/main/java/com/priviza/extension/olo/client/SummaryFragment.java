/*
 * Shows a list screen with a toolbar fixed on top and a proceed view fixed at the bottom, and no
 * animation for showing or hiding. Once the activity is created, it registers the action bar, pads
 * the bottom of the list, and posts the current basket id as a session id to the Jalvafen
 * collector. It reloads after every activity result. It also reloads on resume when the presence
 * of payment info differs from what onPause recorded in hadPaymentAtPause.
 */
package com.priviza.extension.olo.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.ListDelegate;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.rumba.AnimationProvider;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.SSResolver;
import com.priviza.extension.olo.payment.PaymentManager;
import com.priviza.extension.olo.states.BasketState;
import com.mellatra.android.R;
import com.mellatra.android.jalvafen.JalvafenConstants;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends CellListFragment
{
    /**
     * Whether PaymentManager had payment info at the last onPause; onResume compares against it.
     */
    public boolean hadPaymentAtPause;
    
    @Override
    public AnimationProvider getAnimationProvider()
    {
        return new AnimationProvider()
        {
            @Override
            public Animation createAnimation(View view, boolean visible)
            {
                // Returning null means no animation is created for either visibility change.
                return null;
            }
        };
    }
    
    @Override
    public void loadWithDelegate(final ListDelegate delegate, final String uri)
    {
        super.loadWithDelegate(delegate, uri);
    }
    
    @Override
    public View onCreateFixedTopView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(com.mellatra.theme.R.layout.view_toolbar, container, false);
    }
    
    @Override
    public View onCreateFixedBottomView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.view_proceed, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        View root = getView();
        if (root != null)
        {
            ViewGroupUtilsApi14.registerSupportActionBar(this);
            
            // Add padding to the bottom of the list.
            View list = root.findViewById(android.R.id.list);
            if (list instanceof ViewGroup)
            {
                // Only the bottom padding is replaced, with the cell_margin dimension; the other
                // three sides are kept.
                int paddingBottom = list.getResources().getDimensionPixelSize(R.dimen.cell_margin);
                list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                    paddingBottom);
            }
        }
        
        // Send the basket id as session to the Jalvafen data collector.
        BasketManager basketManager = BasketManager.getInstance();
        BasketState currentBasketState = basketManager.getCurrentBasketState();
        // The basket resolver is cast to SSResolver without a type check.
        SSResolver basketResolver = (SSResolver)basketManager.basketResolver;
        // The collector request is sent only when there is a current basket and the resolver has a
        // Jalvafen request executor.
        if (currentBasketState.basket != null)
        {
            RequestExecutor jalvafenRequestExecutor = basketResolver.jalvafenRequestExecutor;
            if (jalvafenRequestExecutor != null)
            {
                JSONObject params = new JSONObject();
                String sessionId = currentBasketState.basket.getAsString("id");
                try
                {
                    // On a JSONException the request still goes out, with an empty params object.
                    params.put(JalvafenConstants.KEY_SESSION_ID, sessionId);
                }
                catch (JSONException e)
                {
                }
                // Sends the params to the collect-data URL with two empty maps as the last
                // arguments.
                jalvafenRequestExecutor.doRequest(JalvafenConstants.URL_COLLECT_DATA, new JSONDataAccessor(params), Collections.emptyMap(),
                    Collections.emptyMap());
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Reloads after every activity result, whatever the request or result code.
        reload();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        hadPaymentAtPause = PaymentManager.getInstance().hasPaymentInfo();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Reload if the payment info changed while paused.
        boolean hadPaymentOnResume = PaymentManager.getInstance().hasPaymentInfo();
        // For example, no payment info at pause and some at resume gives false versus true, so the
        // list reloads; if both are the same, nothing happens.
        if (hadPaymentAtPause != hadPaymentOnResume)
            reload();
    }
}
