/*
 * Starts one HTTP server per JVM on a free local port and serves the files under stubs/data. In
 * those files, the address of the stub server is rewritten to this server's address. Requests to
 * /directions and /closest get whatever body the static field directions holds, and the request is
 * recorded for tests to assert on. Events are generated relative to today's date. serve also makes
 * background tasks run synchronously. Because all of this state is static, a body a test sets
 * stays in force for later tests until something replaces it.
 */
package io.pribevex.app;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import io.pribevex.floorplan.Edge;
import io.pribevex.floorplan.FloorPlan;
import io.pribevex.floorplan.Route;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The tests' server on this machine: the files of stubs/data, with the config's directions
 * endpoints pointed here and events dated yesterday, today and tomorrow; directions answer the
 * route a test sets. Background tasks run at once, their results when the main looper idles.
 */
public class ServedData {

    public static final String FID = "mccv4";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Stays null until the first serve call, so it marks the server as already started as well as
     * holding its base address.
     */
    private static String endpoint;
    /** The body /directions and /closest answer, and the last such request. */
    public static String directions = "{\"edges\":[]}";
    public static String lastDirections;

    public static synchronized void serve() throws IOException {
        // Runs before the early return, so every serve call puts AsyncTask background work back
        // onto the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (endpoint != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back on the next line to build
        // the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request path is resolved against stubs/data relative to the working directory.
            // The path is checked with isFile before anything is read from it.
            File file = new File("stubs/data" + path);
            String body = null;
            // This is a prefix match, so "/directions/?..." and any deeper path answer with the
            // same body. The full URI, query included, is kept for assertions.
            if (path.startsWith("/directions") || path.startsWith("/closest")) {
                lastDirections = exchange.getRequestURI().toString();
                body = directions;
            } else if (path.equals("/" + FID + "/events.json")) {
                // Two events fall on today and one each on yesterday and tomorrow, so tests can
                // check that only today's events show.
                body = "{\"events\":[" + event("Yesterday Gala", "cafe", -1) + "," + event("Morning Keynote", "auditorium", 0)
                        + "," + event("Coffee Tasting", "cafe", 0) + "," + event("Tomorrow Talk", "room101", 1) + "]}";
            } else if (file.isFile()) {
                // Any reference to the stub server's fixed address inside a served file is pointed
                // at this server, so the config's endpoints reach it.
                body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("http://127.0.0.1:8765", endpoint);
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A null body gives 404. Passing -1 as the length tells the server there is no body,
            // which also happens for an empty file answered with 200.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Publishes the base address as a system property for code that reads app.endpoint.
        System.setProperty("app.endpoint", endpoint);
    }

    private static String event(String title, String locationId, int days) {
        // For days -1 this gives yesterday's date in ISO form. Each event then runs from 10:00 to
        // 11:00 on that day.
        String day = LocalDate.now().plusDays(days).toString();
        return "{\"title\":\"" + title + "\",\"locationId\":\"" + locationId + "\",\"start\":\"" + day
                + "T10:00:00\",\"end\":\"" + day + "T11:00:00\"}";
    }

    /** The route through the given location ids, over the floor plan's edges. */
    public static Route route(FloorPlan fp, String... ids) {
        // For every consecutive pair of ids, this adds every edge running from the first id to the
        // second. A pair with no such edge adds nothing, and fewer than two ids gives an empty
        // route.
        List<Edge> edges = new ArrayList<Edge>();
        for (int i = 1; i < ids.length; i++) {
            for (Edge e : fp.getEdges()) {
                if (e.getStart().equals(ids[i - 1]) && e.getEnd().equals(ids[i])) {
                    edges.add(e);
                }
            }
        }
        // The edges go through Jackson as a map so that Route is built by its own deserialization
        // rather than by a constructor.
        return MAPPER.convertValue(Collections.singletonMap("edges", edges), Route.class);
    }

    public static void answerDirections(FloorPlan fp, String... ids) throws IOException {
        // Later /directions and /closest requests answer with this route until the field is set
        // again.
        directions = MAPPER.writeValueAsString(route(fp, ids));
    }
}
