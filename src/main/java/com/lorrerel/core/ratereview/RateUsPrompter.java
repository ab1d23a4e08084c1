/*
 * Decides when to show the Play in-app review dialog and keeps its counters in the private
 * "rate_us_prefs" preferences. onLogin and onEvent (reached directly or through onOrderAnswer)
 * first increment a counter, then call isReviewDue. That check needs the 30-day interval to have
 * passed, at least one ExternalLinkItem in the external link cache, and either an activated user
 * with 10 logins or a trigger at its threshold. If it passes, the review flow is requested and
 * launched, and its finish or failure calls resetCounters, which stamps the time and zeroes the
 * counters. markActivated only sets the activation flag.
 */
package com.lorrerel.core.ratereview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache;
import com.lorrerel.profinanceapi.data.model.links.ExternalLink;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkItem;
import com.lorrerel.utils.extension.DisplayMode;
import com.lorrerel.utils.extension.ModeDefaults;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RateUsPrompter {
    public static final Companion Companion = new Companion(null);
    /**
     * 30 days is 2,592,000,000 ms, measured against the time since last_review_timestamp.
     */
    private static final long REVIEW_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30);
    /**
     * Each trigger needs 5 counted events; a trigger missing from this map would fall back to
     * Integer.MAX_VALUE in isReviewDue and could never qualify.
     */
    private static final Map<ReviewTrigger, Integer> EVENT_THRESHOLDS = MapsKt.mapOf(TuplesKt.to(ReviewTrigger.CREATED, Integer.valueOf(5)), TuplesKt.to(ReviewTrigger.FILLED, Integer.valueOf(5)), TuplesKt.to(ReviewTrigger.PARTIALLY_FILLED, Integer.valueOf(5)));
    private final Context context;
    private final SharedPreferences prefs;
    private final ReviewManager reviewManager;

    /**
     * Events that can make a review due; each key is also the SharedPreferences counter name, and
     * resetCounters zeroes every one of them.
     */
    public enum ReviewTrigger {
        CREATED("created"),
        FILLED("filled"),
        PARTIALLY_FILLED("partially_filled");

        private final String key;

        ReviewTrigger(String str) {
            this.key = str;
        }

        public final String getKey() {
            return this.key;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RateUsPrompter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; both constructors open the same file name, so they read
        // and write the same counters.
        SharedPreferences sharedPreferences = context.getSharedPreferences("rate_us_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        ReviewManager manager = ReviewManagerFactory.create(context);
        Intrinsics.checkNotNullExpressionValue(manager, "create(context)");
        this.reviewManager = manager;
    }

    /** A prompter on the given review manager (a test hands in the library's FakeReviewManager). */
    RateUsPrompter(Context context, ReviewManager reviewManager) {
        this.context = context;
        this.prefs = context.getSharedPreferences("rate_us_prefs", Context.MODE_PRIVATE);
        this.reviewManager = reviewManager;
    }

    /**
     * Runs when requestReviewFlow completes. A failed request does nothing and leaves the counters
     * and timestamp unchanged, so the next login or event asks again; a successful one launches
     * the flow with the returned ReviewInfo.
     */
    private static final void launchReviewFlow(RateUsPrompter rateUsPrompter, Activity activity, Task task) {
        Intrinsics.checkNotNullParameter(rateUsPrompter, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Task launchTask = rateUsPrompter.reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
            Intrinsics.checkNotNullExpressionValue(launchTask, "reviewManager.launchRevi\u2026low(activity, reviewInfo)");
            // A complete listener also fires on failure, so a failed launch reaches both
            // listeners; either path calls resetCounters, which restarts the 30-day wait.
            launchTask.addOnFailureListener((OnFailureListener) error -> onReviewFlowFailed(rateUsPrompter, error));
            launchTask.addOnCompleteListener((OnCompleteListener<Object>) completed -> onReviewFlowFinished(rateUsPrompter, completed));
        }
    }

    private static final void onReviewFlowFinished(RateUsPrompter rateUsPrompter, Task task) {
        Intrinsics.checkNotNullParameter(rateUsPrompter, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        rateUsPrompter.resetCounters();
    }

    private static final void onReviewFlowFailed(RateUsPrompter rateUsPrompter, Exception exc) {
        Intrinsics.checkNotNullParameter(rateUsPrompter, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        rateUsPrompter.resetCounters();
    }

    /**
     * A null activity skips the prompt, but the caller has already stored its incremented counter.
     */
    private final void requestReviewIfEligible(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isReviewDue()) {
            return;
        }
        // The request is asynchronous: any dialog appears later, from launchReviewFlow, after this
        // method has returned.
        Task requestTask = this.reviewManager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(requestTask, "reviewManager.requestReviewFlow()");
        requestTask.addOnCompleteListener((OnCompleteListener<Object>) task -> launchReviewFlow(this, activity, task));
    }

    private final boolean isReviewDue() {
        long currentTimeMillis = System.currentTimeMillis();
        // A missing timestamp reads as 0, so on first use the interval test passes, because now
        // minus 0 far exceeds 30 days.
        long lastReviewTimestamp = this.prefs.getLong("last_review_timestamp", 0);
        ExternalLinkCache.instance.refresh();
        Collection<ExternalLink> externalLinks = ExternalLinkCache.instance.getExternalLinkById().values();
        Intrinsics.checkNotNullExpressionValue(externalLinks, "ServerApi.repositoryMana\u2026e.externalLinkById.values");
        // True when no link is an ExternalLinkItem; sorting by sort order does not change whether
        // such an item exists.
        boolean noLinkItems = CollectionsKt.filterIsInstance(CollectionsKt.sortedWith(externalLinks, new ExternalLinkComparator<ExternalLink>()), ExternalLinkItem.class).isEmpty();
        // Example: a last review 29 days ago leaves a gap under 30 days and returns false,
        // whatever the counters say.
        if (noLinkItems || currentTimeMillis - lastReviewTimestamp < REVIEW_INTERVAL_MILLIS) {
            return false;
        }
        boolean enoughLogins = this.prefs.getInt("login_count", 0) >= 10;
        // With no stored flag, activation defaults to true unless the default display mode is
        // ALIOR; markActivated stores true.
        boolean experienced = this.prefs.getBoolean("activation", ModeDefaults.defaultMode() != DisplayMode.ALIOR);
        boolean hasInterestingEvent = false;
        Iterable<ReviewTrigger> triggers = EVENT_THRESHOLDS.keySet();
        // The key set is always a Collection, so the loop is skipped only when no thresholds
        // exist, which leaves hasInterestingEvent false.
        if (!(triggers instanceof Collection) || !((Collection) triggers).isEmpty()) {
            Iterator<ReviewTrigger> it = triggers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ReviewTrigger trigger = it.next();
                // Stops at the first trigger whose count reaches its threshold: for example, 5
                // fills with only 2 logins is enough.
                if (this.prefs.getInt(trigger.getKey(), 0) >= EVENT_THRESHOLDS.getOrDefault(trigger, Integer.MAX_VALUE).intValue()) {
                    hasInterestingEvent = true;
                    break;
                }
            }
        }
        // Example: activated with 10 logins is due even with no events; 9 logins and 4 of each
        // event is not.
        return (experienced && enoughLogins) || hasInterestingEvent;
    }

    /**
     * Zeroes counters for every ReviewTrigger value, including any without a threshold, and
     * restarts the 30-day interval; the activation flag is kept.
     */
    private final void resetCounters() {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong("last_review_timestamp", currentTimeMillis);
        editor.putInt("login_count", 0);
        for (ReviewTrigger type : ReviewTrigger.values()) {
            editor.putInt(type.getKey(), 0);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // check made straight after sees the new values.
        editor.apply();
    }

    /**
     * resetCounters never clears this flag, so once it is set the activation requirement stays
     * met.
     */
    public final void markActivated() {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("activation", true);
        editor.apply();
    }

    public final void onLogin(Activity activity) {
        // The increment is stored before the check, so this login counts toward the 10 needed.
        int loginCount = this.prefs.getInt("login_count", 0) + 1;
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("login_count", loginCount);
        editor.apply();
        requestReviewIfEligible(activity);
    }

    /**
     * Counts an order the server took by the status its answer gives: created, filled or partly
     * filled; other statuses (or none: a refusal, a modify) count nothing.
     */
    public final void onOrderAnswer(Activity activity, OrderStatus status) {
        // STATUS_ACCEPTED and STATUS_NEW share the CREATED counter, so either one adds one toward
        // its threshold of 5.
        if (status == OrderStatus.STATUS_FILLED) onEvent(activity, ReviewTrigger.FILLED);
        else if (status == OrderStatus.STATUS_PART_FILLED) onEvent(activity, ReviewTrigger.PARTIALLY_FILLED);
        else if (status == OrderStatus.STATUS_ACCEPTED || status == OrderStatus.STATUS_NEW) onEvent(activity, ReviewTrigger.CREATED);
    }

    public final void onEvent(Activity activity, ReviewTrigger reviewTrigger) {
        Intrinsics.checkNotNullParameter(reviewTrigger, "event");
        // A trigger never seen starts from 0; for example, the fifth FILLED answer stores 5 and
        // can make the review due at once.
        int count = this.prefs.getInt(reviewTrigger.getKey(), 0) + 1;
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(reviewTrigger.getKey(), count);
        editor.apply();
        requestReviewIfEligible(activity);
    }
}
