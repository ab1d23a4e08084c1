/*
 * Drives MainActivity under Robolectric on an 800 by 1000 dp screen and checks what it ends up
 * showing: the menu and footer lists, the panel title, the open panel id and the account widget.
 * Each test builds a fresh activity through start, which runs the lifecycle and then drains the
 * main looper so that posted work has run before any assertion. The session in ApiAccess is shared
 * by the whole process, so it is reset after each test. Menu badges and external links reach the
 * screen through events posted on EventBusHolder, and each post is followed by another looper
 * drain.
 */
package com.lorrerel.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.data.model.links.ExternalLink;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache;
import com.lorrerel.profinanceapi.model.events.EventType;
import com.lorrerel.profinanceapi.model.events.RulesChangedEvent;
import com.lorrerel.profinanceapi.model.events.SessionEvent;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.menu.MenuState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class MainActivityTest {
    /**
     * This runs after every test because the session is a process-wide singleton. Without the
     * reset, a sign-in or cache change from one test would carry into the next.
     */
    @After
    public void resetSession() {
        ApiAccess.INSTANCE.getSession().reset();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle call afterwards runs
     * whatever the activity posted to the main looper during those steps, so callers get the
     * settled screen.
     */
    private static MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The panel code travels as a string extra under the PANEL_ACTION key. The tests show "8"
     * opening Watchlist, "2" Alerts and "0" Account statement, while "10" opens nothing.
     */
    private static Intent panelIntent(String code) {
        return new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), code);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so asking
     * for a row that is not laid out throws a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsTheMenuAndTheOverviewWithoutTheAccountWidget() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // The header entry is left out of the menu list.
        assertEquals(9, activity.getBinding().menuList.getAdapter().getItemCount());
        assertEquals(2, activity.getBinding().footerList.getAdapter().getItemCount());
        assertEquals("Overview", activity.getBinding().panelTitle.getText().toString());
        // A null open panel id together with the "Overview" title means no menu panel is open.
        assertNull(activity.getOpenPanelId());
        assertEquals(View.GONE, activity.getBinding().accountWidget.getVisibility());
        // The theme from the settings is applied.
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_primary, value, true);
        assertEquals(activity.getColor(R.color.primary), value.data);
    }

    @Test
    public void launchIntentOpensThePanelItNames() {
        MainActivity watchlist = start(panelIntent("8"));
        assertEquals("Watchlist", watchlist.getBinding().panelTitle.getText().toString());
        assertEquals(Long.valueOf(8), watchlist.getOpenPanelId());
        // getLastSelectedId is read from the class rather than from this activity, so it holds
        // state shared by every MainActivity built in the JVM.
        assertEquals(8L, MainMenuAdapter.getLastSelectedId());
        assertEquals(View.VISIBLE, watchlist.getBinding().accountWidget.getVisibility());

        assertEquals("Alerts", start(panelIntent("2")).getBinding().panelTitle.getText().toString());
        assertEquals("Account statement", start(panelIntent("0")).getBinding().panelTitle.getText().toString());
        // An unknown code keeps the overview.
        assertNull(start(panelIntent("10")).getOpenPanelId());
    }

    @Test
    public void menuSelectionOpensThePanelAndRefreshesOnSessionEvents() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        RecyclerView menu = activity.getBinding().menuList;

        // Menu position 6 opens News, whose id is 5, so adapter positions and panel ids are not
        // the same numbers.
        row(menu, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("News", activity.getBinding().panelTitle.getText().toString());
        assertEquals(5L, MainMenuAdapter.getLastSelectedId());
        assertEquals(true, row(menu, 6).isSelected());

        // getScope().get takes a Kotlin class plus two further arguments, which are passed as null
        // here, so the Java class is converted first.
        MenuState state = activity.getScope().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MenuState.class), null, null);
        // Id 2 is the Alerts panel, as panelIntent("2") shows. The count 3 is what the badge at
        // menu position 7 must read once the rules-changed event has made the menu refresh.
        state.setBadgeCount(2, 3);
        EventBusHolder.INSTANCE.post(new RulesChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        View alerts = row(menu, 7);
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.cBadge).getVisibility());
        assertEquals("3", ((TextView) alerts.findViewById(R.id.indicatorTextView)).getText().toString());

        // The server's web links join the menu when the session's branding arrives; one opens its page.
        ExternalLinkCache.instance.receive(new ExternalLink(1, 1, "Help center", "https://example.com/help"));
        // The link is put in the cache first, but only the BRANDING_UPDATED session event makes
        // the menu read it. That is why the item count goes from 9 to 10 and the link sits at the
        // last position, 9.
        EventBusHolder.INSTANCE.post(new SessionEvent(EventType.BRANDING_UPDATED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, menu.getAdapter().getItemCount());
        View link = row(menu, 9);
        assertEquals("Help center", ((TextView) link.findViewById(R.id.textViewTitle)).getText().toString());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a link row starts an activity instead of switching panels. Robolectric records
        // that start, and its data string must be the link's address.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/help", opened.getDataString());
    }
}
