package com.melmevia.tsrcthyderabad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevia.tsrcthyderabad.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Test helpers: letting the main looper take the server's answers, and reading a screen. */
public class Screen {

    /** Points the app at server and queues its answers: a body each, or a status code alone. */
    public static void serve(MockWebServer server, Object... answers) {
        System.setProperty(Constants.SERVER_PROPERTY, "http://" + server.getHostName() + ":" + server.getPort());
        for (Object answer : answers) {
            server.enqueue(answer instanceof Integer ? new MockResponse().setResponseCode((Integer) answer)
                    : new MockResponse().setBody((String) answer));
        }
    }

    /** Runs the main looper until done is true; OkHttp answers on its own thread. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("screen did not settle");
    }

    /** Waits, without running it, until another thread posts work that is due to the main looper. */
    public static void awaitPost() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("nothing was posted");
            }
            Thread.sleep(10);
        }
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
