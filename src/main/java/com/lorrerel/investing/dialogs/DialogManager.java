/*
 * Keeps one process-wide registry of open dialogs behind the INSTANCE singleton, with all of its
 * state in static fields. A show method builds its dialog from the caller's init lambda and may
 * make it the current dialog through setCurrentDialog. It then passes the dialog to addAndShow,
 * which prunes closed dialogs, records the new one and shows it with the stored context.
 * setContext must run before a dialog is shown, because until then the context reference is empty.
 * dismissAll and dismissByTag reach only recorded dialogs, so the dialog from showImmediately is
 * outside their reach.
 */
package com.lorrerel.investing.dialogs;

import android.content.Context;

import com.lorrerel.core.ui.ViewTag;
import com.lorrerel.investing.ui.orders.entry.OrderEntryDialog;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.CollectionExtensionsKt;
import com.lorrerel.utils.extension.ViewExtensions;
import com.lorrerel.utils.extension.WatchlistResult;
import com.lorrerel.view.dialogs.AlertMessageScope;
import com.lorrerel.view.dialogs.MessageDialog;
import com.lorrerel.view.dialogs.TimePickerDialogWrapper;
import com.lorrerel.view.dialogs.instrument.StatusDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Every show method returns the created dialog, which is configured in the init lambda.
 * With showCurrent = true the previously shown current dialog is dismissed first,
 * so only one such dialog is shown at once.
 */
@SuppressWarnings("unused")
public final class DialogManager {
  /**
   * The fields below are static, so every caller of INSTANCE shares one registry.
   */
  public static final DialogManager INSTANCE = new DialogManager();

  /**
   * Empty until the first setCurrentDialog call; the weak reference does not keep a closed dialog
   * alive.
   */
  private static WeakReference<AlertMessageScope> currentDialog = new WeakReference<AlertMessageScope>(null);

  /**
   * Empty until setContext is called; each dialog resolves it in its own show.
   */
  private static WeakReference<Context> appContext = new WeakReference<Context>(null);

  /**
   * Holds the dialogs shown through addAndShow. Entries that are no longer showing are dropped on
   * the next add, and the whole list is cleared by dismissAll and setContext.
   */
  private static List<AlertMessageScope> dialogs = new ArrayList<AlertMessageScope>();

  private DialogManager() {
  }

  /**
   * Runs before addAndShow, so the previous current dialog is closed before the new one appears.
   * For example, showLookup followed by showHistory dismisses the lookup dialog.
   */
  private final void setCurrentDialog(AlertMessageScope dialog) {
    AlertMessageScope current = currentDialog.get();
    if (current != null) current.dismiss();
    currentDialog = ViewExtensions.toWeakReference(dialog);
  }

  /**
   * Pruning keeps the list to the dialogs still on screen plus the new one. For example, [A
   * showing, B closed] plus C gives [A, C].
   */
  private final AlertMessageScope addAndShow(AlertMessageScope dialog) {
    // keep only the dialogs that are still showing
    Collection<AlertMessageScope> showing = new ArrayList<AlertMessageScope>();
    for (AlertMessageScope it : dialogs) {
      if (it.isShowing()) {
        showing.add(it);
      }
    }
    CollectionExtensionsKt.replaceContents(DialogManager.dialogs, CollectionsKt.toMutableList(showing));
    DialogManager.dialogs.add(dialog);
    // If setContext was never called, the dialog receives an empty reference.
    dialog.show(appContext);
    dialog.detach();
    return dialog;
  }

  /**
   * Only dialogs that are still showing get dismiss, but the clear afterwards also drops entries
   * that had already closed.
   */
  public final void dismissAll() {
    Collection<AlertMessageScope> showing = new ArrayList<AlertMessageScope>();
    for (AlertMessageScope d : dialogs) {
      if (d.isShowing()) {
        showing.add(d);
      }
    }
    for (final AlertMessageScope dialog : showing) {
      dialog.dismiss();
    }
    dialogs.clear();
  }

  /**
   * Tags are compared with ==, so a dialog matches only when it holds the same ViewTag instance.
   * The list is not pruned here; closed entries go on the next addAndShow.
   */
  public final void dismissByTag(final ViewTag tag) {
    Collection<AlertMessageScope> matching = new ArrayList<AlertMessageScope>();
    for (AlertMessageScope d : dialogs) {
      if (d.isShowing() && d.getTag() == tag) {
        matching.add(d);
      }
    }
    for (final AlertMessageScope dialog : matching) {
      dialog.dismiss();
    }
  }

  public final AlertMessageScope showPrimary(boolean showCurrent, Function1<? super ConfirmationDialog, Unit> init) {
    final ConfirmationDialog confirmation = new ConfirmationDialog(init);
    if (showCurrent) setCurrentDialog(confirmation);
    return addAndShow(confirmation);
  }

