/*
 * Shows the app's dialogs and tracks them through one shared, static state: the views list, the
 * active view in current, and a weakly held context. Each show method builds a dialog from its
 * init block and hands it to push. push drops entries that are no longer showing, appends the new
 * dialog, attaches the context and shows it. Methods that call setCurrent first dismiss the
 * previously active dialog, so opening one active dialog closes the one before. The other methods
 * open on top without touching it. presentMessage and presentAlert show a dialog without tracking
 * it. setContext swaps the context and dismisses every tracked dialog.
 */
package com.lorrerel.core.ui;

import android.content.Context;
import android.content.res.Configuration;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.data.watchlist.WatchlistRepository;
import com.lorrerel.core.data.watchlist.WatchlistSelection;
import com.lorrerel.core.watchlist.model.UserWatchlist;
import com.lorrerel.investing.dialogs.RateUsDialog;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.CollectionExtensionsKt;
import com.lorrerel.utils.extension.ViewExtensions;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.utils.settings.AppType;
import com.lorrerel.view.dialogs.AlertBuilder;
import com.lorrerel.view.dialogs.AlertDialogView;
import com.lorrerel.view.dialogs.AlertMessageScope;
import com.lorrerel.view.dialogs.AlertPresenter;
import com.lorrerel.view.dialogs.BannerDialog;
import com.lorrerel.view.dialogs.CardDialog;
import com.lorrerel.view.dialogs.ChoiceDialog;
import com.lorrerel.view.dialogs.ConfirmationDialogBuilder;
import com.lorrerel.view.dialogs.FormDialog;
import com.lorrerel.view.dialogs.GridDialog;
import com.lorrerel.view.dialogs.InputDialogBuilder;
import com.lorrerel.view.dialogs.MessageDialog;
import com.lorrerel.view.dialogs.PopupDialog;
import com.lorrerel.view.dialogs.ProgressDialogView;
import com.lorrerel.view.dialogs.SelectorDialog;
import com.lorrerel.view.dialogs.SheetDialog;
import com.lorrerel.view.dialogs.SpinnerDialog;
import com.lorrerel.view.dialogs.TimePickerDialogWrapper;
import com.lorrerel.view.dialogs.instrument.InstrumentPickerDialog;
import com.lorrerel.view.dialogs.instrument.StatusDialog;
import com.lorrerel.view.dialogs.instrument.SymbolDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ViewStack {
    public static final ViewStack instance = new ViewStack();
    /**
     * Held weakly; get() can return null, which setCurrent and onConfigurationChanged both check.
     */
    private static WeakReference<AlertMessageScope> current = new WeakReference((AlertMessageScope)null);
    private static WeakReference<AlertMessageScope> pending = new WeakReference((AlertMessageScope)null);
    /**
     * Context handed to every pushed view; it holds nothing until setContext is called.
     */
    private static WeakReference<Context> context = new WeakReference((Context)null);
    /**
     * Strong list of tracked dialogs, pruned of closed ones on each push and emptied by
     * dismissAll.
     */
    private static List<AlertMessageScope> views;

    static {
        views = (List)(new ArrayList());
    }

    private ViewStack() {
    }

    // Drops views that are no longer showing, then attaches and shows the new one
    private final AlertMessageScope push(AlertMessageScope view) {
        // Only views still showing survive; e.g. with A closed and B showing, pushing C leaves
        // views as B, C.
        List<AlertMessageScope> all = views;
        Iterable<AlertMessageScope> source = all;
        Collection<AlertMessageScope> showing = new ArrayList<>();
        Iterator<AlertMessageScope> iterator = source.iterator();

        while (iterator.hasNext()) {
            AlertMessageScope candidate = iterator.next();
            if (candidate.isShowing()) {
                showing.add(candidate);
            }
        }

        List<AlertMessageScope> stillShowing = CollectionsKt.toMutableList(showing);
        CollectionExtensionsKt.replaceContents(all, stillShowing);
        // Appended last, so dismissAll and dismissByTag visit views in the order they were pushed.
        views.add(view);
        view.setContext(context);
        view.show();
        return view;
    }

    // Dismisses the previously active view and makes the given one active
    private final void setCurrent(AlertMessageScope view) {
        // The old active view is dismissed before push runs, so the pruning in push can already
        // drop it once it has closed.
        AlertMessageScope previous = (AlertMessageScope)current.get();
        if (previous != null) {
            previous.dismiss();
        }

        // Only a weak reference to the new active view is kept here; views still holds it
        // strongly.
        current = ViewExtensions.toWeakReference(view);
    }

    // Kotlin default arguments: makeActive defaults to true
    public static AlertMessageScope showSheet$default(ViewStack stack, boolean makeActive, Function1 init, int mask, Object marker) {
        // Bit 1 of mask stands for makeActive, so showSheet$default(stack, false, init, 1, null)
        // still makes the sheet active, while mask 0 keeps the passed value.
        if ((mask & 1) != 0) {
            makeActive = true;
        }

        return stack.showSheet(makeActive, init);
    }

    /**
     * With makeActive false, the sheet opens on top of the active view without dismissing it and
     * is not the view that onConfigurationChanged reaches.
     */
    public final AlertMessageScope showSheet(boolean makeActive, Function1<? super ConfirmationDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        ConfirmationDialogBuilder view = new ConfirmationDialogBuilder(init);
        if (makeActive) {
            instance.setCurrent((AlertMessageScope)view);
        }

        return push((AlertMessageScope)view);
    }

    // Kotlin default arguments: makeActive defaults to true
    public static AlertMessageScope showMenu$default(ViewStack stack, boolean makeActive, Function1 init, int mask, Object marker) {
        // Same mask rule as showSheet$default: mask 1 forces makeActive to true.
        if ((mask & 1) != 0) {
            makeActive = true;
        }

        return stack.showMenu(makeActive, init);
    }

    /**
     * Same choice between active and stacked as showSheet, for an InputDialogBuilder.
     */
    public final AlertMessageScope showMenu(boolean makeActive, Function1<? super InputDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        InputDialogBuilder view = new InputDialogBuilder(init);
        if (makeActive) {
            instance.setCurrent((AlertMessageScope)view);
        }

        return push((AlertMessageScope)view);
    }

    /**
     * Always becomes active, dismissing the previous active view first.
     */
    public final <T> AlertMessageScope showChoice(Function1<? super ChoiceDialog<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        ChoiceDialog<T> view = new ChoiceDialog<>(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    /**
     * Pushed without setCurrent: it opens over the active view, leaves that view open, and is not
     * reached by onConfigurationChanged.
     */
    public final AlertMessageScope showPanel(Function1<? super AlertBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        AlertBuilder view = new AlertBuilder(init);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showCard(Function1<? super CardDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        CardDialog view = new CardDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showPopup(Function1<? super PopupDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        PopupDialog view = new PopupDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    public final <T> AlertMessageScope showGrid(Function1<? super GridDialog<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        GridDialog<T> view = new GridDialog<>(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showForm(Function1<? super FormDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        FormDialog view = new FormDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    /**
     * Stacks without becoming active, like showPanel.
     */
    public final AlertMessageScope showBanner(Function1<? super BannerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        BannerDialog view = new BannerDialog(init);
        return push((AlertMessageScope)view);
    }

    /**
     * A progress dialog becomes active, so opening any other active dialog dismisses it.
     */
    public final AlertMessageScope showProgress(Function1<? super ProgressDialogView, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        ProgressDialogView view = new ProgressDialogView(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showSpinner(Function1<? super SpinnerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        SpinnerDialog view = new SpinnerDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    /**
     * Stacks without becoming active.
     */
    public final AlertMessageScope showAlert(Function1<? super AlertDialogView, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        AlertDialogView view = new AlertDialogView(init);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showInfo(Function1<? super TimePickerDialogWrapper, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        TimePickerDialogWrapper view = new TimePickerDialogWrapper(init);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showSelector(Function1<? super SelectorDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        SelectorDialog view = new SelectorDialog(init);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showPage(Function1<? super RateUsDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        RateUsDialog view = new RateUsDialog(init);
        return push((AlertMessageScope)view);
    }

    public final AlertMessageScope showInstrumentPicker(Function1<? super InstrumentPickerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        InstrumentPickerDialog view = new InstrumentPickerDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    // Kotlin default arguments: canToggle defaults to false
    public static AlertMessageScope showSymbolDialog$default(ViewStack stack, Instrument symbol, boolean canToggle, Function1 callback, int mask, Object marker) {
        // Bit 2 of mask stands for canToggle, the second argument after the stack; mask 2 forces
        // it to false.
        if ((mask & 2) != 0) {
            canToggle = false;
        }

        return stack.showSymbolDialog(symbol, canToggle, callback);
    }

    /**
     * Returns the pushed dialog only in the trading app type. Otherwise it returns null, and the
     * outcome reaches callback through WatchlistCallback once a watchlist is selected.
     */
    public final AlertMessageScope showSymbolDialog(Instrument symbol, boolean canToggle, Function1<? super WatchlistResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        AlertMessageScope result;
        if (SettingsHolder.FeatureFlags.getAppType() == AppType.TRADING_APP) {
            SymbolDialog view = new SymbolDialog(symbol, canToggle, callback);
            instance.setCurrent((AlertMessageScope)view);
            result = push((AlertMessageScope)view);
        } else {
            // Other app types toggle the symbol in a chosen watchlist instead of showing the dialog
            WatchlistSelection.select(WatchlistRepository.instance.getWatchlists(), (Function1)(new ViewStack.WatchlistCallback(callback, symbol)));
            result = null;
        }

        return result;
    }

    public final AlertMessageScope showStatus(WatchlistResult status) {
        Intrinsics.checkNotNullParameter(status, "status");
        // Themed with AlertDialogStyle and stacked without becoming active.
        StatusDialog view = new StatusDialog(status, R.style.AlertDialogStyle);
        return push((AlertMessageScope)view);
    }

    /**
     * Overload of showSheet taking a SheetDialog init block; unlike the other overload, this one
     * always becomes active.
     */
    public final AlertMessageScope showSheet(Function1<? super SheetDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        SheetDialog view = new SheetDialog(init);
        instance.setCurrent((AlertMessageScope)view);
        return push((AlertMessageScope)view);
    }

    /**
     * Not added to views and not made active, so dismissAll, dismissByTag and
     * onConfigurationChanged never reach it; it receives the context reference directly.
     */
    public final void presentMessage(Function1<? super MessageDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        MessageDialog dialog = new MessageDialog(init);
        dialog.show(context);
    }

    /**
     * Same untracked path as presentMessage.
     */
    public final void presentAlert(Function1<? super AlertPresenter, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        AlertPresenter dialog = new AlertPresenter(init);
        dialog.show(context);
    }

    /**
     * Dismisses only showing views whose tag is the same enum constant; they stay in views until
     * the next push prunes them.
     */
    public final void dismissByTag(ViewTag tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Iterable<AlertMessageScope> source = views;
        Collection<AlertMessageScope> matching = new ArrayList<>();
        Iterator<AlertMessageScope> iterator = source.iterator();

        while (iterator.hasNext()) {
            AlertMessageScope it = iterator.next();
            boolean matches = it.isShowing() && it.getTag() == tag;
            if (matches) {
                matching.add(it);
            }
        }

        // Dismissal runs after the scan, so dismiss is never called while views is being iterated.
        Iterator<AlertMessageScope> toDismiss = ((List<AlertMessageScope>)matching).iterator();

        while (toDismiss.hasNext()) {
            AlertMessageScope view = toDismiss.next();
            view.dismiss();
        }

    }

    public final void dismissAll() {
        Iterable<AlertMessageScope> source = views;
        Collection<AlertMessageScope> showing = new ArrayList<>();
        Iterator<AlertMessageScope> iterator = source.iterator();

        while (iterator.hasNext()) {
            AlertMessageScope candidate = iterator.next();
            if (candidate.isShowing()) {
                showing.add(candidate);
            }
        }

        Iterator<AlertMessageScope> toDismiss = ((List<AlertMessageScope>)showing).iterator();

        while (toDismiss.hasNext()) {
            AlertMessageScope view = toDismiss.next();
            view.dismiss();
        }

        // Cleared after dismissing, so closed views are dropped at once instead of waiting for the
        // next push.
        views.clear();
    }

    /**
     * Only the active view is told about configuration changes; stacked views that are not active
     * are not told.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        AlertMessageScope view = (AlertMessageScope)current.get();
        if (view != null) {
            view.onConfigurationChanged(newConfig);
        }

    }

    /**
     * Dialogs attached to the old context are all dismissed once the new context is in place.
     */
    public final void setContext(WeakReference<Context> context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.dismissAll();
    }

    /**
     * The Function1 passed to WatchlistSelection: for the watchlist it receives, it toggles symbol
     * there and reports the WatchlistResult to callback.
     */
    static final class WatchlistCallback extends Lambda<Unit> implements Function1<UserWatchlist, Unit> {
        final Function1<WatchlistResult, Unit> callback;
        final Instrument symbol;

        WatchlistCallback(Function1<? super WatchlistResult, Unit> callback, Instrument symbol) {
            super(1);
            this.callback = (Function1<WatchlistResult, Unit>) callback;
            this.symbol = symbol;
        }

        public final void onWatchlist(UserWatchlist watchlist) {
            Intrinsics.checkNotNullParameter(watchlist, "watchlist");
            Function1<WatchlistResult, Unit> onResult = this.callback;
            // With no callback, the toggle is skipped entirely, so the watchlist stays unchanged.
            if (onResult != null) {
                onResult.invoke(watchlist.toggleSymbol(this.symbol));
            }

        }

        @Override
        public Unit invoke(UserWatchlist watchlist) {
            // Function1 entry point; it returns Unit because the outcome goes to callback.
            onWatchlist(watchlist);
            return Unit.INSTANCE;
        }
    }
}
