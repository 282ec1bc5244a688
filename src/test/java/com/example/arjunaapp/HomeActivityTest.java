/*
 * Robolectric test of the home screen's three buttons, run with a user marked as logged in and an
 * entry in the "time_access_guard" preferences. The work and change-password buttons must start
 * their screens. Log out must start MainActivity, finish home, and leave both the login
 * preferences and the guard's cache empty.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void buttonsLeadToWorkPasswordChangeAndLogOut() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefManager prefs = new SharedPrefManager(app);
        prefs.saveSPString(SharedPrefManager.SP_USER_ADVANCE, "agent1");
        prefs.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);
        // commit writes synchronously, so the entry exists before the activity is built, and the
        // final assert then shows that log out emptied this preferences file.
        app.getSharedPreferences("time_access_guard", Context.MODE_PRIVATE).edit().putString("user", "agent1").commit();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.work_button).performClick();
        assertEquals(SplashWorkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.change_password_button).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.logout_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(prefs.getSPSudahLogin());
        // After log out, the stored user reads back as an empty string, not null.
        assertEquals("", prefs.getSpUserAdvance());
        assertTrue(app.getSharedPreferences("time_access_guard", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
