/*
 * Chooses the RequestExecutor for a context and provider authority from metadata. For an Activity,
 * intent extras that name an executor take precedence over the activity's manifest metadata; other
 * contexts load the provider's metadata bundle. getExecutor falls back to application metadata
 * cached in a static field, then to RequestExecutor.NULL. create therefore never returns a null
 * executor and pairs it with the bundle it read.
 */
package com.priviza.android.content;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.RequestExecutor;
import com.priviza.android.util.AppUtil;

public class RequestExecutorFactoryImpl extends AbstractRequestExecutorFactory
{
    /**
     * Application-level executor class name, read when first needed and reused while it is
     * non-empty.
     */
    public static String   applicationDefaultExecutor;

    @Override
    public Result create(Context context, String authority)
    {
        final Bundle    providerMetaData;

        if(context instanceof Activity)
            try
            {
                final Bundle    intentBundle=((Activity)context).getIntent().getExtras();

                // The whole extras bundle becomes the returned metadata when it names an executor.
                if(intentBundle!=null&&intentBundle.containsKey("circuitry.request.executor"))
                    providerMetaData=intentBundle;

                else
                    providerMetaData=context.getPackageManager().
                        getActivityInfo(((Activity)context).getComponentName(),PackageManager.GET_META_DATA).metaData;
            }
            catch(PackageManager.NameNotFoundException exception)
            {
                // A missing activity component is rethrown unchecked instead of falling back to
                // other metadata.
                throw new RuntimeException(exception);
            }

        else providerMetaData=InstantAppProviderUtil.loadProviderBundle(context,authority);

        final String           rawExecutor=(providerMetaData==null ? null
                                                                         :
                                            providerMetaData.getString("circuitry.request.executor"));
        final RequestExecutor  executor   =RequestExecutorFactoryImpl.getExecutor(rawExecutor,context);

        return(new Result(providerMetaData,executor));
    }

    private static RequestExecutor getExecutor(String name, Context context)
    {
        RequestExecutor executor=null;

        if(TextUtils.isEmpty(name))
        {
            // The lookup is retried on later calls while the cached name stays empty; a failed
            // read only logs.
            if(TextUtils.isEmpty(applicationDefaultExecutor))
                try
                {
                    applicationDefaultExecutor=AppUtil.getApplicationInfo(context).
                        metaData.getString("circuitry.request.executor");
                }
                catch(Throwable exception)
                {
                    Log.e("Circuitry","No executor found.");
                }

            name=applicationDefaultExecutor;
        }

        // The class is loaded without initializing it and checked against RequestExecutor before
        // any instance is made, so an unrelated class name yields the NULL executor.
        if(!TextUtils.isEmpty(name)&&isExecutorClass(name,context))
        {
            executor=(RequestExecutor)ViewGroupUtilsApi14.newInstance(name);

            if(executor!=null)
                executor.initialize(context);
        }

        // Covers an empty name, a failed type check and a null from newInstance alike.
        if(executor==null)
            executor=RequestExecutor.NULL;

        return(executor);
    }

    private static boolean isExecutorClass(String name, Context context)
    {
        try
        {
            return(RequestExecutor.class.isAssignableFrom(Class.forName(name,false,context.getClassLoader())));
        }
        catch(Throwable exception)
        {
            Log.e("Circuitry","No executor found.");

            return(false);
        }
    }
}
