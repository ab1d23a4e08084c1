/*
 * Covers watchlist toggling, the per-profile symbol limit, route filtering, choosing a target
 * watchlist and the investing store. Every test shares the API session singleton: setUp puts three
 * instruments into its instrument cache and one account whose profile limits a watchlist to two
 * symbols. tearDown empties that cache and the accounts and reopens route LSE, so no state leaks
 * between tests. Dialogs come from ViewStack on a fresh activity and are checked after the main
 * looper is drained. Stored results are read back through WatchlistRepository and KeyValueStore.
 */
package com.lorrerel.core.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrerel.core.data.preferences.KeyValueStore;
import com.lorrerel.core.data.routes.RouteManager;
import com.lorrerel.core.data.watchlist.WatchlistRepository;
import com.lorrerel.core.data.watchlist.WatchlistSelection;
import com.lorrerel.core.ui.ViewStack;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.core.watchlist.storage.InvestingWatchlistStore;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.app.session.Session;
import com.lorrerel.profinanceapi.model.keys.InstrumentKey;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.trading.Route;
import com.lorrerel.profinanceapi.model.user.UserProfile;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.utils.settings.StorageKey;
import com.lorrerel.view.dialogs.AlertMessageScope;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
    /**
     * Route id of the LSE instrument, reused to close and reopen that route through RouteManager.
     */
    private static final int LSE = 8;

    private AppCompatActivity activity;
    private Instrument aapl;
    private Instrument msft;
    private Instrument ibm;

    @Before
    public void setUp() {
        Session session = ApiAccess.AppContext.getSession();
        Route nyse = new Route(7, "NYSE");
        aapl = addInstrument(session, "AAPL", nyse);
        msft = addInstrument(session, "MSFT", new Route(LSE, "LSE"));
        ibm = addInstrument(session, "IBM", nyse);
        // The user may keep two symbols in a watchlist.
        session.getAccountManager().putAccount(new Account(1, "Main", new UserProfile(false, false, 2)));

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewStack.instance.setContext(new WeakReference<>(activity));
    }

    /**
     * The LSE route is reopened here too, so a failure between closing and reopening it cannot
     * leave it closed for later tests.
     */
    @After
    public void tearDown() {
        Session session = ApiAccess.AppContext.getSession();
        session.getAccountManager().clear();
        session.getInstrumentCache().getInstruments().clear();
        RouteManager.instance.setRouteActive(LSE, true);
    }

    /**
     * Each instrument is cached under the key InstrumentKey derives from its name and route name.
     */
    private static Instrument addInstrument(Session session, String name, Route route) {
        Instrument instrument = new Instrument(name, route, false);
        String key = new InstrumentKey(name, route.getRouteName()).getCacheKey();
        session.getInstrumentCache().getInstruments().put(key, instrument);
        return instrument;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the selected watchlist afresh from the repository each call, so it reflects what was
     * saved and the current route state.
     */
    private static List<Instrument> storedSymbols() {
        return WatchlistRepository.instance.getSelectedWatchlist().getSymbols();
    }

    private static Button toggleButton(AlertMessageScope dialog) {
        return ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void symbolDialogAddsThenRemovesTheSymbolAndStoresTheWatchlist() {
        List<WatchlistResult> results = new ArrayList<>();
        AlertMessageScope dialog = ViewStack.instance.showSymbolDialog(aapl, true, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        idle();
        // The button reads watchlist_add while AAPL is absent and watchlist_remove once it is
        // stored, so the label shows the state before the click.
        assertEquals(activity.getString(R.string.watchlist_add), toggleButton(dialog).getText().toString());
        toggleButton(dialog).performClick();
        idle();

        assertEquals(Arrays.asList(WatchlistResult.ADDED), results);
        assertFalse(dialog.isShowing());
        // The stored list is raw text under USER_INSTRUMENT_LIST. The message argument prints it
        // when the check fails.
        String stored = KeyValueStore.instance.getString(StorageKey.USER_INSTRUMENT_LIST.getKey(), "");
        assertTrue(stored, stored.contains("AAPL@NYSE"));
        assertEquals(Arrays.asList(aapl), storedSymbols());

        dialog = ViewStack.instance.showSymbolDialog(aapl, true, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        idle();
        assertEquals(activity.getString(R.string.watchlist_remove), toggleButton(dialog).getText().toString());
        toggleButton(dialog).performClick();
        idle();

        assertEquals(Arrays.asList(WatchlistResult.ADDED, WatchlistResult.REMOVED), results);
        assertEquals(Collections.emptyList(), storedSymbols());
    }

    @Test
    public void toggleStopsAtTheProfilesSymbolLimit() {
        // With a limit of two, AAPL and MSFT are added and IBM returns REACHED without being
        // added. The toggles change only this object until save.
        UserWatchlist watchlist = WatchlistRepository.instance.getSelectedWatchlist();
        assertEquals(WatchlistResult.ADDED, watchlist.toggleSymbol(aapl));
        assertEquals(WatchlistResult.ADDED, watchlist.toggleSymbol(msft));
        assertEquals(WatchlistResult.REACHED, watchlist.toggleSymbol(ibm));
        WatchlistRepository.instance.save(watchlist);
        assertEquals(Arrays.asList(aapl, msft), storedSymbols());

        // Only symbols on open routes count: with the LSE closed, MSFT leaves room for IBM.
        RouteManager.instance.setRouteActive(LSE, false);
        // Reloading with LSE closed hides MSFT, so the count is one and IBM fits under the limit
        // of two.
        watchlist = WatchlistRepository.instance.getSelectedWatchlist();
        assertEquals(Arrays.asList(aapl), watchlist.getSymbols());
        assertEquals(WatchlistResult.ADDED, watchlist.toggleSymbol(ibm));
        assertEquals(WatchlistResult.REMOVED, watchlist.toggleSymbol(aapl));
        WatchlistRepository.instance.save(watchlist);
        // After reopening LSE the stored list is MSFT then IBM. MSFT was kept while hidden, and
        // the removed AAPL is gone.
        RouteManager.instance.setRouteActive(LSE, true);
        assertEquals(Arrays.asList(msft, ibm), storedSymbols());
    }

    @Test
    public void theUserPicksWhichWatchlistTheSymbolGoesTo() {
        // The fourth argument marks the selected watchlist: Growth is the checked row in the
        // picker, and the store test keeps only the one marked true.
        WatchlistRepository.instance.save(new UserWatchlist(1, "Growth", new ArrayList<>(), true, null, null));
        WatchlistRepository.instance.save(new UserWatchlist(2, "Income", new ArrayList<>(), false, null, null));
        List<WatchlistResult> results = new ArrayList<>();

        // The picker hands the chosen watchlist to the callback. Here the callback only toggles
        // and never saves.
        WatchlistSelection.select(WatchlistRepository.instance.getWatchlists(), watchlist -> {
            results.add(watchlist.toggleSymbol(ibm));
            return Unit.INSTANCE;
        });
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, list.getCheckedItemPosition());
        // Picking row 1 gives Income. IBM then appears in Income's stored symbols and not in
        // Growth's, so the selection path stores the watchlist the callback changed.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();

        assertEquals(Arrays.asList(WatchlistResult.ADDED), results);
        List<UserWatchlist> stored = WatchlistRepository.instance.getWatchlists();
        assertEquals(Collections.emptyList(), stored.get(0).getSymbols());
        assertEquals(Arrays.asList(ibm), stored.get(1).getSymbols());
    }

    @Test
    public void investingStoreKeepsOnlyTheSelectedWatchlist() {
        // A new store has nothing saved yet, so exists is false before the first save.
        InvestingWatchlistStore store = new InvestingWatchlistStore();
        assertFalse(store.exists());
        HashMap<Integer, UserWatchlist> watchlists = new HashMap<>();
        watchlists.put(1, new UserWatchlist(1, "Old", new ArrayList<>(Arrays.asList("AAPL@NYSE")), false,
                null, null));
        watchlists.put(2, new UserWatchlist(2, "Picks", new ArrayList<>(Arrays.asList("IBM@NYSE")), true,
                null, null));
        store.save(watchlists);

        assertTrue(store.exists());
        // Only the selected watchlist 2 comes back. Its "IBM@NYSE" entry resolves to the cached
        // ibm instrument.
        HashMap<Integer, UserWatchlist> loaded = store.load();
        assertEquals(1, loaded.size());
        assertEquals(watchlists.get(2), loaded.get(2));
        assertEquals(Arrays.asList(ibm), loaded.get(2).getSymbols());
    }
}
