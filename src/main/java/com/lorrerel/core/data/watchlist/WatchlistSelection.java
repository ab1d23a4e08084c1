/*
 * Lets the user pick one of several watchlists through a ViewStack choice dialog. The caller's
 * action is then run on the pick, and WatchlistRepository saves it. Every path that runs the
 * action goes through apply, so the change and its save always happen together.
 */
package com.lorrerel.core.data.watchlist;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.ui.ViewStack;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.tradethepool.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks the user which watchlist an action is for.
 */
public final class WatchlistSelection {
    private WatchlistSelection() {
    }

    /**
     * Runs action on the watchlist the user picks and then stores that watchlist. With several
     * watchlists a list is shown (the selected one checked) and nothing runs until a pick; a
     * single watchlist is taken without asking; with none nothing runs.
     */
    public static void select(List<UserWatchlist> watchlists, Function1<? super UserWatchlist, Unit> action) {
        Intrinsics.checkNotNullParameter(watchlists, "watchlists");
        Intrinsics.checkNotNullParameter(action, "action");
        if (watchlists.isEmpty()) {
            return;
        }
        if (watchlists.size() == 1) {
            apply(watchlists.get(0), action);
            return;
        }

        // Names follow the watchlists by index, so the dialog's title list and value list line up;
        // a null name shows as an empty string.
        List<String> names = new ArrayList<>(watchlists.size());
        UserWatchlist selected = null;
        for (UserWatchlist watchlist : watchlists) {
            names.add(watchlist.getName() != null ? watchlist.getName() : "");
            // Only the first selected watchlist is checked, even when several are marked selected.
            if (selected == null && watchlist.isSelected()) {
                selected = watchlist;
            }
        }
        // A separate copy is needed because selected is reassigned in the loop, and a Java lambda
        // may only capture an effectively final local.
        UserWatchlist checked = selected;
        ViewStack.instance.<UserWatchlist>showChoice(dialog -> {
            dialog.setTitle(scope -> StringResources.instance.getString(R.string.watchlist_select_title));
            dialog.itemsTitle(scope -> names);
            dialog.itemsValue(scope -> watchlists);
            dialog.itemDefault(scope -> checked);
            dialog.choice(watchlist -> {
                apply(watchlist, action);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private static void apply(UserWatchlist watchlist, Function1<? super UserWatchlist, Unit> action) {
        // The action runs first, so its changes are already in the object that save stores.
        action.invoke(watchlist);
        WatchlistRepository.instance.save(watchlist);
    }
}
