package com.example.freemusicarchive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Test helpers: an unreachable API, and waiting for Ion's callbacks on the main looper. */
public final class Fma {
    private Fma() {
    }

    /** Points fma.url at a loopback port where nothing listens. */
    public static void useUnreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("fma.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
