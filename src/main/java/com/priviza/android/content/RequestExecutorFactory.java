/*
 * Holds the process-wide request executor factory, which can be replaced by assigning factory.
 */
package com.priviza.android.content;

public abstract class RequestExecutorFactory
{
    @SuppressWarnings("WeakerAccess")
    public static AbstractRequestExecutorFactory    factory=new RequestExecutorFactoryImpl();
}
