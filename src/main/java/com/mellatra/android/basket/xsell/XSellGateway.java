/*
 * Lets callers read and change the cross-sell state machine held by an XSellContentProvider,
 * without holding a reference to that provider. In an instant app the provider is found in the
 * InstantAppProviderUtil.contentProviders registry by the URI's authority; otherwise a local
 * ContentProviderClient is acquired for the URI. operateOn applies a function to the provider's
 * state machine and returns null when no such provider is reachable, and the boolean queries turn
 * that null into false. resolveXSellForNewishBasket reads an id from a basket cursor and marks the
 * cross-sell PENDING unless that id is already the latest.
 */
package com.mellatra.android.basket.xsell;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataSource;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.content.ResolverProxy;
import com.google.android.instantapps.InstantApps;

public class XSellGateway {
    public final ResolverProxy proxy;
    public final boolean isInstantApp;
    public final Uri xSellUri;

    public XSellGateway(Context context) {
        proxy = ViewGroupUtilsApi14.create(context);
        xSellUri = proxy.makeUri("xsell");
        isInstantApp = InstantApps.isInstantApp(context);
        if (isInstantApp) {
            // The returned data source is discarded here; operateOn later looks the provider up
            // again by authority on every call.
            InstantAppProviderUtil.getDataSourceForUri(context, xSellUri);
        }
    }

    /**
     * Returns the operation's result, or null when the registry entry or the acquired provider is
     * not an XSellContentProvider.
     */
    private <R> R operateOn(Operation<XSellStateMachine, R> operation) {
        if (isInstantApp) {
            Pair pair = InstantAppProviderUtil.contentProviders.get(xSellUri.getAuthority());
            DataSource dataSource = pair != null ? (DataSource) pair.first : null;
            if (dataSource instanceof XSellContentProvider) {
                return operation.apply(((XSellContentProvider) dataSource).stateMachine);
            }
        } else {
            // The client is released only after the operation has run, so the provider is used
            // while it is still acquired.
            ContentProviderClient client = proxy.getResolver().acquireContentProviderClient(xSellUri);
            R result = null;

            if (client != null) {
                ContentProvider provider = client.getLocalContentProvider();
                if (provider instanceof XSellContentProvider) {
                    result = operation.apply(((XSellContentProvider) provider).stateMachine);
                }

                client.release();
            }

            return result;
        }

        // Reached only in the instant-app path when the registry has no XSellContentProvider for
        // the authority.
        return null;
    }

    public boolean hasNoItems() {
        return isLatestResolution(XSellResolution.NO_ITEMS);
    }

    public boolean isLatestId(String id) {
        // equals is called on id, so id must be non-null; resolveXSellForNewishBasket checks this
        // before calling.
        Boolean result = operateOn(machine -> id.equals(machine.getLatestId()));
        return result != null && result;
    }

    public boolean isLatestResolution(XSellResolution resolution) {
        Boolean result = operateOn(machine -> machine.isLatestResolution(resolution));
        return result != null && result;
    }

    public void resolveXSell(String sessionId, XSellResolution resolution) {
        // The Void result of resolve is ignored; it only lets resolve serve as an Operation.
        operateOn(stateMachine -> stateMachine.resolve(resolution, sessionId));
    }

    public void resolveXSellForNewishBasket(Cursor cursor) {
        final String id = ViewGroupUtilsApi14.getValue("id", cursor);
        // For example, with latest id "a", a cursor id "b" is not latest, so PENDING is recorded;
        // a cursor id "a" records nothing.
        if (id == null || !isLatestId(id)) {
            resolveXSell(id, XSellResolution.PENDING);
        }
    }

    public void setXSellProduct(Cursor xsellProduct) {
        operateOn(stateMachine -> stateMachine.setXSellProduct(xsellProduct));
    }

    public boolean shouldShowXSellFor(String sessionId) {
        Boolean should = operateOn(stateMachine -> stateMachine.shouldShowXSellFor(sessionId));
        return should != null && should;
    }

    public boolean wasApproved() {
        return isLatestResolution(XSellResolution.APPROVED);
    }

    public boolean wasCanceled() {
        return isLatestResolution(XSellResolution.PENDING);
    }

    public boolean wasDeclined() {
        return isLatestResolution(XSellResolution.DECLINED);
    }
}
