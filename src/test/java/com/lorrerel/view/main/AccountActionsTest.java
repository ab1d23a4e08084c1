/*
 * Drives the account actions in MainActivity's panels, after StandIn has signed in before each
 * test. open() launches MainActivity with the PANEL_ACTION extra naming a panel. answer() fills
 * and confirms each successive input dialog, and awaitMessage() waits through StandIn.await for
 * the server's reply dialog. Each test tries a wrong input first and then the right one.
 */
package com.lorrerel.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.utils.settings.PanelExtras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The panels' account actions after signing in to the stand-in: password change and trade unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class AccountActionsTest {
    private StandIn standIn;

    @Before
    public void signIn() throws Exception {
        standIn = new StandIn();
        // signIn returns null on success, so any error text fails the setup here.
        assertNull(standIn.signIn("demo", "demo123"));
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static MainActivity open(String panel) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), panel)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Answers a chain of dialogs in order. Each text goes into the dialog that is latest at that
     * moment, and idling after the click lets the next dialog appear before the loop reads it.
     */
    private static void answer(String... texts) {
        for (String text : texts) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            field(dialog.getWindow().getDecorView()).setText(text);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the server's answer: the dialog showing [expected]. */
    private static void awaitMessage(String expected) throws InterruptedException {
        // The condition re-reads the latest dialog every time, so it is met only once a dialog is
        // shown whose message equals expected exactly, including the final full stop.
        StandIn.await(expected, () -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && expected.contentEquals(message.getText());
        });
    }

    @Test
    public void settingsPanelChangesThePassword() throws Exception {
        MainActivity activity = open("3");
        activity.getBinding().btnChangePassword.performClick();
        // Old password, new password and the repeat each get a dialog of their own; a wrong old
        // password must be refused with its own message.
        answer("wrong", "Demo#2", "Demo#2");
        awaitMessage("The old password is wrong");

        activity.getBinding().btnChangePassword.performClick();
        answer("demo123", "Demo#2", "Demo#2");
        awaitMessage("Your password was changed.");
        // Signing in again with the new password shows that the server stored it.
        assertNull(standIn.signIn("demo", "Demo#2"));
    }

    @Test
    public void tradingPanelUnlocksTradingWithTheTradingPassword() throws Exception {
        MainActivity activity = open("1");
        RecyclerView menu = activity.getBinding().menuList;
        // Trading (third entry) is dimmed while locked.
        assertEquals(0.5f, menu.findViewHolderForAdapterPosition(2).itemView.getAlpha(), 0f);

        activity.getBinding().btnUnlockTrading.performClick();
        // The trading password is asked for in a single dialog.
        answer("nope");
        awaitMessage("Trading stays locked: the trading password is wrong.");

        activity.getBinding().btnUnlockTrading.performClick();
        answer("unlock101");
        awaitMessage("Trading is unlocked.");
        // Once unlocked, the Trading entry goes back to full opacity.
        assertEquals(1f, menu.findViewHolderForAdapterPosition(2).itemView.getAlpha(), 0f);
    }
}
