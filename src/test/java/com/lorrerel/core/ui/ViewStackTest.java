/*
 * Tests the ViewStack singleton, which builds dialogs from Kotlin builder lambdas on the context
 * held in a weak reference. Each show returns an AlertMessageScope whose isShowing and getDialog
 * are checked after the main looper is drained. Sheets, cards and progress replace one another as
 * the active dialog. Panels, banners, alerts and status dialogs sit beside the active one.
 * dismissAll, dismissByTag and a context change close what is open.
 */
package com.lorrerel.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.view.dialogs.AlertMessageScope;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewStackTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The singleton keeps its context between tests, so each test points it at a freshly built
        // activity.
        ViewStack.instance.setContext(new WeakReference<>(activity));
    }

    /**
     * Showing and closing are posted to the main looper, so isShowing is only checked after this
     * drains it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the standard message view of the dialog; a dialog without one would throw here.
     */
    private static String messageOf(AlertMessageScope view) {
        TextView message = view.getDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void activeDialogsReplaceEachOtherAndDismissAllClosesEverything() {
        // Builder lambdas return Unit.INSTANCE because they implement Kotlin function types called
        // from Java.
        AlertMessageScope sheet = ViewStack.instance.showSheet(true, dialog -> {
            dialog.setMessage(scope -> "Remove the template?");
            return Unit.INSTANCE;
        });
        idle();
        assertTrue(sheet.isShowing());
        assertEquals("Remove the template?", messageOf(sheet));

        // A panel is shown beside the active sheet; a card becomes active and closes the sheet.
        AlertMessageScope panel = ViewStack.instance.showPanel(dialog -> {
            dialog.setMessage(scope -> "Saved");
            return Unit.INSTANCE;
        });
        idle();
        assertTrue(sheet.isShowing());
        assertTrue(panel.isShowing());

        // Card and progress are both shown before one idle. The card closes the sheet and is
        // itself closed by the progress, so only progress and the panel remain.
        AlertMessageScope card = ViewStack.instance.showCard(dialog -> Unit.INSTANCE);
        AlertMessageScope progress = ViewStack.instance.showProgress(dialog -> Unit.INSTANCE);
        idle();
        assertFalse(sheet.isShowing());
        assertFalse(card.isShowing());
        assertTrue(progress.isShowing());
        assertTrue(panel.isShowing());

        ViewStack.instance.dismissAll();
        idle();
        assertFalse(panel.isShowing());
        assertFalse(progress.isShowing());

        // A new context (a new activity) closes what the old one showed.
        AlertMessageScope alert = ViewStack.instance.showAlert(dialog -> Unit.INSTANCE);
        idle();
        assertTrue(alert.isShowing());
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only the context is swapped, yet the alert from the old activity closes once the looper
        // runs.
        ViewStack.instance.setContext(new WeakReference<>(next));
        idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void dismissByTagClosesOnlyTaggedDialogsAndButtonsRunTheirAction() {
        AlertMessageScope menu = ViewStack.instance.showBanner(dialog -> {
            dialog.setTag(ViewTag.ACCOUNT_MENU);
            return Unit.INSTANCE;
        });
        List<String> pressed = new ArrayList<>();
        AlertMessageScope alert = ViewStack.instance.showAlert(dialog -> {
            dialog.setMessage(scope -> "Connection lost");
            dialog.setPositiveButtonName(scope -> "Retry");
            dialog.setOnPositive(() -> {
                pressed.add("retry");
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        idle();

        // Only the banner carries ACCOUNT_MENU, so the untagged alert stays open.
        ViewStack.instance.dismissByTag(ViewTag.ACCOUNT_MENU);
        idle();
        assertFalse(menu.isShowing());
        assertTrue(alert.isShowing());

        // The positive button takes its label and action from the builder. One click runs the
        // action once and closes the alert.
        AlertDialog dialog = (AlertDialog) alert.getDialog();
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("retry"), pressed);
        assertFalse(alert.isShowing());
    }

    @Test
    public void statusAndChoiceDialogsShowTheirContent() {
        // REACHED shows the watchlist_status_reached string as its message.
        AlertMessageScope status = ViewStack.instance.showStatus(WatchlistResult.REACHED);
        idle();
        assertTrue(status.isShowing());
        assertEquals(activity.getString(R.string.watchlist_status_reached), messageOf(status));

        List<Integer> chosen = new ArrayList<>();
        // Titles and values pair by position. itemDefault 7 checks index 1 because 7 is the second
        // value.
        AlertMessageScope choice = ViewStack.instance.<Integer>showChoice(dialog -> {
            dialog.itemsTitle(scope -> Arrays.asList("One day", "One week"));
            dialog.itemsValue(scope -> Arrays.asList(1, 7));
            dialog.itemDefault(scope -> 7);
            dialog.choice(days -> {
                chosen.add(days);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        idle();
        ListView list = ((AlertDialog) choice.getDialog()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, list.getCheckedItemPosition());

        // Clicking row 0 hands its value 1 to the choice callback, and the dialog closes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertEquals(Arrays.asList(1), chosen);
        assertFalse(choice.isShowing());
    }
}
