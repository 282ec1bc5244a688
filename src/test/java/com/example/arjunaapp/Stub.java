package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * The stand-in servers of stubs/ on 127.0.0.1, started once for the whole run, with the app's three
 * URL settings pointed at it.
 */
final class Stub {

    static final StubServer server = new StubServer(null);
    static final String base;

    static {
        try {
            base = "http://127.0.0.1:" + server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pointAppAt(base);
    }

    static void pointAppAt(String url) {
        System.setProperty("arjuna.server.url", url + StubServer.SERVER_PATH);
        System.setProperty("arjuna.local.url", url + StubServer.LOCAL_PATH);
        System.setProperty("arjuna.speed.url", url + StubServer.SPEED_PATH);
    }

    /** Serves stubs/data.json with nothing stored yet. */
    static StubServer reset() throws IOException {
        return reset(StubServer.readData("stubs/data.json"));
    }

    /** Serves stubs/data.json under another API key, so every call the app makes is refused. */
    static StubServer resetWithOtherKey() throws IOException {
        JsonObject data = StubServer.readData("stubs/data.json");
        data.addProperty("apipassword", "another-key");
        return reset(data);
    }

    static StubServer reset(JsonObject data) {
        pointAppAt(base);
        server.data = data;
        server.passwords.clear();
        server.deviceLogs.clear();
        server.acceptedCodes.clear();
        return server;
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until a password screen's refused or failed request is shown and its button works again. */
    static void assertFailureShown(Activity activity, String message) throws InterruptedException {
        await(() -> activity.findViewById(R.id.simpan_button).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(message));
        assertEquals(View.GONE, activity.findViewById(R.id.simpleProgressBar).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
