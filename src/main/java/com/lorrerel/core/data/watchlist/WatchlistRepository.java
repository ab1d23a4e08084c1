/*
 * Reads and writes the user's watchlists through a store chosen anew on each call from the app
 * type: the two investing app types use one store, every other type uses another. Reads always
 * return a non-empty list sorted by id, adding a default selected watchlist when nothing is
 * stored. Saves load the whole map, replace one entry and write the whole map back.
 */
package com.lorrerel.core.data.watchlist;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.core.watchlist.storage.InvestingWatchlistStore;
import com.lorrerel.core.watchlist.storage.UserWatchlistStore;
import com.lorrerel.core.watchlist.storage.WatchlistStore;
import com.lorrerel.tradethepool.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The user's watchlists as stored: the investing apps keep one, the trading apps any number. Each
 * read loads them from the store, so the objects handed out are copies; a changed watchlist must
 * be saved.
 */
public final class WatchlistRepository {
    /**
     * The one shared repository; the constructor is private, so no other instance can be made.
     */
    public static final WatchlistRepository instance = new WatchlistRepository();

    /**
     * The id of the watchlist offered before the user has stored any.
     */
    private static final int DEFAULT_WATCHLIST_ID = 1;

    private WatchlistRepository() {
    }

    /**
     * A fresh store on every call keeps no state here, and the app type is checked again on each
     * read or save.
     */
    private WatchlistStore store() {
        switch (SettingsHolder.FeatureFlags.getAppType()) {
            case INVESTING_APP:
            case INVESTING_PORTFOLIO_APP:
                return new InvestingWatchlistStore();
            default:
                return new UserWatchlistStore();
        }
    }

    /**
     * The stored watchlists in id order. Before any is stored this is one empty, selected
     * watchlist, which the first save stores.
     */
    public final List<UserWatchlist> getWatchlists() {
        // The stored values are copied into a new list, so the default entry and the sort below
        // never touch the store's map.
        List<UserWatchlist> watchlists = new ArrayList<>(store().load().values());
        if (watchlists.isEmpty()) {
            String name = StringResources.instance.getString(R.string.watchlist_default_name);
            // The default is selected and has an empty symbol list; it is stored only once it is
            // passed to save, under id 1.
            watchlists.add(new UserWatchlist(DEFAULT_WATCHLIST_ID, name, new ArrayList<>(), true,
                    null, null));
        }
        // The map's values come in no set order; sorting by id makes it stable, e.g. ids 3, 1, 2
        // come back as 1, 2, 3.
        watchlists.sort(Comparator.comparingInt(UserWatchlist::getId));
        return watchlists;
    }

    /**
     * The first selected watchlist, or the first one when none is selected.
     */
    public final UserWatchlist getSelectedWatchlist() {
        List<UserWatchlist> watchlists = getWatchlists();
        for (UserWatchlist watchlist : watchlists) {
            if (watchlist.isSelected()) {
                return watchlist;
            }
        }
        // This cannot fail on an empty list, because getWatchlists always returns at least the
        // default watchlist.
        return watchlists.get(0);
    }

    /**
     * Stores the watchlist under its id; the other stored watchlists stay as they are.
     */
    public final void save(UserWatchlist watchlist) {
        Intrinsics.checkNotNullParameter(watchlist, "watchlist");
        WatchlistStore store = store();
        // Load, put, save: a watchlist whose id is already stored replaces that entry, and a new
        // id adds one.
        HashMap<Integer, UserWatchlist> watchlists = store.load();
        watchlists.put(watchlist.getId(), watchlist);
        store.save(watchlists);
    }
}
