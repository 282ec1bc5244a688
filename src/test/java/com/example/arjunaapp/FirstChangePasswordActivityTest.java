/*
 * Robolectric tests of the first-login password screen, which takes the user and device id from
 * intent extras rather than preferences. On success the test expects a device log on the local
 * URL, a password change on the server URL, and the user, device and logged-in flag saved in
 * preferences before Home opens. The retry test points one URL at a closed port at a time to show
 * which step failed.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstChangePasswordActivityTest {

    /**
     * The "user" and "unique_id" extras are the screen's only source of the agent and device ids
     * in these tests.
     */
    private static FirstChangePasswordActivity open(String password, String confirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstChangePasswordActivity.class)
                .putExtra("user", "agent1").putExtra("unique_id", "device-1");
        FirstChangePasswordActivity activity = Robolectric.buildActivity(FirstChangePasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        ((EditText) activity.findViewById(R.id.input_konf_password)).setText(confirmation);
        activity.findViewById(R.id.simpan_button).performClick();
        return activity;
    }

    @Test
    public void firstLoginLogsDeviceChangesPasswordAndStoresLogin() throws Exception {
        StubServer server = Stub.reset();
        FirstChangePasswordActivity activity = open("baru123", "baru123");
        Stub.await(activity::isFinishing);

        // The device log is expected to carry the device id from the intent extra.
        assertEquals("device-1", server.deviceLogs.get(0).get("device_id").getAsString());
        assertEquals("baru123", server.passwords.get("agent1"));
        SharedPrefManager prefs = new SharedPrefManager(activity);
        assertEquals("agent1", prefs.getSpUserAdvance());
        assertEquals("device-1", prefs.getSpDeviceId());
        // The logged-in flag is expected to be set only after both requests succeed.
        assertTrue(prefs.getSPSudahLogin());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchIsRefusedBeforeAnyRequest() throws Exception {
        StubServer server = Stub.reset();
        // The values "baru123" and "baru124" differ, so the screen must refuse the pair before
        // sending either request.
        FirstChangePasswordActivity activity = open("baru123", "baru124");

        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        assertTrue(server.deviceLogs.isEmpty());
        assertTrue(server.passwords.isEmpty());
        assertTrue(activity.findViewById(R.id.simpan_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedOrFailedStepIsShownAndCanBeRetried() throws Exception {
        Stub.resetWithOtherKey();
        Stub.assertFailureShown(open("baru123", "baru123"), "Gagal: HTTP 401");

        Stub.reset();
        // Only the local URL is broken here, so the device-log step fails.
        System.setProperty("arjuna.local.url", "http://127.0.0.1:1/");
        Stub.assertFailureShown(open("baru123", "baru123"), "Gagal: ");

        // This reset points both URLs back to the working server, then only the server URL is
        // broken.
        StubServer server = Stub.reset();
        System.setProperty("arjuna.server.url", "http://127.0.0.1:1/");
        Stub.assertFailureShown(open("baru123", "baru123"), "Gagal: ");
        // Exactly one device log was stored, which shows the local step finished before the
        // password step failed.
        assertEquals(1, server.deviceLogs.size());
        // A failed password step must leave the logged-in flag unset.
        assertFalse(new SharedPrefManager(RuntimeEnvironment.getApplication()).getSPSudahLogin());
    }
}
