/*
 * Forwards auth calls to an AccountServiceProxy that holds the SSMA and Olo account services,
 * picking one service by name when a call takes a name. initialize must run before any other
 * method, because it creates the proxy that all of them use. Calls without a service name
 * (authenticate, the three-argument create, signOut and update) go to the proxy as a whole.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

public class SSMAAuthDelegate {
    /**
     * Null until initialize runs.
     */
    public AccountServiceProxy accountServiceProxy;

    /**
     * Null, empty and "all" stand for every service; for example, "ssma" is specific and "all" is
     * not.
     */
    public static boolean representsSpecificService(String service) {
        return (service != null && !service.isEmpty() && !service.equals("all"));
    }

    public RequestResult<DataAccessor> authenticate(final StorageContainer storageContainer,
                                                    final RequestExecutor requestExecutor, Uri uri) {
        return accountServiceProxy.authenticate(uri, storageContainer, requestExecutor);
    }

    public RequestResult<DataAccessor> create(final StorageContainer storageContainer, final RequestExecutor requestExecutor, DataAccessor dataAccessor) {
        return accountServiceProxy.create(storageContainer, requestExecutor, dataAccessor);
    }

    public Cursor getAuthInfo(final String service, final StorageContainer storageContainer,
                              final RequestExecutor requestExecutor) {
        // The name is not checked, so it must match a registered service.
        return accountServiceProxy.getServiceByName(service).getAuthInfo(storageContainer, requestExecutor);
    }

    public void initialize(Context context, StorageContainer storageContainer) {
        /* Registers the SSMA and Olo account services */
        accountServiceProxy = new AccountServiceProxy();
        accountServiceProxy.addService(new SSMAAccountService());
        accountServiceProxy.addService(new OloAccountService());
        accountServiceProxy.initialize(context, storageContainer);
    }

    public boolean isPasswordCorrect(final String accountService, final StorageContainer storageContainer,
                                     final RequestExecutor requestExecutor, String password) {
        AccountService service = accountServiceProxy.getServiceByName(accountService);
        // An unknown service name returns false without calling any service.
        return service != null && service.isPasswordCorrect(storageContainer, requestExecutor, password);
    }

    public boolean isValid(String service, StorageContainer storageContainer, RequestExecutor requestExecutor) {
        boolean result;
        // Without a specific name, the proxy's isAllValid decides; with a name, an unknown service
        // counts as invalid.
        if (!representsSpecificService(service)) {
            result = accountServiceProxy.isAllValid(storageContainer, requestExecutor);
        } else {
            AccountService accountService = accountServiceProxy.getServiceByName(service);
            result = accountService != null && accountService.isValid(storageContainer, requestExecutor);
        }
        return result;
    }

    public void logToServer(String service, StorageContainer storageContainer,
                            RequestExecutor requestExecutor, LoggableException logitem) {
        AccountService accountService = accountServiceProxy.getServiceByName(service);
        // A service that does not implement LoggingService, or an unknown name, skips logging
        // without any error.
        if (accountService instanceof LoggingService) {
            ((LoggingService) accountService).logToServer(storageContainer, requestExecutor, logitem);
        }
    }

    public void signOut(final StorageContainer storageContainer, final RequestExecutor requestExecutor, Uri uri) {
        accountServiceProxy.signOut(storageContainer, requestExecutor, uri);
    }
    public RequestResult<DataAccessor> update(final StorageContainer storageContainer,
                                              final RequestExecutor requestExecutor,
                                              final DataAccessor dataAccessor) {
        return accountServiceProxy.update(storageContainer, requestExecutor, dataAccessor);
    }

    public RequestResult<DataAccessor> whoami(String service,  StorageContainer storageContainer,
                                              RequestExecutor requestExecutor, Uri uri) {
        RequestResult<DataAccessor> result;
        // Unlike isValid, the name is not checked here, so it must match a registered service.
        AccountService accountService = accountServiceProxy.getServiceByName(service);
        result = accountService.whoami(storageContainer, requestExecutor, uri);
        return result;
    }

    /**
     * Named variant of create: the chosen service builds the account, while the unnamed create
     * goes through the proxy.
     */
    public RequestResult<DataAccessor> create(String accountService, StorageContainer storageContainer,
                                              RequestExecutor requestExecutor, DataAccessor accessorToPopulate) {
        return accountServiceProxy.getServiceByName(accountService).create(storageContainer, requestExecutor, accessorToPopulate);
    }
}
