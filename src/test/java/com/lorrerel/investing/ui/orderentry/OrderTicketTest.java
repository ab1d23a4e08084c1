/*
 * Drives the main activity under Robolectric against a StandIn server. It signs in, opens the
 * Orders panel from the side menu, and checks that an empty quantity puts an error on the quantity
 * field. It then places a three-share order through the confirmation dialog. Finally it checks
 * what the server received and the fill counter kept in shared preferences.
 */
package com.lorrerel.investing.ui.orderentry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Orders panel's ticket, from the side menu: an empty quantity is an error on its row; a valid order is placed at the stand-in and its fill counted for the review prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class OrderTicketTest {
    private StandIn standIn;

    @After
    public void stop() {
        // Resets the shared session before the next test's sign-in.
        standIn.stop();
    }

    @Test
    public void emptyQuantityIsARowErrorAndAValidOrderIsPlaced() throws Exception {
        // A fresh server per test, which also becomes the app's current connection.
        standIn = new StandIn();
        // signIn returns null once the session is ready, so a failed login fails here with its
        // reason as the actual value.
        assertEquals(null, standIn.signIn("demo", "demo123"));
        // setup() takes the activity through create, start and resume, so its binding and side
        // menu exist before the menu item is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "1")).setup().get();
        // The side menu's Orders entry (after Trading) opens the ticket.
        activity.getBinding().menuList.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Runs the work the click posted to the main looper, so the title has switched before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orders", activity.getBinding().panelTitle.getText().toString());
        EditText quantity = activity.findViewById(R.id.edTicketQuantity);
        // The ticket opens with a quantity of 1, which is checked before it is cleared.
        assertEquals("1", quantity.getText().toString());

        quantity.setText("");
        activity.findViewById(R.id.btnTicketPlace).performClick();
        // getError returns a CharSequence; String.valueOf turns a missing error into "null", so
        // the mismatch is readable.
        assertEquals("Enter a quantity", String.valueOf(quantity.getError()));

        quantity.setText("3");
        // Waits until the server has received a code 1104 request whose order quantity is 3, so
        // the ticket has taken the new value before Place is pressed.
        StandIn.await("the check", () -> standIn.server.getReceived().stream().anyMatch(r -> r.get("code").getAsInt() == 1104
                && r.getAsJsonObject("order").get("quantity").getAsInt() == 3));
        activity.findViewById(R.id.btnTicketPlace).performClick();
        // Place opens an AlertDialog. Idling shows it, so getLatestDialog finds it and its
        // positive button can confirm the order.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView status = activity.findViewById(R.id.txtTicketStatus);
        // Status text beginning with "Order " shows the placement came back from the server.
        StandIn.await("the placed order", () -> status.getText().toString().startsWith("Order "));
        // findFirst().get() throws when no code 1101 request arrived, which fails the test if
        // nothing was placed.
        JsonObject placed = standIn.server.getReceived().stream().filter(r -> r.get("code").getAsInt() == 1101).findFirst().get();
        assertEquals("AAPL", placed.getAsJsonObject("order").get("symbol").getAsString());
        // The 3 typed in above reached the server unchanged.
        assertEquals(3, placed.getAsJsonObject("order").get("quantity").getAsInt());
        // The market order filled: one more towards the review prompt.
        assertEquals(1, activity.getSharedPreferences("rate_us_prefs", 0).getInt("filled", 0));
    }
}
