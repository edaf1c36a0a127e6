/*
 * Reports a throwable to Crashlytics through reflection, with no compile-time reference to it; a
 * missing class or method is logged instead.
 */
package com.mellatra.android.analytics;

import com.priviza.android.logging.Logger;

import java.lang.reflect.Method;

public final class CrashlyticsGateway
{
    public static void logToCrashReporter( Throwable error )
    {
        try
        {
            final Class<?> crashlytics = Class.forName( "com.crashlytics.android.Crashlytics" );
            final Method method = crashlytics.getDeclaredMethod( "logException", Throwable.class );
            // The target is null because logException is static.
            method.invoke( null, error );
        }
        catch( ReflectiveOperationException e )
        {
            Logger.getGlobal().log( e );
        }
    }
}
