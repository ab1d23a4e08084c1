/*
 * Reads a panel-action code from an intent's extras, maps it to a PanelAction, hands that action
 * to a caller's callback and then opens the matching screen on the attached MainView. The view
 * must be attached with setView first; while it is null every branch skips its view calls, though
 * the callback still runs. Actions that carry a tab index also make the view select that tab after
 * the screen is opened. handleIntentDefault lets a caller leave out the callback through a bit
 * mask.
 */
package com.lorrerel.view.main;

import android.content.Intent;
import android.os.Bundle;

import com.lorrerel.utils.settings.PanelAction;
import com.lorrerel.utils.settings.PanelExtras;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Turns the panel action of an intent into calls on the main view
 */
public final class MainPresenter {

    /**
     * Set only through setView and null until then; each dispatch branch re-reads and null-checks
     * it.
     */
    private MainView view;

    public void setView(MainView view) {
        this.view = view;
    }

    /**
     * If bit value 2 is set in mask, the given preAction is replaced by the shared no-op, and the
     * last argument is ignored. For example, mask 3 uses the no-op, while mask 1 keeps preAction,
     * so a null one then fails the check in handleIntent.
     */
    public static void handleIntentDefault(MainPresenter v, Intent intent, Function1 preAction, int mask, Object unused) {
        if ((mask & 2) != 0) preAction = NoOpPreAction.INSTANCE;
        v.handleIntent(intent, preAction);
    }

