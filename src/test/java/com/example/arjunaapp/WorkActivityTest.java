/*
 * Robolectric tests of the working-hours gate on the work screen. serve replaces the stub's users
 * with a single agent1 who has the given window and flag, then clears the guard's cache and
 * earlier dialogs so each case asks the server again. Windows are built relative to the current
 * clock, so the tests hold at any time of day. assertAllowed expects the speed service to start
 * with no dialog. assertBlocked expects a dialog that starts with the given reason, no service,
 * and an OK button that opens Home and finishes the screen.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Locale;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {

    /** The local time of day the given number of seconds from now, as "HH:mm:ss". */
    private static String at(int seconds) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, seconds);
        // For example, at 23:30:10 with 3600 seconds the calendar rolls over to 00:30:10 of the
        // next day, and only the time of day is kept.
        return String.format(Locale.US, "%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** Serves one user, agent1, with the given window and flag. */
    private static StubServer serve(String from, String to, int flag) throws Exception {
        JsonObject data = StubServer.readData("stubs/data.json");
        JsonObject user = new JsonObject();
        user.addProperty("name", "agent1");
        user.addProperty("time_access_from", from);
        user.addProperty("time_access_to", to);
        user.addProperty("flag", flag);
        JsonArray users = new JsonArray();
        users.add(user);
        data.add("users", users);
        // Without clearing the cache, a window cached in an earlier case could answer instead of
        // the new data.
        TimeAccessGuard.clearCache(RuntimeEnvironment.getApplication());
        ShadowAlertDialog.reset();
        return Stub.reset(data);
    }

    private static WorkActivity open(String user) {
        // The user is stored before the activity is built because WorkActivity reads it in
        // onCreate.
        new SharedPrefManager(RuntimeEnvironment.getApplication()).saveSPString(SharedPrefManager.SP_USER_ADVANCE, user);
        return Robolectric.buildActivity(WorkActivity.class).setup().get();
    }

    private static void assertAllowed(String user) throws Exception {
        WorkActivity activity = open(user);
        Stub.await(() -> shadowOf(activity).peekNextStartedService() != null);
        assertEquals(NetworkSpeedService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void assertBlocked(String user, String reason) throws Exception {
        WorkActivity activity = open(user);
        Stub.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(reason));
        assertNull(shadowOf(activity).getNextStartedService());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void insideTheWindowStartsSpeedServiceAndTheWindowIsCachedForAMinute() throws Exception {
        StubServer server = serve(at(-3600), at(3600), 1);
        assertAllowed("agent1");

        // Unknown to the server now, but the window cached a moment ago still answers.
        server.data.add("users", new JsonArray());
        // The test expects the capitalized, padded name to still match the cached window.
        assertAllowed("Agent1 ");
    }

    @Test
    public void windowsAcrossMidnightAndFromEqualToTo() throws Exception {
        // A window from one minute ago to two minutes ago wraps past midnight and covers almost
        // the whole day, so now falls inside it.
        serve(at(-60), at(-120), 1);
        assertAllowed("agent1");
        // A window from one minute ahead to one minute ago covers the whole day except the two
        // minutes around now, so the check must block.
        serve(at(60), at(-60), 1);
        assertBlocked("agent1", "Di luar jam akses.");
        // Equal bounds are expected to allow at any time of day.
        serve("12:00", "12:00", 1);
        assertAllowed("agent1");
    }

    @Test
    public void blockedPathsShowTheDialogWhoseOkGoesHome() throws Exception {
        serve(at(3600), at(7200), 1);
        assertBlocked("agent1", "Di luar jam akses.");
        // Flag 0 must block even when now is inside the window, and it has its own reason.
        serve(at(-3600), at(3600), 0);
        assertBlocked("agent1", "Username nonaktif");
        serve(at(-3600), at(3600), 1);
        // agent9 is not among the served users, so the dialog gives the unregistered reason.
        assertBlocked("agent9", "Username tidak terdaftar");
        // serve cleared the cache, so no cached window can answer once the URLs point at a closed
        // port, and the connection failure itself must block.
        Stub.pointAppAt("http://127.0.0.1:1");
        assertBlocked("agent1", "Gagal konek server");
    }
}
