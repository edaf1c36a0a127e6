package com.priviza.android.net.ok;

import okhttp3.Response;

/**
 * Some kind of server error.
 */
public class OkServerError
    extends OkNetworkError
{
    /**
     * Construct the instance using information about
     * the error from the actual response and a local message.
     * @param response
     * @param responseCode
     * @param detailMessage
     */
    public OkServerError(Response response, int responseCode, String detailMessage)
    {
        // The status code is available through the inherited response.
        super(detailMessage, response);
    }
}
