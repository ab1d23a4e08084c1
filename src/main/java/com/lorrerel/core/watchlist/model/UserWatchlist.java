/*
 * Holds one user watchlist as Gson stores it: an id, a name, selection and sort settings, and a
 * list of instrument key strings. Instruments enter the list as InstrumentKey strings built from
 * their name and route name. getSymbols turns those strings back into instruments through the
 * session's instrument cache, keeping only known, non-hidden instruments on active routes.
 * toggleSymbol adds or removes an instrument based on getSymbols and caps additions at the current
 * account's limit. Stored keys that do not resolve therefore do not count toward that limit.
 */
package com.lorrerel.core.watchlist.model;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.core.data.routes.RouteManager;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.enums.SortDirection;
import com.lorrerel.profinanceapi.model.keys.InstrumentKey;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.user.UserProfile;
import com.lorrerel.utils.extension.WatchlistResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UserWatchlist {
    /**
     * Gson writes the primary names, and the alternates are also accepted when reading, so stored
     * JSON using either spelling loads.
     */
    @SerializedName(value = "id", alternate = {"a"})
    private int id;
    @SerializedName(value = "name", alternate = {"b"})
    private String name;
    /**
     * Stores key strings from InstrumentKey.toString, not instrument objects; a key must match
     * exactly for removeSymbol to find it.
     */
    @SerializedName(value = "defaultInstrumentIDs", alternate = {"c"})
    private List<String> defaultInstrumentIDs;
    @SerializedName(value = "isSelected", alternate = {"d"})
    private boolean isSelected;
    /**
     * sortColumn and sortDirection have no alternate names, so only their full names are read.
     */
    @SerializedName("sortColumn")
    private String sortColumn;
    @SerializedName("sortDirection")
    private SortDirection sortDirection;

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in this
     * watchlist.
     */
    public UserWatchlist(int id, String name, List<String> defaultInstrumentIDs, boolean isSelected, String sortColumn, SortDirection sortDirection) {
        Intrinsics.checkNotNullParameter(defaultInstrumentIDs, "defaultInstrumentIDs");
        this.id = id;
        this.name = name;
        this.defaultInstrumentIDs = defaultInstrumentIDs;
        this.isSelected = isSelected;
        this.sortColumn = sortColumn;
        this.sortDirection = sortDirection;
    }

    // Kotlin default-arguments constructor: the bits of mask select the parameters that take their defaults
    public UserWatchlist(int id, String name, List defaultInstrumentIDs, boolean isSelected, String sortColumn, SortDirection sortDirection, int mask, DefaultConstructorMarker marker) {
        // E.g. mask 6 sets bits 2 and 4, giving a null name and a new empty list; bits 1 and 8 are
        // never read, so id and isSelected always keep the passed values.
        this(id,
                (mask & 2) != 0 ? null : name,
                (mask & 4) != 0 ? (List) new ArrayList() : defaultInstrumentIDs,
                isSelected,
                (mask & 16) != 0 ? null : sortColumn,
                (mask & 32) != 0 ? null : sortDirection);
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list; changes made through it change this watchlist.
     */
    public final List<String> getDefaultInstrumentIDs() {
        return this.defaultInstrumentIDs;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final String getSortColumn() {
        return this.sortColumn;
    }

    public final void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public final SortDirection getSortDirection() {
        return this.sortDirection;
    }

    public final void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Clears first, so the result holds exactly the keys of symbols in their order; an empty
     * symbols list empties the watchlist.
     */
    public final void replaceSymbols(List<? extends Instrument> symbols) {
        Intrinsics.checkNotNullParameter(symbols, "symbols");
        this.defaultInstrumentIDs.clear();
        List<String> ids = this.defaultInstrumentIDs;
        Iterable<? extends Instrument> source = symbols;
        Collection<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
        Iterator<? extends Instrument> iterator = source.iterator();

        while (iterator.hasNext()) {
            Instrument symbol = iterator.next();
            InstrumentKey key = new InstrumentKey(symbol.getName(), symbol.getRoute().getRouteName());
            keys.add(key.toString());
        }

        ids.addAll(keys);
    }

    /**
     * Matches by name only, among the resolved symbols from getSymbols, so the same name on
     * another route counts as present; a null symbol matches a resolved instrument whose name is
     * null.
     */
    public final boolean containsSymbol(Instrument symbol) {
        Iterable<Instrument> symbols = this.getSymbols();
        boolean found = false;
        if (symbols instanceof Collection && ((Collection<Instrument>) symbols).isEmpty()) {
            found = false;
        } else {
            Iterator<Instrument> iterator = symbols.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    found = false;
                    break;
                }

                Instrument it = iterator.next();
                if (Intrinsics.areEqual(it.getName(), symbol != null ? symbol.getName() : null)) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    public final WatchlistResult addSymbol(Instrument symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        // Follows the list's add result: ADDED when the add reports a change, otherwise NONE.
        if (this.defaultInstrumentIDs.add((new InstrumentKey(symbol.getName(), symbol.getRoute().getRouteName())).toString())) {
            return WatchlistResult.ADDED;
        } else {
            return WatchlistResult.NONE;
        }
    }

    public final WatchlistResult removeSymbol(Instrument symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        // REMOVED only if the rebuilt key string is in the list; List.remove(Object) drops only
        // the first equal entry.
        if (this.defaultInstrumentIDs.remove((new InstrumentKey(symbol.getName(), symbol.getRoute().getRouteName())).toString())) {
            return WatchlistResult.REMOVED;
        } else {
            return WatchlistResult.NONE;
        }
    }

    /**
     * Returns NONE for null. Presence is checked with getSymbols().contains, which relies on
     * Instrument equality, unlike the name-only match in containsSymbol.
     */
    public final WatchlistResult toggleSymbol(Instrument symbol) {
        WatchlistResult result = WatchlistResult.NONE;
        if (symbol == null) {
            return result;
        } else {
            // The limit is read from the current account's profile on each call.
            Account account = ApiAccess.AppContext.getSession().getAccountManager().getCurrentAccount();
            UserProfile profile = account != null ? account.getUserProfile() : null;
            // Without a profile there is no limit on the number of symbols
            int limit = profile != null ? profile.getMaxWatchlistSymbols() : Integer.MAX_VALUE;
            if (this.getSymbols().contains(symbol)) {
                result = this.removeSymbol(symbol);
            } else {
                // Counts resolved symbols only: with a limit of 2 and three stored keys, one of
                // them hidden, size is 2, so 2 < 2 fails and REACHED comes back without adding.
                result = ((Collection) this.getSymbols()).size() < limit ? this.addSymbol(symbol) : WatchlistResult.REACHED;
            }

            return result;
        }
    }

    /**
     * Builds a fresh list on every call from the session instrument cache and the current route
     * states, so the result changes as they do.
     */
    public final List<Instrument> getSymbols() {
        Collection<Instrument> known = new ArrayList<>();
        Iterator<String> ids = this.defaultInstrumentIDs.iterator();

        // Resolve the stored keys to instruments, skipping unknown and hidden ones
        while (ids.hasNext()) {
            // Each stored string is parsed back into an InstrumentKey, whose cache key looks up
            // the instrument.
            InstrumentKey key = new InstrumentKey(ids.next());
            Instrument instrument = (Instrument) ApiAccess.AppContext.getSession().getInstrumentCache().getInstruments().get(key.getCacheKey());
            if (instrument == null || instrument.isHidden()) {
                instrument = null;
            }

            if (instrument != null) {
                known.add(instrument);
            }
        }

        Collection<Instrument> visible = new ArrayList<>();
        Iterator<Instrument> iterator = known.iterator();

        // This second pass drops instruments on inactive routes; e.g. keys A, B and C, with B
        // missing from the cache and C on an inactive route, yield only A.
        while (iterator.hasNext()) {
            Instrument it = iterator.next();
            if (RouteManager.instance.isRouteActive(it.getRoute().getRouteId())) {
                visible.add(it);
            }
        }

        return (List<Instrument>) visible;
    }

    /**
     * Compares every field, including the raw key list, so two watchlists holding the same keys in
     * a different order are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UserWatchlist)) {
            return false;
        } else {
            UserWatchlist watchlist = (UserWatchlist) other;
            if (this.id != watchlist.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, watchlist.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.defaultInstrumentIDs, watchlist.defaultInstrumentIDs)) {
                return false;
            } else if (this.isSelected != watchlist.isSelected) {
                return false;
            } else if (!Intrinsics.areEqual(this.sortColumn, watchlist.sortColumn)) {
                return false;
            } else {
                return this.sortDirection == watchlist.sortDirection;
            }
        }
    }

    /**
     * Combines the same fields as equals with the multiply-by-31 pattern, and null fields count as
     * 0, so equal watchlists hash alike.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.id) * 31;
        String text = this.name;
        int directionHash = 0;
        result = ((result + (text == null ? 0 : text.hashCode())) * 31 + this.defaultInstrumentIDs.hashCode()) * 31;
        int selectedHash = this.isSelected ? 1 : 0;

        result = (result + selectedHash) * 31;
        text = this.sortColumn;
        result = (result + (text == null ? 0 : text.hashCode())) * 31;
        SortDirection direction = this.sortDirection;
        if (direction != null) {
            directionHash = direction.hashCode();
        }

        return result + directionHash;
    }

    @Override
    public String toString() {
        return "UserWatchlist(id=" + this.id + ", name=" + this.name + ", defaultInstrumentIDs=" + this.defaultInstrumentIDs + ", selected=" + this.isSelected + ", sortColumn=" + this.sortColumn + ", sortDirection=" + this.sortDirection + ')';
    }
}
