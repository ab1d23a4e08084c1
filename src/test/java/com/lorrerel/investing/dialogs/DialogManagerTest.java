/*
 * Tests the DialogManager singleton on a fresh activity per test. Primary dialogs replace one
 * another, while selections and status dialogs stay open beside them. Tag and dismiss-all closing
 * are checked, along with the rate-us dialog's two outcomes. showRateUs drives the star row and
 * submit button, and the tests then read the activity Robolectric records as started. The low-star
 * path also shows a feedback alert that uses the contact from ExternalLinkCache for its title and
 * email address.
 */
package com.lorrerel.investing.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrerel.core.ui.ViewTag;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkInfo;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.view.dialogs.AlertMessageScope;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The manager keeps its context across tests, so setUp gives it a new activity each time.
        DialogManager.INSTANCE.setContext(new WeakReference<>(activity));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void primaryDialogsReplaceEachOtherWhileSelectionsStack() {
        AlertMessageScope first = DialogManager.INSTANCE.showPrimary(true, dialog -> {
            dialog.setMessage(scope -> "Place the order?");
            return Unit.INSTANCE;
        });
        AlertMessageScope selection = DialogManager.INSTANCE.showSelection(dialog -> {
            dialog.setTag(ViewTag.ACCOUNT_MENU);
            return Unit.INSTANCE;
        });
        // The second primary closes the first even though both are shown before one idle; the
        // selection in between stays open.
        AlertMessageScope second = DialogManager.INSTANCE.showPrimary(true, dialog -> Unit.INSTANCE);
        idle();
        assertFalse(first.isShowing());
        assertTrue(selection.isShowing());
        assertTrue(second.isShowing());

        DialogManager.INSTANCE.dismissByTag(ViewTag.ACCOUNT_MENU);
        idle();
        assertFalse(selection.isShowing());
        assertTrue(second.isShowing());

        // A status dialog is shown beside the remaining primary, and dismissAll then closes both.
        AlertMessageScope status = DialogManager.INSTANCE.showStatus(WatchlistResult.ADDED);
        idle();
        assertTrue(status.isShowing());

        DialogManager.INSTANCE.dismissAll();
        idle();
        assertFalse(second.isShowing());
        assertFalse(status.isShowing());
    }

    /**
     * stars must be 1 to 5, since the row has five children and index stars - 1 is clicked. The
     * dialog is returned so callers can still look up its views after it closes.
     */
    private static Dialog showRateUs(int stars) {
        AlertMessageScope rateUs = DialogManager.INSTANCE.showRateUs(dialog -> Unit.INSTANCE);
        idle();
        Dialog dialog = rateUs.getDialog();
        assertTrue(rateUs.isShowing());
        Button submit = dialog.findViewById(R.id.positiveButton);
        // Submit waits for a star.
        assertFalse(submit.isEnabled());
        LinearLayout starsRow = dialog.findViewById(R.id.starsLayout);
        assertEquals(5, starsRow.getChildCount());
        starsRow.getChildAt(stars - 1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle();
        assertFalse(rateUs.isShowing());
        return dialog;
    }

    @Test
    public void fourOrMoreStarsOpenTheStoreListing() {
        showRateUs(4);

        // Four stars start a VIEW intent on the market URI built from the app's own package name.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
    }

    @Test
    public void fewerStarsOfferFeedbackByEmailToTheServersContact() {
        // The cached contact supplies both the name shown in the rate dialog and the feedback
        // alert's title, and the address the email goes to.
        ExternalLinkCache.instance.receive(new ExternalLinkInfo(3, "Example Brokerage", "support@example.com"));
        Dialog rateUs = showRateUs(2);
        TextView name = rateUs.findViewById(R.id.nameView);
        assertEquals("Example Brokerage", name.getText().toString());

        // The feedback alert appears after submit, so it is the latest dialog rather than the
        // rate-us one.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        TextView title = feedback.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Example Brokerage", title.getText().toString());
        TextView message = feedback.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.rate_us_send_feedback), message.getText().toString());
        Button send = feedback.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.rate_us_send_via_email), send.getText().toString());

        send.performClick();
        idle();
        // Pressing send starts a SENDTO intent addressed only to the cached contact, with the
        // app's subject string and a body that contains the string checked below.
        Intent email = shadowOf(app).getNextStartedActivity();
        assertNotNull(email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[] {"support@example.com"},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.rate_us_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("3.118.0"));
    }
}
