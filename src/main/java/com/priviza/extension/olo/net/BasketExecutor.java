package com.priviza.extension.olo.net;

import android.content.Context;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.extension.olo.basket.AllergenResponse;
import com.priviza.extension.olo.basket.BasketOracle;
import com.priviza.extension.olo.basket.SSBasketFactory;
import com.priviza.extension.olo.basket.SSCoreBasketOperator;
import com.priviza.extension.olo.basket.SSInformation;
import com.priviza.extension.olo.basket.SSResolver;
import com.mellatra.android.basket.xsell.XSellGateway;

import java.util.Map;

/**
 * The request executor of the basket: an OkHttp executor holding the four parts of the basket
 * (information, resolver, factory, operator). The parts make their own calls through
 * {@link #doSuperRequest}, which goes straight to the network without what a subclass adds to
 * {@link #doRequest}.
 */
public class BasketExecutor extends OkRequestExecutor implements ProxiedExecutor {

    /**
     * Guards changes of the basket state that span several steps.
     */
    public final Object BASKET_LOCK = new Object();

    public BasketResolver basketResolver;
    public BasketInformation basketInformation;
    public BasketFactory basketFactory;
    public BasketOperator basketOperator;

    /**
     * Sets up the executor, then hands the parts what they need from the context: the content
     * resolver, the "basket" storage, and the content URIs they query.
     */
    @Override
    public void initialize(Context context) {
        super.initialize(context);

        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ResolverProxy resolverProxy = ViewGroupUtilsApi14.create(appContext);
        AuthenticationAwareStorage storage = new AuthenticationAwareStorage(appContext, "basket");

        if (basketInformation instanceof SSInformation) {
            SSInformation information = (SSInformation) basketInformation;
            information.context = appContext;
            information.resolverProxy = resolverProxy;
            information.storage = storage;
            information.isInitialized = true;
        }
        if (basketResolver instanceof SSResolver) {
            SSResolver resolver = (SSResolver) basketResolver;
            resolver.resolverProxy = resolverProxy;
            resolver.fraudStateMachine = BasketOracle.fraudStateMachine;
        }
        if (basketOperator instanceof SSCoreBasketOperator) {
            SSCoreBasketOperator operator = (SSCoreBasketOperator) basketOperator;
            operator.resolverProxy = resolverProxy;
            operator.allergenResponse = new AllergenResponse(resolverProxy, operator.information.allergens);
        }
        if (basketFactory instanceof SSBasketFactory) {
            SSBasketFactory factory = (SSBasketFactory) basketFactory;
            factory.resolverProxy = resolverProxy;
            factory.storage = storage;
            factory.xsellGateway = new XSellGateway(appContext);
            factory.authUri = resolverProxy.makeUri("authentication/profile/olo");
            factory.ordersUri = resolverProxy.makeUri("orders");
            factory.timeslotUri = resolverProxy.makeUri("timeslot");
            factory.isInitialized = true;
        }
    }

    @Override
    public RequestResult<DataAccessor> doSuperRequest(String absoluteUrl, DataAccessor inParams, MethodEnum inMethod,
            Map<String, String> inCookies, Map<String, String> inHeaders) {
        return super.doRequest(absoluteUrl, inParams, inMethod, inCookies, inHeaders);
    }
}
