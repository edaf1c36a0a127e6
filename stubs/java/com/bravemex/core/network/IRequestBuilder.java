// Stand-in for the session-replay SDK's network-capture request builder (outside code, not served by any registry).
package com.bravemex.core.network;

import java.util.Map;

public interface IRequestBuilder {
    IRequestBuilder setUrl(String url);

    IRequestBuilder setMethod(String method);

    IRequestBuilder setHeaders(Map<String, String> headers);

    IRequestBuilder setBody(String body);

    IResponseBuilder capture();
}
