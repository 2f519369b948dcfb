package com.pritedor.mall;

import android.os.Looper;

import com.pritedor.mall.modle.api.AccountAPI;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.MallServer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for the tests: started once, at one URL for the app's whole test run (API
 * reads the setting once), with fresh state for every test.
 */
public final class TestBackend {

    public static final String AGENT = "13800000002";
    public static final String AGENT_PASSWORD = "agent123";
    public static final String VISITOR = "13800000001";
    public static final String VISITOR_PASSWORD = "visitor123";

    private static MallServer server;
    /** Rx tasks scheduled and not yet finished (calls to the stand-in run on the io threads). */
    private static AtomicInteger pending;

    public static MallServer start() {
        AtomicInteger count = new AtomicInteger();
        pending = count;
        RxJavaPlugins.setScheduleHandler(task -> {
            count.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    count.decrementAndGet();
                }
            };
        });
        if (server == null) {
            server = MallServer.start(0);
            System.setProperty("mall.api.url", server.url());
            // A host name, not 127.0.0.1: with an IP endpoint the OSS SDK sends the Host header of
            // a setting the app leaves unset, and fails (NumericHostShadow keeps that check right).
            System.setProperty("mall.oss.endpoint", "http://localhost:" + server.port());
        } else {
            server.reset();
        }
        return server;
    }

    /** Logs in through the app's own call, as its login screen does. */
    public static void login(String phone, String password) {
        AtomicBoolean done = new AtomicBoolean();
        AccountAPI.login(phone, password, "android").subscribe(ok -> done.set(ok), e -> {
            throw new AssertionError("login failed: " + e.getMessage());
        });
        waitFor(done::get);
    }

    /** Runs the main looper until no call is under way and nothing is left to run. */
    public static void settle() {
        waitFor(() -> pending.get() <= 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (answers arrive from the io threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
