/*
 * Robolectric test that each splash screen starts its next screen and finishes after 500 ms of
 * main-looper time: the success splash opens Home, and the work splash opens WorkActivity.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashScreensOpenTheirNextScreenAfterHalfASecond() {
        assertOpensAfter500ms(SplashSuccessActivity.class, HomeActivity.class);
        assertOpensAfter500ms(SplashWorkActivity.class, WorkActivity.class);
    }

    private static void assertOpensAfter500ms(Class<? extends Activity> splash, Class<?> next) {
        Activity activity = Robolectric.buildActivity(splash).setup().get();
        // idleFor advances the paused main looper's clock by 500 ms and runs the tasks due by
        // then, so the test does no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
