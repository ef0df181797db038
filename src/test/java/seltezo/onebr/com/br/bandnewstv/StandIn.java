package seltezo.onebr.com.br.bandnewstv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.NewsService;

/**
 * Points API at the stand-in news service of stubs/, started once for the whole run, and lets
 * its replies arrive.
 */
public class StandIn {

    static {
        if (System.getProperty("api.url") == null) {
            try {
                System.setProperty("api.url", NewsService.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String root() {
        return System.getProperty("api.url");
    }

    /** Stops the service, so that loads fail until restart(). */
    public static void stop() {
        NewsService.stop();
    }

    /** Starts the service again on its port, unless it is running. */
    public static void restart() throws Exception {
        try {
            NewsService.start(URI.create(root()).getPort());
        } catch (BindException running) {
            // Still running.
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
