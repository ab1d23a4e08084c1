/*
 * Picks a string resource for a WatchlistResult once, in the constructor. It then sets a message
 * lambda that looks that string up through StringResources when the message is read. The theme
 * resource goes straight to the base constructor before anything else runs.
 */
package com.lorrerel.view.dialogs.instrument;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tells the user what a watchlist change did: added, removed, unchanged, or the symbol limit
 * reached. The style is the caller's (trading or investing dialogs).
 */
public final class StatusDialog extends BaseAlertDialog {
    public StatusDialog(WatchlistResult status, @StyleRes int themeResId) {
        super(themeResId);
        Intrinsics.checkNotNullParameter(status, "status");
        // The id is resolved eagerly, so the lambda captures only an int and not the status.
        int messageId = messageOf(status);
        setMessage(scope -> StringResources.instance.getString(messageId));
    }

    @StringRes
    private static int messageOf(WatchlistResult status) {
        switch (status) {
            case ADDED:
                return R.string.watchlist_status_added;
            case REMOVED:
                return R.string.watchlist_status_removed;
            case REACHED:
                return R.string.watchlist_status_reached;
            // Any result not listed above, including unchanged, falls back to the none message.
            default:
                return R.string.watchlist_status_none;
        }
    }
}
