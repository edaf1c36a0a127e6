/*
 * Builds a multipart POST body by hand: getBody walks getParams for text parts, then getByteData
 * for file parts, and ends with the closing boundary. Subclasses supply the parts by overriding
 * those two methods. The raw response bytes are decoded to a string and handed to the listener.
 */
package com.priviza.android.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A POST of multipart/form-data: the text parts come from {@link #getParams()} and the file parts
 * from {@link #getByteData()}. The response body is delivered as a string.
 */
public class VolleyMultipartRequest extends Request<String> {
    /**
     * Fixed when the request is made; the same value goes into the Content-Type header and into
     * every part separator, so the two must match.
     */
    public final String boundary = "volley-" + System.currentTimeMillis();
    public final Map<String, String> headers;
    public final Response.Listener<String> listener;

    public VolleyMultipartRequest(String url, Map<String, String> headers, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map given to the constructor is sent as no extra headers.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    /**
     * The file parts, by form field name.
     */
    public Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returns null here, so no file parts are written unless a subclass overrides this.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Text parts come first. For example {"a":"1"} writes "--B", a Content-Disposition
            // line naming "a", a blank line, then "1", each line ending in CRLF.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    write(out, entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.fileName + "\"\r\n");
                    write(out, "Content-Type: " + part.type + "\r\n\r\n");
                    // A part with null content still gets its headers and an empty body.
                    if (part.content != null) {
                        out.write(part.content);
                    }
                    write(out, "\r\n");
                }
            }
            // The closing boundary carries two trailing dashes and is written even when there are
            // no parts.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a write failure is wrapped in it.
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, with Volley's default
            // when none is given; a charset the platform lacks gives a ParseError.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name and its bytes, sent as application/octet-stream.
     */
    public static class DataPart {
        public final String fileName;
        public final byte[] content;
        public final String type = "application/octet-stream";

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