  // Default-argument bridge: bit 0 of defaultsMask means showCurrent = true.
  public static AlertMessageScope showPrimary(DialogManager manager, boolean showCurrent,
      Function1<? super ConfirmationDialog, Unit> init, int defaultsMask, Object unused) {
    // Worked example: mask 1 with showCurrent false calls showPrimary(true, init); mask 0 passes
    // showCurrent through unchanged.
    return manager.showPrimary((defaultsMask & 1) != 0 ? true : showCurrent, init);
  }

  public final AlertMessageScope showAlternate(boolean showCurrent, Function1<? super AlternateDialog, Unit> initPredicate) {
    final AlternateDialog alternate = new AlternateDialog(initPredicate);
    if (showCurrent) setCurrentDialog(alternate);
    return addAndShow(alternate);
  }

  // Default-argument bridge: bit 0 of defaultsMask means showCurrent = true.
  public static AlertMessageScope showAlternate(DialogManager manager, boolean showCurrent,
      Function1<? super AlternateDialog, Unit> init, int defaultsMask, Object unused) {
    return manager.showAlternate((defaultsMask & 1) != 0 ? true : showCurrent, init);
  }

  /**
   * Lookup, history, order-entry, progress and typed dialogs always replace the current dialog,
   * with no flag to opt out.
   */
  public final AlertMessageScope showLookup(Function1<? super LookupDialog, Unit> initPredicate) {
    final LookupDialog picks = new LookupDialog(initPredicate);
    setCurrentDialog(picks);
    return addAndShow(picks);
  }

  /**
   * Never becomes current, so an open current dialog stays on screen beside it.
   */
  public final <T> AlertMessageScope showSelection(Function1<? super SelectionDialog<T>, Unit> initPredicate) {
    final SelectionDialog<T> picks = new SelectionDialog<>(initPredicate);
    return addAndShow(picks);
  }

  public final AlertMessageScope showMessage(Function1<? super MessageDialog, Unit> initPredicate) {
    final MessageDialog picks = new MessageDialog(initPredicate);
    return addAndShow(picks);
  }


  public final AlertMessageScope showHistory(Function1<? super HistoryDialog, Unit> initPredicate) {
    final HistoryDialog dialog = new HistoryDialog(initPredicate);
    setCurrentDialog(dialog);
    return addAndShow(dialog);
  }

  public final AlertMessageScope showOrderEntry(Function1<? super OrderEntryDialog, Unit> initPredicate) {
    final OrderEntryDialog dialog = new OrderEntryDialog(initPredicate);
    setCurrentDialog(dialog);
    return addAndShow(dialog);
  }

  public final AlertMessageScope showProgress(Function1<? super ProgressDialog, Unit> initPredicate) {
    final ProgressDialog dialog = new ProgressDialog(initPredicate);
    setCurrentDialog(dialog);
    return addAndShow(dialog);
  }

  public final AlertMessageScope createCustom(Function1<? super CustomDialog, Unit> initPredicate) {
    final CustomDialog picks = new CustomDialog(initPredicate);
    return addAndShow(picks);
  }

  public final AlertMessageScope showTimePicker(Function1<? super TimePickerDialogWrapper, Unit> initPredicate) {
    final TimePickerDialogWrapper picks = new TimePickerDialogWrapper(initPredicate);
    return addAndShow(picks);
  }

  public final AlertMessageScope showSimple(Function1<? super SimpleDialog, Unit> init) {
    final SimpleDialog dialog = new SimpleDialog(init);
    return addAndShow(dialog);
  }

  /**
   * Built directly from the result and a style rather than from an init lambda, and it does not
   * become current.
   */
  public final AlertMessageScope showStatus(WatchlistResult status) {
    return addAndShow(new StatusDialog(status, R.style.InvestingDialogStyle));
  }

  /**
   * Not made current itself, but a low rating inside it opens a confirmation through
   * showPrimary(true, ...), which does become current.
   */
  public final AlertMessageScope showRateUs(Function1<? super RateUsDialog, Unit> initPredicate) {
    final RateUsDialog dialog = new RateUsDialog(initPredicate);
    return addAndShow(dialog);
  }


  /**
   * Skips both the list and the current slot, so detach is never called and dismissAll and
   * dismissByTag cannot close it.
   */
  public final void showImmediately(Function1<? super ImmediateDialog, Unit> init) {
    final ImmediateDialog dialog = new ImmediateDialog(init);
    dialog.show(appContext);
  }

  public final <T> AlertMessageScope showTyped(Function1<? super TypedDialog<T>, Unit> init) {
    final TypedDialog<T> dialog = new TypedDialog<T>(init);
    // INSTANCE is this same singleton, so this behaves like the other setCurrentDialog calls.
    DialogManager.INSTANCE.setCurrentDialog(dialog);
    return addAndShow(dialog);
  }

  /**
   * Recorded dialogs are dropped without being dismissed. currentDialog is left in place, so the
   * next setCurrentDialog can still dismiss it.
   */
  public final void setContext(final WeakReference<Context> context) {
      DialogManager.appContext = context;
      dialogs.clear();
  }
}
