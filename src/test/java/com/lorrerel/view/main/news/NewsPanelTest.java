/*
 * Opens MainActivity with launch panel extra "5" against a signed-in StandIn, then picks periods
 * from the toolbar's dialog and reads the titles each one lists. pickPeriod clicks the toolbar,
 * clicks one item in the latest AlertDialog's list and settles through LookupTest.settle before
 * reading the event rows, so each read sees the refreshed list. The test then taps the first row
 * and checks the detail view's title and comment.
 */
package com.lorrerel.view.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

/** The News panel (code 5) over the stand-in's news: each period lists the items dated in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class NewsPanelTest {
    private StandIn standIn;
    private MainActivity main;

    @After
    public void stop() {
        standIn.stop();
    }

    /** Picks the period at index in the panel's period list and returns the titles it lists. */
    private List<String> pickPeriod(int index) throws Exception {
        // The toolbar click opens the period choice as an AlertDialog, which is then taken as the
        // latest dialog.
        main.findViewById(R.id.toolbar).performClick();
        ListView periods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The index serves as both the clicked position and the item id.
        periods.performItemClick(periods.getChildAt(index), index, index);
        LookupTest.settle();
        // Only the rows attached to the RecyclerView are read.
        RecyclerView list = main.findViewById(R.id.eventList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void thePanelListsTheNewsOfThePickedPeriodAndATapShowsAnItem() throws Exception {
        standIn = new StandIn();
        assertNull(standIn.signIn("demo", "demo123"));
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "5")).setup().get();
        LookupTest.settle();

        // The period at index 0 lists nothing, so the placeholder shows, and the header names that
        // period.
        assertEquals(List.of(), pickPeriod(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeholder).getVisibility());
        assertEquals("Period: Today", ((TextView) main.findViewById(R.id.txtEventTitle)).getText().toString());
        List<String> week = List.of("Stocks close higher as tech rallies", "Apple schedules its developer conference");
        // Index 1 lists these two titles in this order, and index 2 lists three.
        assertEquals(week, pickPeriod(1));
        assertEquals(3, pickPeriod(2).size());

        ((RecyclerView) main.findViewById(R.id.eventList)).getChildAt(0).performClick();
        LookupTest.settle();
        // The title is read inside detailContent, because the activity-wide lookup used earlier
        // finds the header view with the same id.
        View detail = main.findViewById(R.id.detailContent);
        assertEquals("Stocks close higher as tech rallies", ((TextView) detail.findViewById(R.id.txtEventTitle)).getText().toString());
        assertEquals("The main indices ended the session up, led by technology shares.",
                ((TextView) detail.findViewById(R.id.txtComment)).getText().toString());
    }
}
