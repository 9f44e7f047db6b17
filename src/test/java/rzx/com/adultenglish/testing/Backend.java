package rzx.com.adultenglish.testing;

import android.os.Looper;
import android.view.animation.AnimationUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Data;
import backend.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The backend stand-in (stubs/server) for Robolectric tests, and waiting for the app's Rx calls.
 *
 * <p>{@link #start()} starts the stand-in once per class loader (Robolectric's sandbox; one per
 * SDK, so once per JVM here) on a free loopback port and sets http.proxyHost/http.proxyPort:
 * the app keeps its own URLs, and OkHttp's default ProxySelector sends them to the stand-in.
 * Call it before the first screen starts (e.g. in a @Before); it also clears the animation
 * clock that the test before left on the main thread.
 *
 * <p>The app's calls run on Rx threads (subscribeOn newThread) and come back through the main
 * looper, which Robolectric (paused looper mode) runs only when told. {@link #idleUntil} and
 * {@link #settle} run it, advancing its clock with the time that really passes, until the
 * condition holds or the app is quiet.
 */
public final class Backend {
    /** How long a wait may take before the test fails. */
    public static final long TIMEOUT_MS = 15000;
    private static final long STEP_MS = 10;
    private static final long QUIET_MS = 150;

    private static StandInServer server;
    /** Rx tasks running off the main thread now (the app's network calls, among others). */
    private static final AtomicInteger running = new AtomicInteger();

    private Backend() {
    }

    /** Starts the stand-in (once) and points the JVM's HTTP proxy at it; returns it. */
    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                StandInServer s = new StandInServer(Data.fromDefaultPlace());
                s.listen(0);
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            RxJavaPlugins.setScheduleHandler(r -> () -> {
                boolean off = Looper.myLooper() != Looper.getMainLooper();
                if (off) {
                    running.incrementAndGet();
                }
                try {
                    r.run();
                } finally {
                    if (off) {
                        running.decrementAndGet();
                    }
                }
            });
        }
        // Each test starts the looper's clock anew, but the main thread's animation clock
        // (AnimationUtils, read by the scrollers of lists and pagers) keeps the latest time of the
        // tests before and never goes back, so scrolls would wait for that time; a new process
        // starts without it.
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** The running stand-in (started if need be): its store, lastSmsCode(phone), served(). */
    public static StandInServer server() {
        return start();
    }

    /** Runs the main looper until condition holds; fails after TIMEOUT_MS. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, TIMEOUT_MS);
    }

    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms; " + state());
            }
        }
    }

    /**
     * Runs the main looper until no Rx task runs off the main thread, the stand-in has answered
     * everything and heard nothing for a moment, and the main looper has nothing due.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        int calm = 0;
        while (calm < 3) {
            step();
            boolean quiet = running.get() == 0 && (server == null || server.isQuiet(QUIET_MS))
                    && ShadowLooper.shadowMainLooper().isIdle();
            calm = quiet ? calm + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("app still busy after " + TIMEOUT_MS + " ms; " + state());
            }
        }
    }

    /** One step: run what is due on the main looper, let STEP_MS pass, on both clocks. */
    private static void step() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    private static String state() {
        List<String> served = server == null ? null : server.served();
        String last = served == null ? "no server"
                : served.subList(Math.max(0, served.size() - 8), served.size()).toString();
        return "Rx tasks running: " + running.get() + ", last requests: " + last;
    }
}
