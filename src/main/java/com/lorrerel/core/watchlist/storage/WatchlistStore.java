/*
 * Storage contract for watchlist maps keyed by id: check presence, load, save.
 */
package com.lorrerel.core.watchlist.storage;

import com.lorrerel.core.watchlist.model.UserWatchlist;

import java.util.HashMap;

public interface WatchlistStore {
   boolean exists();

   HashMap<Integer, UserWatchlist> load();

   void save(HashMap<Integer, UserWatchlist> value);
}
