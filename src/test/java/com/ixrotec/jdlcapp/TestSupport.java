package com.ixrotec.jdlcapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixrotec.jdlcapp.stubserver.StubServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What the tests share: the stand-in server, waiting for the app's requests, and opening the
 * activity an intent names.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** The stand-in server, started on first use and kept for the tests that follow. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger drawing the list back a little and then down to its end, as a user pages on. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
    }
}
