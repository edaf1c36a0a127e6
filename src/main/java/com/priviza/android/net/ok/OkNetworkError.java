package com.priviza.android.net.ok;

import java.io.IOException;

import okhttp3.Response;

/**
 * Thrown if something didn't expect to go wrong, went wrong on the communications line.
 */
public class OkNetworkError
    extends IOException
{
    /**
     * for clients that just need a little more
     */
    public final Response response;

    /**
     * Default Constructor, just does {@link IOException#IOException(String)} and sets {@link #response}.
     * @param message
     * @param response Provided for (situation specific) strategies to invalidate credentials.
     */
    public OkNetworkError(String message, Response response)
    {
        super(message);
        // doRequest closes the response after handling it, so only its status and headers are
        // usable later, not its body.
        this.response = response;
    }
}
