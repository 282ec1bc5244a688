/*
 * Robolectric tests of the password-change screen for a user already saved on the device. Each
 * test first calls Stub.reset or Stub.resetWithOtherKey to set the server data and URLs, then uses
 * open to type a password pair and tap save. It then checks the password the server stored, the
 * toast, the save button, the progress bar and which activity starts next.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * The agent and device ids go into shared preferences before the activity is built, because
     * the test expects the screen to show them. The method returns right after the click, so any
     * request may still be running and callers must wait with Stub.await.
     */
    private static ChangePasswordActivity open(String password, String confirmation) {
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        prefs.saveSPString(SharedPrefManager.SP_USER_ADVANCE, "agent2");
        prefs.saveSPString(SharedPrefManager.SP_DEVICE_ID, "device-2");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        ((EditText) activity.findViewById(R.id.input_konf_password)).setText(confirmation);
        activity.findViewById(R.id.simpan_button).performClick();
        return activity;
    }

    @Test
    public void savedUserChangesPasswordThenSuccessSplash() throws Exception {
        StubServer server = Stub.reset();
        ChangePasswordActivity activity = open("baru123", "baru123");
        assertEquals("agent2", ((TextView) activity.findViewById(R.id.user_id)).getText().toString());
        assertEquals("device-2", ((TextView) activity.findViewById(R.id.device_id)).getText().toString());
        // The answer to the save request is handled on the main looper, so the looper is idled
        // until the screen finishes before the server and the next activity are checked.
        Stub.await(activity::isFinishing);

        assertEquals("baru123", server.passwords.get("agent2"));
        assertEquals(SplashSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyConfirmationIsRefusedAndBackGoesHome() throws Exception {
        StubServer server = Stub.reset();
        ChangePasswordActivity activity = open("baru123", "");

        assertEquals("Confirmation Password Cannot Empty", ShadowToast.getTextOfLatestToast());
        // An empty confirmation is refused on the device: no password reaches the server, the
        // button stays usable and no screen is opened.
        assertTrue(server.passwords.isEmpty());
        assertTrue(activity.findViewById(R.id.simpan_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Going back from this screen is expected to open HomeActivity.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedChangeIsShownAndCanBeRetried() throws Exception {
        // Under another API key the server refuses the change, so the toast must begin with the
        // refusal text and its HTTP status.
        Stub.resetWithOtherKey();
        Stub.assertFailureShown(open("baru123", "baru123"), "Gagal: HTTP 401");

        Stub.reset();
        // Nothing listens on port 1 of localhost, so the connection fails and only the "Gagal: "
        // prefix is checked, since the error text after it can vary. The next test's reset points
        // the URLs back.
        Stub.pointAppAt("http://127.0.0.1:1");
        Stub.assertFailureShown(open("baru123", "baru123"), "Gagal: ");
    }
}
