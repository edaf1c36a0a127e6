package com.mellatra.stub.backend;

import com.mellatra.stub.backend.Http.Request;
import com.mellatra.stub.backend.Http.Response;
import com.mellatra.stub.backend.Http.Router;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: one HTTP server on localhost that answers, by path, the calls the app makes
 * to its own API host, its content host (hero feed), its short host (force-update file), and the
 * sign-in, card tokenization and marketing-export services. Data files are read from
 * stubs/backend/data (or the folder in the system property mellatra.backend.data) at start.
 *
 * Run: java -cp <classes>:<gson jar> com.mellatra.stub.backend.BackendServer [port]
 */
public final class BackendServer {
    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Handle handle = start(port);
        System.out.println("Stand-in backend listening on " + handle.url());
        System.out.println("Point the app at it with -Dmellatra.backend.url=" + handle.url());
    }

    /** Starts a server on localhost; port 0 takes a free port. */
    public static Handle start(int port) throws Exception {
        return start(port, defaultDataDir());
    }

    public static Handle start(int port, Path dataDir) throws Exception {
        Catalog catalog = new Catalog(dataDir);
        BackendState state = new BackendState(catalog);
        SignInStandIn signIn = new SignInStandIn(state);
        CardBillingStandIn billing = new CardBillingStandIn(state);
        CatalogApi catalogApi = new CatalogApi(state);
        TrayApi trayApi = new TrayApi(state, signIn, catalogApi);
        Router router = new Router();
        catalogApi.routes(router);
        trayApi.routes(router);
        new OrderApi(state, signIn, trayApi, billing).routes(router);
        new CustomerApi(state, signIn).routes(router);
        new PaymentApi(state, signIn, billing).routes(router);
        new ContentApi(state, signIn).routes(router);
        signIn.routes(router);
        billing.routes(router);
        new BrazeStandIn(state).routes(router);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8);
        Map<Integer, Integer> answered = new ConcurrentHashMap<>();
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            Response response;
            try {
                response = router.dispatch(new Request(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.error(500, "INTERNAL_ERROR", String.valueOf(e.getMessage()));
            }
            answered.merge(response.status, 1, Integer::sum);
            Http.write(exchange, response);
        });
        server.start();
        return new Handle(server, executor, state, answered);
    }

    static Path defaultDataDir() throws IOException {
        String configured = System.getProperty("mellatra.backend.data");
        if (configured != null && !configured.isBlank()) return Paths.get(configured);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/backend/data");
            if (Files.isRegularFile(candidate.resolve("locations.json"))) return candidate;
        }
        throw new IOException("stubs/backend/data not found; set -Dmellatra.backend.data");
    }

    /** A running server: its port and URL, a stop method, and what tests may read or set. */
    public static final class Handle {
        private final HttpServer server;
        private final ExecutorService executor;
        private final BackendState state;
        private final Map<Integer, Integer> answered;

        Handle(HttpServer server, ExecutorService executor, BackendState state, Map<Integer, Integer> answered) {
            this.server = server;
            this.executor = executor;
            this.state = state;
            this.answered = answered;
        }

        public int port() {
            return server.getAddress().getPort();
        }

        /** The base URL, e.g. http://127.0.0.1:8080 (no trailing slash). */
        public String url() {
            return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
        }

        public void stop() {
            server.stop(0);
            executor.shutdownNow();
        }

        /**
         * The billing stand-in declines card tokenization and every charge until a test calls this
         * with true; false makes it decline again. It holds for every server in the process.
         */
        public static void setPaymentsAccepted(boolean accepted) {
            CardBillingStandIn.setAccepted(accepted);
        }

        /** The last phone-verification code the server issued for a number (any US format), or null. */
        public String issuedCode(String phoneNumber) {
            synchronized (state) {
                String phone = CustomerApi.normalizePhone(phoneNumber);
                return phone == null ? null : state.issuedCodes.get(phone);
            }
        }

        /**
         * Moves an order's placing and ready times back by the given minutes, as if it had been
         * placed that long ago (an order can be rated from an hour after it was placed).
         */
        public void backdateOrder(String orderId, long minutes) {
            synchronized (state) {
                BackendState.Order o = state.orders.get(orderId);
                if (o == null) return;
                o.createdAt = java.time.OffsetDateTime.parse(o.createdAt).minusMinutes(minutes)
                        .format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                if (o.readyTime != null) {
                    o.readyTime = java.time.LocalDateTime.parse(o.readyTime, TrayApi.SCHEDULED).minusMinutes(minutes).format(TrayApi.SCHEDULED);
                }
            }
        }

        /** The number of requests answered so far with the HTTP status. */
        public int answered(int status) {
            return answered.getOrDefault(status, 0);
        }

        /** The number of support issues recorded so far. */
        public int supportIssueCount() {
            synchronized (state) {
                return state.supportIssues.size();
            }
        }
    }
}
