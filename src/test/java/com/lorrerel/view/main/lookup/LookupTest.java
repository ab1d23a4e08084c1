/*
 * Drives the instrument lookup through MainActivity under Robolectric, with a StandIn signed in
 * before the activity is built. openLookup builds the activity from a launch panel extra, presses
 * the panel's add button, finds the LookupFragment by its "lookup" tag among the panel's child
 * fragments and types "am". It settles the looper after each step, so fragment transactions and
 * StandIn answers land before the next find. The tests read rows off the RecyclerViews through
 * texts and row, and check the exchange filter sheet, the row menu, the clear icon and the
 * watchlist add with its limit.
 */
package com.lorrerel.view.main.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.core.data.watchlist.WatchlistRepository;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.user.UserProfile;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.exchangeFilter.ExchangeFilterDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The instrument lookup opened by the Watchlist panel's add, against the stand-in's instruments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class LookupTest {
    /**
     * Created and signed in for each test in openLookup, and shut down by stop after each test, so
     * no test sees another's StandIn.
     */
    private StandIn standIn;
    private MainActivity main;
    private LookupFragment lookup;

    @Before
    public void openLookup() throws Exception {
        standIn = new StandIn();
        // signIn returns null on success, so any other result fails setup before the activity is
        // built, and the activity starts signed in.
        assertNull(standIn.signIn("demo", "demo123"));
        // setup() takes the activity through create, start and resume. The panel extra's value is
        // passed as a string.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "8")).setup().get();
        settle();
        // The add opens the lookup as a child fragment of the panel, which is why it is looked up
        // in the panel's child manager and not the activity's.
        main.findViewById(R.id.btnAdd).performClick();
        settle();
        // If no fragment carries the tag, lookup is null and the next line throws a
        // NullPointerException.
        lookup = (LookupFragment) watchlistPanel().getChildFragmentManager().findFragmentByTag("lookup");
        ((EditText) lookup.requireView().findViewById(R.id.edSearchView)).setText("am");
        settle();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Looks up the fragment currently in panelContent on every call, so it follows a panel swap.
     */
    private Fragment watchlistPanel() {
        return main.getSupportFragmentManager().findFragmentById(R.id.panelContent);
    }

    /** Runs the main looper for a second, so the stand-in's answers arrive and show. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms of looper time plus 20 ms of real sleep. The looper time fires
        // posted delays, and the sleep gives work on other threads time to post back before the
        // next round. In all that is 1 s of looper time and about 0.4 s of wall time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Reads one TextView's text from each attached child of a list. Only rows the RecyclerView has
     * laid out are counted.
     */
    private List<String> texts(int list, int text) {
        RecyclerView rows = lookup.requireView().findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    /**
     * Finds an attached instrument row by its symbol text. If none matches, it throws
     * AssertionError carrying the name, which fails the test.
     */
    private View row(String name) {
        RecyclerView rows = lookup.requireView().findViewById(R.id.instrumentList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtSymbolName)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Reads the message view of the most recent dialog. It throws a NullPointerException if no
     * dialog was shown.
     */
    private static String statusShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void searchListsTheMatchesWithPricesAndAPickedExchangeNarrowsThem() throws Exception {
        // The "am" typed in setup matches exactly these two symbols, in this order.
        assertEquals(List.of("AMZN", "AXP"), texts(R.id.instrumentList, R.id.txtSymbolName));
        // Their last prices, walking on from the stand-in's (178.40 and 232.10), the first after a second.
        for (int i = 0; i < 10 && texts(R.id.instrumentList, R.id.txtPrice).contains(""); i++) settle();
        List<String> prices = texts(R.id.instrumentList, R.id.txtPrice);
        // The 2.0 tolerance lets the price move away from its starting figure and still pass.
        assertEquals(178.40, Double.parseDouble(prices.get(0)), 2.0);
        assertEquals(232.10, Double.parseDouble(prices.get(1)), 2.0);

        lookup.requireView().findViewById(R.id.btnFilter).performClick();
        settle();
        // The filter sheet is a child of the lookup, so it is found in the lookup's child manager
        // by its tag.
        ExchangeFilterDialogFragment filter = (ExchangeFilterDialogFragment) lookup.getChildFragmentManager()
                .findFragmentByTag("InstrumentFilterFragment");
        RecyclerView exchanges = filter.requireView().findViewById(R.id.exchangetList);
        // Row 0 is the all-exchanges entry, and row 3, checked by name here, is the one ticked
        // next.
        assertEquals("All exchanges", ((TextView) exchanges.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("NYSE", ((TextView) exchanges.getChildAt(3).findViewById(R.id.title)).getText().toString());
        // Ticking NYSE drops AMZN and keeps AXP, so the exchange narrows the results already
        // matched by "am".
        exchanges.getChildAt(3).findViewById(R.id.checkBox).performClick();
        settle();
        assertEquals(List.of("AXP"), texts(R.id.instrumentList, R.id.txtSymbolName));
        // The sheet's close icon closes it and keeps the pick.
        filter.requireView().findViewById(R.id.closeIv).performClick();
        settle();
        // Once closed, the tag no longer resolves in the lookup's child manager.
        assertNull(lookup.getChildFragmentManager().findFragmentByTag("InstrumentFilterFragment"));
        assertEquals(List.of("AXP"), texts(R.id.instrumentList, R.id.txtSymbolName));

        // The row's menu: its chart opens the Charts panel.
        row("AXP").findViewById(R.id.btnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Takes the item at index 2, and the title check confirms it is the Chart item before it
        // is clicked.
        MenuItem chart = menu.getMenu().getItem(2);
        assertEquals("Chart", chart.getTitle().toString());
        // The shadow returns the popup's listener, so the click runs without showing a real popup.
        // The panel switch is checked right after, with no settle.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(chart);
        // getOpenPanelId returns a Long, so the expected value is boxed for equals.
        assertEquals(Long.valueOf(11), main.getOpenPanelId());
    }

    /** Taps the lookup's window at a point of the search field (its own coordinates), as a finger does. */
    private void tapSearchAt(float x) {
        // The field's window position is added to x, so the tap lands at x in the field's own
        // coordinates and at the field's vertical middle.
        EditText search = lookup.requireView().findViewById(R.id.edSearchView);
        int[] at = new int[2];
        search.getLocationInWindow(at);
        // Sends a DOWN and then an UP at the same point to the root view, so normal dispatch
        // routes them as one tap. Each event is recycled after it is dispatched.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + search.getHeight() / 2f, 0);
            search.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void onlyATapOnTheClearIconClearsTheSearch() throws Exception {
        EditText search = lookup.requireView().findViewById(R.id.edSearchView);
        // Index 2 of the compound drawables is the right-hand one, the clear icon. Its bounds give
        // the icon's width.
        int icon = search.getCompoundDrawables()[2].getBounds().width();
        // Four pixels left of the icon falls in the text area, so the text stays as it was.
        tapSearchAt(search.getWidth() - icon - 4);
        assertEquals("am", search.getText().toString());
        // The middle of the icon, icon / 2 from the right edge: this tap clears the field.
        tapSearchAt(search.getWidth() - icon / 2f);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void anAddPutsTheSymbolInTheWatchlistUpToTheProfilesLimit() throws Exception {
        // A tap on a whole row adds its symbol to the selected watchlist.
        row("AXP").performClick();
        settle();
        assertEquals(main.getString(R.string.watchlist_status_added), statusShown());
        List<String> names = new ArrayList<>();
        // WatchlistRepository.instance is shared static state, read here directly to see which
        // symbols the add stored.
        for (Instrument symbol : WatchlistRepository.instance.getSelectedWatchlist().getSymbols()) names.add(symbol.getName());
        assertEquals(List.of("AXP"), names);
        // The header reads 1 held out of 50 for the demo account's profile.
        assertEquals("My watchlist: 1 of 50 symbols",
                ((TextView) watchlistPanel().requireView().findViewById(R.id.txtWatchlistName)).getText().toString());

        // With room for one symbol only, the next add is refused and says so.
        Account account = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
        // Puts back the current account with a new UserProfile that has 1 as its third argument.
        // The refusal that follows shows this leaves room for only the one symbol already held.
        ApiAccess.INSTANCE.getAccountManager().putAccount(account.withUserProfile(new UserProfile(true, true, 1, true)));
        row("AMZN").performClick();
        settle();
        assertEquals(main.getString(R.string.watchlist_status_reached), statusShown());
        // Still one symbol: the refused add left the watchlist unchanged.
        assertEquals(1, WatchlistRepository.instance.getSelectedWatchlist().getSymbols().size());
    }
}
