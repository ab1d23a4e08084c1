/*
 * Persists the whole watchlist map as Gson JSON under the user instrument list key and reads it
 * back into a HashMap keyed by watchlist id.
 */
package com.lorrerel.core.watchlist.storage;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrerel.core.data.preferences.KeyValueStore;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.utils.settings.StorageKey;

import java.util.HashMap;

public final class UserWatchlistStore implements WatchlistStore {
    @Override
    public boolean exists() {
        return KeyValueStore.instance.contains(StorageKey.USER_INSTRUMENT_LIST.getKey());
    }

    @Override
    public HashMap<Integer, UserWatchlist> load() {
        String json = KeyValueStore.instance.getString(StorageKey.USER_INSTRUMENT_LIST.getKey(), "");
        HashMap<Integer, UserWatchlist> map = new Gson().fromJson(json, new UserWatchlistMapToken().getType());
        // Gson returns null for the empty string used when nothing is stored, so an empty map is
        // returned instead.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public void save(HashMap<Integer, UserWatchlist> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        KeyValueStore.instance.putString(StorageKey.USER_INSTRUMENT_LIST.getKey(), new Gson().toJson(value));
    }

    /**
     * A subclass, so Gson receives the full generic type, with Integer keys and UserWatchlist
     * values, at run time.
     */
    public static final class UserWatchlistMapToken extends TypeToken<HashMap<Integer, UserWatchlist>> {
        UserWatchlistMapToken() {
        }
    }
}
