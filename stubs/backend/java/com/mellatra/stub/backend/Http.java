package com.mellatra.stub.backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The request and response types of the server and its path router. Paths are matched on the
 * path alone, so the API host, the content host, the short host and the outside services all share
 * one port.
 */
final class Http {
    private Http() {
    }

    /** One incoming request: method, path parameters, query, headers and the body as JSON or form. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        final String rawBody;
        final JsonElement body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.rawBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            this.body = Json.parse(rawBody);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return pathParams.get(name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            return parseForm(rawBody);
        }

        /**
         * The caller's URL without a trailing slash: as it reached this server, or the address the
         * call was meant for when the caller says so (X-Forwarded-Proto, X-Forwarded-Host).
         */
        String baseUrl() {
            String forwardedHost = header("X-Forwarded-Host");
            String host = forwardedHost != null ? forwardedHost : header("Host");
            String proto = header("X-Forwarded-Proto");
            return (proto == null ? "http" : proto) + "://" + (host == null ? "127.0.0.1" : host);
        }
    }

    /** A response: a status and a JSON tree, or plain text, or a redirect. */
    static final class Response {
        final int status;
        final String body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Response json(int status, JsonElement body) {
            return new Response(status, Json.GSON.toJson(body), "application/json; charset=utf-8");
        }

        static Response ok(JsonElement body) {
            return json(200, body);
        }

        static Response text(int status, String text) {
            return new Response(status, text, "text/plain; charset=utf-8");
        }

        static Response empty(int status) {
            return new Response(status, "", null);
        }

        static Response redirect(String location) {
            Response r = new Response(302, "", null);
            r.headers.put("Location", location);
            return r;
        }

        /** The error envelope: status, message, the v3 error block and the older result.message. */
        static Response error(int status, String code, String message) {
            return json(status, Json.obj(
                    "status", status,
                    "message", message,
                    "error", Json.obj(
                            "displayMessage", message, "errorCode", code,
                            "display_message", message, "error_code", code),
                    "result", Json.obj("message", message),
                    "data", null));
        }
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Routes "METHOD /path/{param}" patterns to handlers, in the order they were added. */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String template, Handler handler) {
            StringBuilder regex = new StringBuilder("^");
            List<String> names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start())));
                regex.append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last))).append("/?$");
            routes.add(new Object[]{method, Pattern.compile(regex.toString()), names, handler});
        }

        @SuppressWarnings("unchecked")
        Response dispatch(Request request) throws Exception {
            boolean pathKnown = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(request.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route[0].equals(request.method)) continue;
                request.pathParams.clear();
                List<String> names = (List<String>) route[2];
                for (int i = 0; i < names.size(); i++) {
                    request.pathParams.put(names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                return ((Handler) route[3]).handle(request);
            }
            return pathKnown
                    ? Response.error(405, "METHOD_NOT_ALLOWED", "Method not allowed")
                    : Response.error(404, "NOT_FOUND", "Not Found");
        }
    }

    static void write(HttpExchange exchange, Response response) throws IOException {
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        if (response.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
        }
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        boolean noBody = bytes.length == 0 || response.status == 204 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
