/*
 * Robolectric test of the speed path from start to end. WorkActivity, allowed by the guard, starts
 * NetworkSpeedService, and the test then creates that service itself. It waits for the speed text
 * to show a positive KB/s value measured against the stub's speed URL, then destroys the service
 * and waits until no thread runs code from its nested classes.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedServiceTest {

    @Test
    public void workScreenShowsTheSpeedMeasuredOnTheServedFile() throws Exception {
        Stub.reset();
        new SharedPrefManager(RuntimeEnvironment.getApplication()).saveSPString(SharedPrefManager.SP_USER_ADVANCE, "agent1");
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        Stub.await(() -> shadowOf(activity).peekNextStartedService() != null);

        // The host's part: Android would now create the service that WorkActivity started.
        Intent started = shadowOf(activity).getNextStartedService();
        ServiceController<NetworkSpeedService> service = Robolectric.buildService(NetworkSpeedService.class, started).create();

        TextView speed = activity.findViewById(R.id.speed);
        Stub.await(() -> speed.getText().length() > 0);
        // Stripping the unit lets, for example, "12.35 KB/s" parse to 12.35.
        double kbps = Double.parseDouble(speed.getText().toString().replace(" KB/s", ""));
        assertTrue(kbps > 0);

        // Once the service is destroyed, its measuring thread ends.
        service.destroy();
        // Nested and anonymous classes of the service have names that start with its name plus
        // "$", so any thread still running such code shows up in some stack frame.
        Stub.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(NetworkSpeedService.class.getName() + "$"))));
    }
}
