/*
 * Groups the registered account services and sends each account operation to those that are
 * enabled, in the order they were added. Services that are not OptionalService decide the returned
 * result and, on error, stop the loop. OptionalService results are run but mostly ignored. Enabled
 * flags live in a shared map keyed by a normalised name, and addService turns each new service on.
 * Call initialize after every addService, because it passes this container to each registered
 * service only once.
 */
package com.mellatra.android.auth;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.db.StorageContainer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountServiceProxy implements ServiceContainer {

    /**
     * Iteration order of this list is the order in which every fan-out method below calls the
     * services.
     */
    public List<AccountService> services = new ArrayList<>();
    /**
     * Keys are lower-cased with underscores removed, so "Loyalty_Points" and "loyaltypoints" share
     * one flag.
     */
    public Map<String, Boolean> serviceStatusMap = new HashMap<>();

    @Override
    public void addService(AccountService service) {
        services.add(service);
        setServiceEnabled(service.getName(), true);
    }

    public void initialize(Context context, StorageContainer storage) {
        for (AccountService service : services) {
            // Each service gets this proxy as its ServiceContainer, so it can look up sibling
            // services or toggle flags later.
            service.initialize(context, storage, this);
        }
    }

    /**
     * Authenticates against every enabled service. If a required service fails,
     * the services that already succeeded are signed out again.
     */
    public RequestResult<DataAccessor> authenticate(Uri callbackUri, StorageContainer storage, RequestExecutor executor) {
        // Stays as this default result if no enabled non-optional service runs.
        RequestResult result = new RequestResult();
        // One accessor is shared by every service call, so later services see whatever earlier
        // ones wrote into it.
        DataAccessor accessor = new JSONDataAccessor();
        ArrayList<AccountService> successfulServices = new ArrayList<>();
        for (AccountService service : services) {
            if (!isServiceEnabled(service.getName())) {
                continue;
            }
            final RequestResult<DataAccessor> currentResult = service.authenticate(callbackUri, storage, executor, accessor);
            if(currentResult.isSuccess()) {
                successfulServices.add(service);
            }
            final boolean shouldContinue;
            if (!(service instanceof OptionalService)) {
                shouldContinue = false;
                // Only non-optional results are kept, so the last required service that runs sets
                // the return value.
                result = currentResult;
            } else {
                shouldContinue = true;
            }

            final Throwable error = currentResult.error;
            if(error == null) {
                continue;
            }

            // Errors are reported through services that have already succeeded. Example: with [L
            // optional LoggingService, R required], L succeeds, then R fails with a
            // LoggableException; L logs it, then L is signed out and the loop stops.
            for(AccountService successfulService : successfulServices) {
                if(successfulService instanceof LoggingService) {
                    logToService(storage, executor, error, (LoggingService) successfulService);
                }
            }

            if(shouldContinue) {
                continue;
            } else {
                // Signing out every earlier success keeps a failed required login from leaving
                // partial sessions behind.
                for(AccountService successfulService : successfulServices) {
                    successfulService.signOut(storage, executor, callbackUri);
                }
                break;
            }
        }
        return result;
    }

    private void logToService(final StorageContainer storage, final RequestExecutor executor, final Throwable error, final LoggingService loggingService) {
        // Errors that are not LoggableException are dropped here without any report.
        if(error instanceof LoggableException) {
            loggingService.logToServer(
                    storage,
                    executor,
                    (LoggableException) error
            );
        }
    }

    public RequestResult<DataAccessor> create(StorageContainer storage, RequestExecutor executor, DataAccessor accessor) {
        // Returns null when no enabled non-optional service ran.
        RequestResult<DataAccessor> result = null;
        JSONDataAccessor jsonObject = new JSONDataAccessor();
        for (AccountService service : services) {
            if (!isServiceEnabled(service.getName())) {
                continue;
            }
            RequestResult<DataAccessor> currentResult = service.create(storage, executor, accessor);
            if (currentResult.isSuccess()) {
                String key = getKeyName(service.getName());
                jsonObject.put(key, currentResult.result);
            }
            if (!(service instanceof OptionalService)) {
                if (currentResult.isError()) {
                    result = currentResult;
                    break;
                }
                result = currentResult;
            }
        }
        return result;
    }

    public void signOut(StorageContainer storage, RequestExecutor executor, Uri callbackUri) {
        for (AccountService service : services) {
            if (isServiceEnabled(service.getName())) {
                service.signOut(storage, executor, callbackUri);
            }
            // Stored items are cleared for every service, including disabled ones that were not
            // sent a sign-out.
            storage.removeItems(service.getName());
        }
    }

    /**
     * Updates the account on every enabled service.
     */
    public RequestResult<DataAccessor> update(StorageContainer storage, RequestExecutor executor, DataAccessor accessor) {
        RequestResult<DataAccessor> result = null;
        for (AccountService service : services) {
            if (!isServiceEnabled(service.getName())) {
                continue;
            }
            RequestResult<DataAccessor> currentResult = service.update(storage, executor, accessor);
            // Optional results are discarded entirely, even on error.
            if (service instanceof OptionalService) {
                continue;
            }
            if (currentResult.isError()) {
                result = currentResult;
                break;
            }
            result = currentResult;
        }
        return result;
    }

    public boolean isAllValid(StorageContainer storage, RequestExecutor executor) {
        // Returns false when no service is enabled. Otherwise it returns the last enabled
        // service's answer, unless a required service fails first. For example, [required valid,
        // optional invalid] gives false.
        boolean isValid = false;
        for (AccountService service : services) {
            if (!isServiceEnabled(service.getName())) {
                continue;
            }
            isValid = service.isValid(storage, executor);
            if (!(service instanceof OptionalService) && !isValid) {
                break;
            }
        }
        return isValid;
    }

    @Override
    public AccountService getServiceByName(String name) {
        // Callers get the shared no-op service instead of null when no enabled service has this
        // exact name.
        AccountService service = NullAccountService.INSTANCE;
        for (AccountService current : services) {
            if (current.getName().equals(name) && isServiceEnabled(name)) {
                service = current;
                break;
            }
        }
        return service;
    }

    private String getKeyName(String serviceName) {
        // Example: " My-Service.v2" becomes "my_service_v2".
        String key = serviceName.trim().replace(" ", "_").replace("-", "_").replace(".", "_").toLowerCase();
        return key;
    }

    @Override
    public boolean isServiceEnabled(String serviceName) {
        String key = serviceName.toLowerCase().replace("_", "");
        // The name must already be in the map, through addService or setServiceEnabled, because
        // the looked-up Boolean is unboxed.
        return serviceStatusMap.get(key);
    }

    @Override
    public void setServiceEnabled(String serviceName, boolean enabled) {
        String key = serviceName.toLowerCase().replace("_", "");
        serviceStatusMap.put(key, enabled);
    }

    @Override
    public void setAllServicesEnabled(boolean enabled) {
        // Only names already in the map are changed. Services added later still start enabled.
        for (Map.Entry<String, Boolean> entry : serviceStatusMap.entrySet()) {
            entry.setValue(enabled);
        }
    }
}
