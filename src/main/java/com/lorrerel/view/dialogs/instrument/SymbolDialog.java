/*
 * Configures a base alert from an Instrument: title and message lambdas read its name and route
 * name. Only when toggling is allowed does it add a positive button. Both the button's label and
 * its action consult the selected watchlist in WatchlistRepository. The action reads the list,
 * flips the symbol's membership, saves the list and only then passes the result on.
 */
package com.lorrerel.view.dialogs.instrument;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.data.watchlist.WatchlistRepository;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A symbol's dialog in the trading app: its name and route. With canToggle its button adds the
 * symbol to the selected watchlist, or removes it when the list holds it, stores the list and
 * reports the result to the callback; otherwise the button only closes the dialog.
 */
public final class SymbolDialog extends BaseAlertDialog {
    private final Instrument symbol;
    /**
     * May be null. The toggle then still changes and saves the list but reports to no one.
     */
    private final Function1<? super WatchlistResult, Unit> callback;

    public SymbolDialog(Instrument symbol, boolean canToggle,
            Function1<? super WatchlistResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        this.symbol = symbol;
        this.callback = callback;
        setTitle(scope -> symbol.getName());
        setMessage(scope -> symbol.getRoute().getRouteName());
        if (canToggle) {
            // The label is chosen at show time, from the watchlist as stored then.
            setPositiveButtonName(scope -> StringResources.instance.getString(
                    WatchlistRepository.instance.getSelectedWatchlist().containsSymbol(symbol)
                            ? R.string.watchlist_remove
                            : R.string.watchlist_add));
            // setOnPositive takes a Kotlin function, so the Java lambda has to return
            // Unit.INSTANCE explicitly.
            setOnPositive(() -> {
                toggle();
                return Unit.INSTANCE;
            });
        }
    }

    private void toggle() {
        // The list is fetched at tap time, not at construction, so a different selected list at
        // that moment is the one that changes.
        UserWatchlist watchlist = WatchlistRepository.instance.getSelectedWatchlist();
        WatchlistResult result = watchlist.toggleSymbol(this.symbol);
        // The save happens before the callback, so whatever the callback does sees the stored
        // list.
        WatchlistRepository.instance.save(watchlist);
        if (this.callback != null) {
            this.callback.invoke(result);
        }
    }
}
