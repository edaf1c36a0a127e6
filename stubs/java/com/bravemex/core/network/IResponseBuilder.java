// Stand-in for the session-replay SDK's network-capture response builder (outside code, not served by any registry).
package com.bravemex.core.network;

import java.util.Map;

public interface IResponseBuilder {
    IResponseBuilder setStatusCode(int statusCode);

    IResponseBuilder setDuration(double durationMillis);

    IResponseBuilder setHeaders(Map<String, String> headers);

    IResponseBuilder setBody(String body);

    void capture();
}
