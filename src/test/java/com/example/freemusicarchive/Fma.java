package com.example.freemusicarchive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.example.freemusicarchive.adapters.ItemAdapter;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import fma.FmaServer;

/** Test helpers: the FMA stand-in on loopback, and waiting for Ion's callbacks on the main looper. */
public final class Fma {
    private static FmaServer server;

    private Fma() {
    }

    /** Points fma.url at the stand-in, starting it once. */
    public static void useStandIn() throws IOException {
        // Started once and reused by every later test in the JVM; port 0 lets the system pick a
        // free port.
        if (server == null) server = new FmaServer(0);
        // Read by the i stub, which rewrites freemusicarchive.org requests to this address.
        System.setProperty("fma.url", server.url());
    }

    /** Points fma.url at a loopback port where nothing listens. */
    public static void useUnreachable() throws IOException {
        // The socket closes on leaving the try, so the port is free and a connection to it is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("fma.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep give the ten seconds; idling first runs posted callbacks
        // such as load results.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // One last check, so a timeout fails with its message.
        assertTrue("timed out", condition.call());
    }

    /** The title of each row of a list, scrolling through it as a user would. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The count is read again each round, so rows appended while scrolling are listed too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only bound rows have a view holder; scrolling and idling binds row i.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            rows.add(((ItemAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i)).title.getText().toString());
        }
        return rows;
    }
}