    public final void handleIntent(Intent intent, Function1<? super PanelAction, Unit> preAction) {
        // Runs before the intent is read, so a null callback is rejected even when the intent is
        // null.
        Intrinsics.checkNotNullParameter(preAction, "preAction");
        Bundle extras = intent != null ? intent.getExtras() : null;
        String value = extras != null ? extras.getString(PanelExtras.PANEL_ACTION.getKey()) : null;
        PanelAction resolvedAction;
        String value_list = value;
        // A null intent, missing extras, a missing key or an empty string all resolve to
        // PanelDefault.
        if (value_list == null || value_list.length() <= 0) {
            resolvedAction = PanelAction.PanelDefault.INSTANCE;
        }
        else switch (value_list.hashCode()) {
            case 48:
                if (value_list.equals("0")) {
                    // Account, Trading and Alerts actions are built with a null constructor
                    // argument, Notification carries a parsed id, and the remaining codes use
                    // shared INSTANCE objects.
                    resolvedAction = (PanelAction)new PanelAction.PanelAccount(null);
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 49:      if (value_list.equals("1")) {
                    resolvedAction = (PanelAction)new PanelAction.PanelTrading(null);
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 50:      if (value_list.equals("2")) {
                    resolvedAction = (PanelAction)new PanelAction.PanelAlerts(null);
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 51:      if (value_list.equals("3")) {
                    resolvedAction = PanelAction.PanelSettings.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 52:      if (value_list.equals("4")) {
                    // The id comes from a second extra and is parsed with toLongOrNull: "42" gives
                    // 42, while missing or non-numeric text such as "abc" gives null.
                    Bundle notificationExtras = intent.getExtras();
                    String notificationIdText = notificationExtras != null ? notificationExtras.getString(PanelExtras.NOTIFICATION_ID.getKey()) : null;
                    Long notificationId = notificationIdText != null ? StringsKt.toLongOrNull(notificationIdText) : null;
                    // A null id still builds a PanelNotification rather than falling back to
                    // PanelDefault, and that null reaches openNotification.
                    resolvedAction = (PanelAction)new PanelAction.PanelNotification(notificationId);
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 53:      if (value_list.equals("5")) {
                    resolvedAction = PanelAction.PanelNews.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 54:      if (value_list.equals("6")) {
                    resolvedAction = PanelAction.PanelSupport.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 55:      if (value_list.equals("7")) {
                    resolvedAction = PanelAction.PanelProfile.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 56:      if (value_list.equals("8")) {
                    resolvedAction = PanelAction.PanelWatchlist.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 57:      if (value_list.equals("9")) {
                    resolvedAction = PanelAction.PanelMarkets.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 1568:      if (value_list.equals("11")) {
                    resolvedAction = PanelAction.PanelCharts.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            case 1569:      if (value_list.equals("12")) {
                    resolvedAction = PanelAction.PanelDeposit.INSTANCE;
                }
                else{
                    resolvedAction = PanelAction.PanelDefault.INSTANCE;
                }
                break;
            default:
                resolvedAction=PanelAction.PanelDefault.INSTANCE;
        }
        PanelAction action = resolvedAction;
        // The callback sees the resolved action before any view method is called.
        preAction.invoke(action);
        this.dispatchPanelAction(action);
    }

    /**
     * Can also be called directly. The first matching instanceof check decides, and an action
     * matching none of the checked types causes no view call. PanelOrders, PanelHelp and
     * PanelTabSelect are never produced by handleIntent, so they arrive only through direct calls.
     */
    public final void dispatchPanelAction(PanelAction action) {
        Integer page;
        // Tab-carrying actions open their screen first and select the tab only afterwards; a null
        // tab index stops after the open call.
        if (action instanceof PanelAction.PanelAlerts) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openAlerts();
            }
            if ((page = ((PanelAction.PanelAlerts)action).getTabIndex()) == null) return;
            int tabIndex = page.intValue();
            MainView target = this.view;
            if (target == null) return;
            target.selectTab(tabIndex);
            return;
        } else if (action instanceof PanelAction.PanelAccount) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openStatement();
            }
            if ((page = ((PanelAction.PanelAccount)action).getTabIndex()) == null) return;
            int tabIndex = page.intValue();
            MainView target = this.view;
            if (target == null) return;
            target.selectTab(tabIndex);
            return;
        } else if (action instanceof PanelAction.PanelTrading) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openPortfolio();
            }
            if ((page = ((PanelAction.PanelTrading)action).getTabIndex()) == null) return;
            int tabIndex = page.intValue();
            MainView target = this.view;
            if (target == null) return;
            target.selectTab(tabIndex);
            return;
        } else if (action instanceof PanelAction.PanelNotification) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openNotification(((PanelAction.PanelNotification)action).getNotificationId());
            }
            return;
        } else if (action instanceof PanelAction.PanelOrders) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openOrders();
            }
            if ((page = ((PanelAction.PanelOrders)action).getTabIndex()) == null) return;
            int tabIndex = page.intValue();
            MainView target = this.view;
            if (target == null) return;
            target.selectTab(tabIndex);
            return;
        } else if (action instanceof PanelAction.PanelSupport) {
            // Support and Profile both call openProfile, Settings calls openProfileEdit and Help
            // calls openSearch.
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openProfile();
            }
            return;
        } else if (action instanceof PanelAction.PanelWatchlist) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openWatchlist();
            }
            return;
        } else if (action instanceof PanelAction.PanelCharts) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openCharts();
            }
            return;
        } else if (action instanceof PanelAction.PanelMarkets) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openMarketsTab();
            }
            return;
        } else if (action instanceof PanelAction.PanelProfile) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openProfile();
            }
            return;
        } else if (action instanceof PanelAction.PanelSettings) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openProfileEdit();
            }
            return;
        } else if (action instanceof PanelAction.PanelNews) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openNews();
            }
            return;
        } else if (action instanceof PanelAction.PanelHelp) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openSearch();
            }
            return;
        } else if (action instanceof PanelAction.PanelDeposit) {
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openDeposit();
            }
            return;
        } else {
            // PanelTabSelect opens the markets tab and then selects the carried tab index, like
            // the other tab-carrying actions.
            if (!(action instanceof PanelAction.PanelTabSelect)) return;
            MainView mainView = this.view;
            if (mainView != null) {
                mainView.openMarketsTab();
            }
            if ((page = ((PanelAction.PanelTabSelect)action).getTabIndex()) == null) return;
            int tabIndex = page.intValue();
            MainView target = this.view;
            if (target == null) return;
            target.selectTab(tabIndex);
            return;
        }
    }
}
