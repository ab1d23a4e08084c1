/*
 * Persists a single watchlist, the selected one, as Gson JSON under the investing watchlist
 * storage key. It loads that value back as a map with at most one entry, keyed by the watchlist's
 * id.
 */
package com.lorrerel.core.watchlist.storage;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.lorrerel.core.data.preferences.KeyValueStore;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.utils.settings.StorageKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InvestingWatchlistStore implements WatchlistStore {
    @Override
    public boolean exists() {
        return KeyValueStore.instance.contains(StorageKey.INVESTING_WATCHLIST_INSTRUMENT.getKey());
    }

    @Override
    public HashMap<Integer, UserWatchlist> load() {
        // A missing key yields an empty string, which load turns into an empty map.
        String json = KeyValueStore.instance.getString(StorageKey.INVESTING_WATCHLIST_INSTRUMENT.getKey(), "");
        HashMap<Integer, UserWatchlist> result = new HashMap<>();
        Object parsed = new Gson().fromJson(json, UserWatchlist.class);
        CharSequence text = json;
        // Any parse result is discarded when the string is empty, so an absent value gives an
        // empty map.
        boolean notEmpty = text.length() > 0;
        if (!notEmpty) {
            parsed = null;
        }

        UserWatchlist watchlist = (UserWatchlist) parsed;
        if (watchlist != null) {
            ((Map) result).put(watchlist.getId(), watchlist);
        }

        return result;
    }

    @Override
    public void save(HashMap<Integer, UserWatchlist> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Collection<UserWatchlist> watchlists = value.values();
        Intrinsics.checkNotNullExpressionValue(watchlists, "value.values");
        Iterator<UserWatchlist> iterator = watchlists.iterator();

        // Only the selected watchlist is stored
        UserWatchlist selected;
        // Takes the first selected watchlist in the map's iteration order; if none is selected,
        // nothing is written and the stored value stays as it was.
        do {
            if (!iterator.hasNext()) {
                selected = null;
                break;
            }

            selected = iterator.next();
        } while (!selected.isSelected());

        if (selected != null) {
            KeyValueStore.instance.putString(StorageKey.INVESTING_WATCHLIST_INSTRUMENT.getKey(), new Gson().toJson(selected));
        }
    }
}
