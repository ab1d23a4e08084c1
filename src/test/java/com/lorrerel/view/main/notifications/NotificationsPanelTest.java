/*
 * Launches MainActivity with panel extra "4" and a notification id extra against a signed-in
 * StandIn, then settles. It reads every attached row's title and whether the row is activated. The
 * activated flags show which item the launch intent's id picked out.
 */
package com.lorrerel.view.main.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.lookup.LookupTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Notifications panel, opened by a launch intent's notification id, over the stand-in's items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class NotificationsPanelTest {
    /**
     * A new one for each test, shut down by stop afterwards.
     */
    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void theListShowsTheAccountsProductsItemsWithTheLaunchIntentsItemSelected() throws Exception {
        standIn = new StandIn();
        assertNull(standIn.signIn("demo", "demo123"));
        // The notification id goes into the intent as a string extra, like the panel extra.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "4")
                .putExtra(PanelExtras.NOTIFICATION_ID.getKey(), "502");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        LookupTest.settle();

        RecyclerView list = main.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
            // The selection mark is the row's activated state, read for each row along with its
            // title.
            selected.add(list.getChildAt(i).isActivated());
        }
        // The demo account trades products 1 and 2: the futures item (product 3) is not its.
        assertEquals(List.of("AAPL crossed 189", "EURUSD moved 0.5%", "Dividend ex-date"), titles);
        // Only the middle row is activated; the other two are not.
        assertEquals(List.of(false, true, false), selected);
    }
}
