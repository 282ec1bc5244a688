/*
 * Robolectric tests of the code-entry screen. They cover sending a code, checking it on the
 * device, the back button, and the article list the screen loads from the server when it opens.
 * Each test resets the shared server first, and results that arrive over the network are awaited
 * on the main looper.
 */
package com.example.arjunaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CodeAuthActivityTest {

    @Test
    public void acceptedCodeStoresTodayAndOpensHome() throws Exception {
        StubServer server = Stub.reset();
        // setup() takes the activity through create, start and resume, which is when the article
        // request is expected to start.
        CodeAuthActivity activity = Robolectric.buildActivity(CodeAuthActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.etCode)).setText("ARJUNA123");
        activity.findViewById(R.id.btnSubmit).performClick();
        Stub.await(activity::isFinishing);

        // The expected date is today in yyyy-MM-dd form with Locale.US. It must match both the
        // date sent with the accepted code and the login date saved in preferences.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(today, server.acceptedCodes.get(0).get("date").getAsString());
        assertEquals(today, new SharedPrefManager(RuntimeEnvironment.getApplication()).getLoginDate());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCodeIsRefusedOnTheFieldWrongCodeShowsServerMessageAndBackGoesToMain() throws Exception {
        Stub.reset();
        CodeAuthActivity activity = Robolectric.buildActivity(CodeAuthActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.etCode);

        // Tapping submit with an empty field sets an error on the field itself rather than showing
        // a toast.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Code wajib diisi", code.getError().toString());

        code.setText("SALAH");
        activity.findViewById(R.id.btnSubmit).performClick();
        // A wrong code reaches the server, and the test waits for the server's refusal message to
        // appear as a toast.
        Stub.await(() -> "Code tidak valid".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a refused code no login date is stored, so the getter gives the empty string.
        assertEquals("", new SharedPrefManager(activity).getLoginDate());

        // Going back from this screen is expected to open MainActivity, not HomeActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articlesAreListedAndATapOpensTheLink() throws Exception {
        Stub.reset();
        CodeAuthActivity activity = Robolectric.buildActivity(CodeAuthActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvArticles);
        // The articles load in the background, and stubs/data.json is expected to give exactly
        // two.
        Stub.await(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates its child rows only when it is laid out. Measuring it and laying it
        // out at 1000 by 1000 pixels lets getChildAt(1) return the second row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // Tapping the second row is expected to open that article's link in an ACTION_VIEW intent.
        list.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/artikel/tips-telemarketing", view.getDataString());
    }

    @Test
    public void refusedArticleLoadShowsServerMessage() throws Exception {
        // With the wrong API key the article request is refused and the server's message is shown
        // as a toast.
        Stub.resetWithOtherKey();
        CodeAuthActivity activity = Robolectric.buildActivity(CodeAuthActivity.class).setup().get();

        Stub.await(() -> "API key salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvArticles)).getAdapter().getItemCount());
        // Checking for not VISIBLE accepts both GONE and INVISIBLE for the progress view once the
        // load has failed.
        assertTrue(activity.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
    }
}
