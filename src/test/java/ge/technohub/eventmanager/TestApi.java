/*
 * Test helper that runs one local events API server for the whole JVM and lets tests wait for and
 * inspect it. start reads the port from the events.api system property, which is also the base
 * address the app calls, and serves src/test/resources/api.json. waitFor drains the Robolectric
 * main looper in a polling loop so that results posted back by the app get delivered. get and
 * listed read the server's current state directly over HTTP, bypassing the app.
 */
package ge.technohub.eventmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import eventsapi.EventsApiServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in events API with the tests' data file, started once at the address the build gives the app. */
public final class TestApi {
    /**
     * Static and created once under the synchronized start, so every test class shares one server
     * and its state, such as hearts set by earlier tests.
     */
    private static EventsApiServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            int port = new URL(System.getProperty("events.api")).getPort();
            server = new EventsApiServer(port, new File("src/test/resources/api.json"));
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms up to a 10000 ms deadline; before each check, idle() runs all tasks
        // already queued on the main looper, and on timeout the test fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in time");
    }

    /** The answer of one API call, as the server gives it now. */
    public static String get(String call) {
        try (InputStream in = new URL(System.getProperty("events.api") + "/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked so get can be used inside lambdas passed to waitFor.
            throw new UncheckedIOException(e);
        }
    }

    /** The event of that id as getEvents shows it to that client, with its category ids. */
    public static JSONObject listed(String client, String id) {
        try {
            // Always asks for page 1 across categories 1, 2 and 3, so only events on that first
            // page can be found; any other id ends in an AssertionError.
            JSONArray page = new JSONArray(get("getEvents?page=1&client=" + client + "&id=1,2,3"));
            for (int i = 0; i < page.length(); i++) {
                if (page.getJSONObject(i).getString("id").equals(id)) {
                    return page.getJSONObject(i);
                }
            }
            throw new AssertionError("no event " + id);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
