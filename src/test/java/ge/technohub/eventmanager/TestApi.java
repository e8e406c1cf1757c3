package ge.technohub.eventmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import eventsapi.EventsApiServer;

/** The stand-in events API with the tests' data file, started once at the address the build gives the app. */
final class TestApi {
    private static EventsApiServer server;

    static synchronized String start() throws Exception {
        if (server == null) {
            int port = new URL(System.getProperty("events.api")).getPort();
            server = new EventsApiServer(port, new File("src/test/resources/api.json"));
        }
        return server.getBaseAddress();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in time");
    }

    /** The answer of one API call, as the server gives it now. */
    static String get(String call) throws Exception {
        try (InputStream in = new URL(start() + "/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
