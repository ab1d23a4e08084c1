/*
 * Drives RateUsPrompter with real SharedPreferences and a fake review manager, asserting the
 * stored counters and review timestamp. Login and event triggers count separately, and a review
 * needs a cached external link. Every trigger is followed by idle, because the review flow
 * completes on the main looper.
 */
package com.lorrerel.core.ratereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app review prompt on the review library's FakeReviewManager: when it is due. */
@RunWith(RobolectricTestRunner.class)
public class RateUsPrompterTest {
    /**
     * JUnit builds these fields anew for each test, so every test gets its own prompter and
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same preference file the prompter writes, so the test can read its counters
     * directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("rate_us_prefs", Context.MODE_PRIVATE);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RateUsPrompter prompter = new RateUsPrompter(app, new FakeReviewManager(app));

    /**
     * The link cache is a shared singleton; clearing it keeps one test's link from enabling
     * reviews in the next.
     */
    @After
    public void clearLinks() {
        ExternalLinkCache.instance.clear();
    }

    private void logIn(int times) {
        for (int i = 0; i < times; i++) {
            prompter.onLogin(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reviewIsDueAtTheTenthLoginAndThenWaitsThirtyDays() {
        ExternalLinkCache.instance.receive(new ExternalLinkItem(1, 1, "Help center", "https://example.com/help"));
        logIn(9);
        assertEquals(9, prefs.getInt("login_count", 0));
        assertEquals(0L, prefs.getLong("last_review_timestamp", 0));

        // The tenth login is due: the review flow runs and the counters start again.
        logIn(1);
        // Reading with a default of -1 makes a missing key fail the check, so the count must
        // really have been stored as 0.
        assertEquals(0, prefs.getInt("login_count", -1));
        long reviewed = prefs.getLong("last_review_timestamp", 0);
        assertNotEquals(0L, reviewed);

        // Ten more logins reach the count again, but the unchanged timestamp shows no second
        // review runs inside the waiting period.
        logIn(10);
        assertEquals(10, prefs.getInt("login_count", 0));
        assertEquals(reviewed, prefs.getLong("last_review_timestamp", 0));
    }

    @Test
    public void withoutTheServersLinksNoTriggerIsEnough() {
        // Five FILLED events are all counted, yet the timestamp stays 0 because no link is cached.
        for (int i = 0; i < 5; i++) prompter.onEvent(activity, RateUsPrompter.ReviewTrigger.FILLED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getInt("filled", 0));
        assertEquals(0L, prefs.getLong("last_review_timestamp", 0));

        ExternalLinkCache.instance.receive(new ExternalLinkItem(1, 1, "Help center", "https://example.com/help"));
        // With a link now cached, one more FILLED event resets the counter to 0, the same reset
        // the first test sees when a review runs.
        prompter.onEvent(activity, RateUsPrompter.ReviewTrigger.FILLED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("filled", -1));
    }
}
