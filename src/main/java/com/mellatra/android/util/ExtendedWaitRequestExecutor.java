package com.mellatra.android.util;

import com.priviza.android.net.ComplexDuration;
import com.priviza.android.net.ok.OkRequestExecutor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A request executor with a longer request timeout. It also offers an interceptor that replaces the
 * Cache-Control header sent by the server with one of a given lifetime.
 */
public class ExtendedWaitRequestExecutor extends OkRequestExecutor {

    @Override
    public ComplexDuration getTimeout(String requestName) {
        // Every request gets the same 30-second timeout, whatever its name.
        return new ComplexDuration(TimeUnit.SECONDS, 30L);
    }


    public static Interceptor createCacheLimitingInterceptor(final int maxAge) {
        // Negative lifetimes are rejected when the interceptor is built, not on each response.
        if(maxAge < 0) throw new IllegalArgumentException("Cache lifetimes must not be negative.");
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Response response = chain.proceed(chain.request());
                if(response == null) throw new NullPointerException();
                final Response.Builder responseBuilder = new Response.Builder(response);
                // Replaces any Cache-Control header from the server. A maxAge of 60 gives
                // "max-age=60,stale-while-revalidate=60".
                responseBuilder.header("Cache-Control", "max-age=" + maxAge + ",stale-while-revalidate=" + maxAge);
                return responseBuilder.build();
            }
        };
    }
}
