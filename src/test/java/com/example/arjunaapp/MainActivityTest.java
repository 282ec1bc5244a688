/*
 * Robolectric tests of launcher routing. A new user must first get a field error for an empty
 * name, then, after entering a name with surrounding spaces, reach FirstChangePasswordActivity
 * with the trimmed name and the device id. A logged-in user must go to the code screen while the
 * stored date is an old one, and to Home once it is today's date.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newUserGivesNameAndGoesToFirstLoginWithItsExtras() {
        // A known ANDROID_ID lets the test check that the extra arrives as "device-1".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText user = main.findViewById(R.id.input_user);

        main.findViewById(R.id.login_button).performClick();
        assertEquals("Username wajib diisi", user.getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        user.setText(" agent1 ");
        main.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        // Building the next screen from the captured intent checks that the extras arrive under
        // the keys that screen reads.
        FirstChangePasswordActivity first = Robolectric.buildActivity(FirstChangePasswordActivity.class, next).setup().get();
        assertEquals("agent1", first.user);
        assertEquals("device-1", first.unique_id);
    }

    @Test
    public void loggedInUserGoesToCodeAuthUntilTodaysCodeThenHome() {
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        prefs.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);
        // A fixed past date never equals today's date, so the launcher must pick CodeAuthActivity.
        prefs.saveSPString(SharedPrefManager.SP_LOGIN_DATE, "2000-01-01");
        assertRoute(CodeAuthActivity.class);

        prefs.saveSPString(SharedPrefManager.SP_LOGIN_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        assertRoute(HomeActivity.class);
    }

    private static void assertRoute(Class<?> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged-in launch must finish at once, so the launcher is not left behind the next
        // screen.
        assertTrue(main.isFinishing());
        assertEquals(expected.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
