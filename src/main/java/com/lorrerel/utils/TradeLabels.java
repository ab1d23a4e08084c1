/*
 * Turns trading enums and integer codes from the trading API into display text, plus an icon and a
 * theme color for order types. The outer class holds one static map from TransactionType to string
 * resource id, while every label method sits on the nested Companion and is reached through the
 * static Companion field or getLabels(). Most methods pick a resource id with a switch or an if
 * chain and then resolve it once through StringResources.instance. Unknown input is handled
 * differently per method: an empty string, "-", null, or a thrown NoWhenBranchMatchedException. A
 * few labels also depend on outside state read on each call: whether the session account is real,
 * a futures feature flag, and the current theme.
 */
package com.lorrerel.utils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.enums.AssetClass;
import com.lorrerel.profinanceapi.enums.CorporateActionType;
import com.lorrerel.profinanceapi.enums.ExpirationType;
import com.lorrerel.profinanceapi.enums.OffsetType;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.enums.TransactionType;
import com.lorrerel.profinanceapi.model.entities.AccountStatement;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.theme.ThemeHolder;

import java.util.Map;

/**
 * Holds no instance state; the only static data is the statement map and the Companion singleton,
 * and every label function is an instance method of Companion.
 */
public final class TradeLabels {
    /**
     * Built once when the class loads; null is passed to the marker-taking constructor, whose
     * argument is ignored.
     */
    public static final Companion Companion = new Companion(null);
    // FIXED_INCOME_PAYMENT shares the stock label
    private static final Map<TransactionType, Integer> statementTypeLabels = MapsKt.mapOf(TuplesKt.to(TransactionType.TRADING, Integer.valueOf(R.string.account_statement_trading)), TuplesKt.to(TransactionType.DEPOSIT, Integer.valueOf(R.string.account_statement_deposit)), TuplesKt.to(TransactionType.WITHDRAW, Integer.valueOf(R.string.account_statement_withdrawal)), TuplesKt.to(TransactionType.FEE, Integer.valueOf(R.string.account_statement_fee)), TuplesKt.to(TransactionType.SWAP, Integer.valueOf(R.string.account_statement_swap)), TuplesKt.to(TransactionType.MIN_FEE_ADJ_EQUITY, Integer.valueOf(R.string.account_statement_min_fee_adj_equity)), TuplesKt.to(TransactionType.BLOCKING, Integer.valueOf(R.string.account_statement_blocking)), TuplesKt.to(TransactionType.UNBLOCKING, Integer.valueOf(R.string.account_statement_unblocking)), TuplesKt.to(TransactionType.MANUFACTURED_DIVIDENDS, Integer.valueOf(R.string.account_statement_manufactured_dividends)), TuplesKt.to(TransactionType.INTEREST, Integer.valueOf(R.string.account_statement_interest)), TuplesKt.to(TransactionType.ADJUSTMENT, Integer.valueOf(R.string.account_statement_adjustment)), TuplesKt.to(TransactionType.DIVIDENDS, Integer.valueOf(R.string.account_statement_dividends)), TuplesKt.to(TransactionType.STOCK, Integer.valueOf(R.string.account_statement_stock)), TuplesKt.to(TransactionType.ACCRUED_INTEREST, Integer.valueOf(R.string.account_statement_accrued_interest)), TuplesKt.to(TransactionType.SUBSCRIBE, Integer.valueOf(R.string.account_statement_subscribe)), TuplesKt.to(TransactionType.TRANSFER, Integer.valueOf(R.string.account_statement_transfer)), TuplesKt.to(TransactionType.SPREAD, Integer.valueOf(R.string.account_statement_spread)), TuplesKt.to(TransactionType.CREDIT, Integer.valueOf(R.string.account_statement_credit)), TuplesKt.to(TransactionType.PREMIUM, Integer.valueOf(R.string.account_statement_premium)), TuplesKt.to(TransactionType.DELIVERED_FORWARD, Integer.valueOf(R.string.account_statement_delivered_forward)), TuplesKt.to(TransactionType.FUND_TRANSFER, Integer.valueOf(R.string.account_statement_fund_transfer)), TuplesKt.to(TransactionType.DWT, Integer.valueOf(R.string.account_statement_dwt)), TuplesKt.to(TransactionType.DELIVERY, Integer.valueOf(R.string.account_statement_delivery)), TuplesKt.to(TransactionType.WITHDRAWAL_FEE, Integer.valueOf(R.string.account_statement_withdrawal_fee)), TuplesKt.to(TransactionType.MARKUP, Integer.valueOf(R.string.account_statement_markup)), TuplesKt.to(TransactionType.PORTFOLIO_MANAGEMENT_FEE, Integer.valueOf(R.string.account_statement_portfolio_management_fee)), TuplesKt.to(TransactionType.CLEARING_VM_TRANSFER, Integer.valueOf(R.string.account_statement_clearing_vm_transfer)), TuplesKt.to(TransactionType.MAM_FEE, Integer.valueOf(R.string.account_statement_mam_fee)), TuplesKt.to(TransactionType.COLLATERAL, Integer.valueOf(R.string.account_statement_collateral)), TuplesKt.to(TransactionType.INTEREST_ON_BALANCE, Integer.valueOf(R.string.account_statement_interest_on_balance)), TuplesKt.to(TransactionType.OPEN_OPTION_PREMIUM, Integer.valueOf(R.string.account_statement_open_option_premium)), TuplesKt.to(TransactionType.CLOSE_OPTION_PREMIUM, Integer.valueOf(R.string.account_statement_close_option_premium)), TuplesKt.to(TransactionType.TRANSFER_FEE, Integer.valueOf(R.string.account_statement_transfer_fee)), TuplesKt.to(TransactionType.CUSTODIAL, Integer.valueOf(R.string.account_statement_custodial)), TuplesKt.to(TransactionType.PRODUCT_FEE, Integer.valueOf(R.string.account_statement_product_fee)), TuplesKt.to(TransactionType.BALANCE_CREDIT, Integer.valueOf(R.string.account_statement_balance_credit)), TuplesKt.to(TransactionType.BALANCE_DEBIT, Integer.valueOf(R.string.account_statement_balance_debit)), TuplesKt.to(TransactionType.ACCRUED_DIVIDENDS, Integer.valueOf(R.string.account_statement_accrued_dividends)), TuplesKt.to(TransactionType.DIVIDENDS_TAX, Integer.valueOf(R.string.account_statement_dividends_tax)), TuplesKt.to(TransactionType.CLOSE_T_MINUS_1_OPTION_PREMIUM, Integer.valueOf(R.string.account_statement_close_t_minus_1_option_premium)), TuplesKt.to(TransactionType.FUNDING, Integer.valueOf(R.string.account_statement_funding)), TuplesKt.to(TransactionType.FUNDING_MARKUP, Integer.valueOf(R.string.account_statement_funding_markup)), TuplesKt.to(TransactionType.CASH_IN_LIEU, Integer.valueOf(R.string.account_statement_cash_in_lieu)), TuplesKt.to(TransactionType.COUPON_PAYMENT, Integer.valueOf(R.string.account_statement_coupon_payment)), TuplesKt.to(TransactionType.PORTFOLIO_OVERNIGHT_FEE, Integer.valueOf(R.string.account_statement_portfolio_overnight_fee)), TuplesKt.to(TransactionType.CASH_DEPOSIT, Integer.valueOf(R.string.account_statement_cash_deposit)), TuplesKt.to(TransactionType.FREE_COMMISSION, Integer.valueOf(R.string.acc_free_commission)), TuplesKt.to(TransactionType.FIXED_INCOME_PAYMENT, Integer.valueOf(R.string.account_statement_stock)));

    /** The labels, for Kotlin callers (where TradeLabels.Companion names the nested class). */
    public static Companion getLabels() {
        // Returns the same instance as the static field on every call; Companion declares no
        // fields, so every caller shares one stateless object.
        return Companion;
    }

    /**
     * Declared with the raw Map type, so callers get untyped keys and values and must cast;
     * getAccountStatementLabel casts each value to Integer. Looking up a TransactionType that has
     * no entry returns null rather than a default resource id.
     */
    public static final Map getStatementTypeLabels() {
        return statementTypeLabels;
    }

    /**
     * Stateless label functions. Each one maps its input to a resource id and resolves it through
     * StringResources.instance, or returns a fixed fallback string without any lookup.
     */
    public static final class Companion {
        /**
         * Private so that outside code goes through the shared instance.
         */
        private Companion() {
        }

        /**
         * DefaultConstructorMarker is Kotlin's marker type for synthetic constructors; the
         * argument carries nothing and only lets the outer class call the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Used only by getProductTypeLabel. Futures, futures CFDs and options get the
         * carry-forward text, and every other asset class gets the delivery text. For example,
         * FUTURES yields the carry-forward text and EQUITIES yields the delivery text.
         */
        private final String getCarryForwardLabel(AssetClass assetClass) {
            int resId;
            StringResources stringResources;
            // Switching on a null enum throws NullPointerException, so assetClass must be non-null
            // whenever this helper is reached.
            switch (assetClass) {
                case FUTURES:
                case FUTURES_CFD:
                case OPTIONS:
                    stringResources = StringResources.instance;
                    resId = R.string.product_type_carry_forward;
                    break;
                default:
                    stringResources = StringResources.instance;
                    resId = R.string.product_type_delivery;
                    break;
            }
            // The string is resolved once here, after the branch has picked both the resources
            // holder and the id.
            return stringResources.getString(resId);
        }

        // Default-argument bridge: bit 1 of the mask means shortCfd was omitted and defaults to true.
        public static /* synthetic */ String getInstrumentTypeLabel$default(Companion companion, AssetClass assetClass, boolean shortCfd, int mask, Object ignored) {
            // Example: a mask of 2 discards the shortCfd value passed in and uses true, so both
            // CFD asset classes get the short CFD label. A mask of 0 keeps the caller's value. The
            // receiver is passed explicitly because this bridge is static.
            if ((mask & 2) != 0) {
                shortCfd = true;
            }
            return companion.getInstrumentTypeLabel(assetClass, shortCfd);
        }

        /**
         * Maps a numeric risk event code to its message. This method returns null rather than an
         * empty string for codes 10 and 12 and for any unlisted code such as 0, 1 or 3, so callers
         * must check for null before displaying or concatenating. For example, code 6 resolves
         * unreleased_loss_limit_was_reached.
         */
        public final String getRiskEventLabel(int eventType) {
            int resId;
            StringResources stringResources;
            switch (eventType) {
                case 2:
                    stringResources = StringResources.instance;
                    resId = R.string.event_daily_loss_limit_reached;
                    break;
                case 4:
                    stringResources = StringResources.instance;
                    resId = R.string.event_weekly_loss_limit_reached;
                    break;
                case 5:
                    stringResources = StringResources.instance;
                    resId = R.string.event_max_trailing_drawdown_reached;
                    break;
                case 6:
                    stringResources = StringResources.instance;
                    resId = R.string.unreleased_loss_limit_was_reached;
                    break;
                case 7:
                    stringResources = StringResources.instance;
                    resId = R.string.event_daily_profit_limit_reached;
                    break;
                case 8:
                    stringResources = StringResources.instance;
                    resId = R.string.event_max_drawdown_level_reached;
                    break;
                case 9:
                    stringResources = StringResources.instance;
                    resId = R.string.event_max_orders_day_limit_reached;
                    break;
                // Code 10 shares the default branch, so it returns null before any resource
                // lookup, like every code not listed.
                case 10:
                default:
                    return null;
                case 11:
                    stringResources = StringResources.instance;
                    resId = R.string.event_max_relative_drawdown_reached;
                    break;
                // Code 12 returns null explicitly, with the same result as the default branch.
                case 12:
                    return null;
                case 13:
                    stringResources = StringResources.instance;
                    resId = R.string.event_stop_trading_negative_projected_balance;
                    break;
                case 14:
                    stringResources = StringResources.instance;
                    resId = R.string.event_eod_trailing_drawdown_reached;
                    break;
                // Codes 15 and 16 fall through to one shared label, so the two events can't be
                // told apart by this text.
                case 15:
                case 16:
                    stringResources = StringResources.instance;
                    resId = R.string.event_stop_trading_relative_daily_loss_limit;
                    break;
            }
            // Reached only by the codes that set a resource id; the null-returning branches leave
            // the method earlier.
            return stringResources.getString(resId);
        }

        /**
         * Codes 23 and 100 are tested before the switch, and their labels ignore slTpNaming. Codes
         * 0 to 6 go through the switch, and anything else yields an empty string. Example: code 3
         * with slTpNaming true on a non-real account gives the TakeProfit text, while the same
         * call on a real account gives the plain limit text.
         */
        public final String getOrderTypeLabel(int orderType, boolean slTpNaming) {
            // Stop/limit orders are shown as SL/TP when requested and the account is not a real one
            boolean useSlTpNames = slTpNaming && !ApiAccess.AppContext.getSession().getAccount().isRealAccount();
            // Example: orderType 23 skips both nested checks and returns the OCO text at the end
            // of the method.
            if (orderType != 23) {
                // Code 100 falls past the switch to the stop-limit text, which never switches to
                // SL/TP naming, unlike code 4.
                if (orderType != 100) {
                    switch (orderType) {
                        case 0:
                            return StringResources.instance.getString(R.string.or_type_manual);
                        case 1:
                            return StringResources.instance.getString(R.string.or_type_market);
                        case 2:
                            return StringResources.instance.getString(useSlTpNames ? R.string.or_type_StopLoss : R.string.or_type_stop);
                        case 3:
                            return StringResources.instance.getString(useSlTpNames ? R.string.or_type_TakeProfit : R.string.or_type_limit);
                        case 4:
                            // Under SL/TP naming, stop-limit code 4 shows the same StopLoss text
                            // as stop code 2, so the two codes share one label there.
                            return StringResources.instance.getString(useSlTpNames ? R.string.or_type_StopLoss : R.string.or_type_stoplimit);
                        case 5:
                            // Under SL/TP naming, the trailing stop gets its own SL trailing-stop
                            // text instead of the StopLoss text.
                            return StringResources.instance.getString(useSlTpNames ? R.string.or_type_SL_Tr_Stop : R.string.or_type_trailingstop);
                        case 6:
                            return StringResources.instance.getString(R.string.or_type_care);
                        // Unlisted codes, including negative ones, return an empty string and do
                        // no resource lookup.
                        default:
                            return "";
                    }
                }
                return StringResources.instance.getString(R.string.or_type_stoplimit);
            }
            return StringResources.instance.getString(R.string.or_type_oco);
        }

        /**
         * Each listed OrderSource maps to exactly one string. A constant missing from this switch
         * throws NoWhenBranchMatchedException instead of returning a fallback, so new OrderSource values need a case here.
         * A null orderSource throws NullPointerException.
         */
        public final String getPanelIdLabel(OrderSource orderSource) {
            int resId;
            // Passing null here throws NullPointerException from the switch before any lookup, as
            // the note above the method states.
            switch (orderSource) {
                case DESKTOP_OTHER:
                    resId = R.string.panel_id_desktop_other;
                    break;
                case DESKTOP_TABLE_ALERT:
                    resId = R.string.panel_id_desktop_table_alert;
                    break;
                case DESKTOP_CUSTOM_COLUMN:
                    resId = R.string.panel_id_desktop_custom_column;
                    break;
                case DESKTOP_SDK:
                    resId = R.string.panel_id_desktop_sdk;
                    break;
                case DESKTOP_OE:
                    resId = R.string.panel_id_desktop_oe;
                    break;
                case DESKTOP_MARKET_DEPTH:
                    resId = R.string.panel_id_desktop_market_depth;
                    break;
                case DESKTOP_MATRIX:
                    resId = R.string.panel_id_desktop_matrix;
                    break;
                case DESKTOP_CHART_OE:
                    resId = R.string.panel_id_desktop_chart_oe;
                    break;
                case DESKTOP_CHART_VISUAL:
                    resId = R.string.panel_id_desktop_chart_visual;
                    break;
                case DESKTOP_POSITIONS_PANEL_HOT_BTN:
                    resId = R.string.panel_id_desktop_positions_panel_hot_btn;
                    break;
                case DESKTOP_POSITIONS_PANEL_DB_CLICK:
                    resId = R.string.panel_id_desktop_positions_panel_db_click;
                    break;
                case DESKTOP_CONTEXT_MENU_POSITIONS:
                    resId = R.string.panel_id_desktop_context_menu_positions;
                    break;
                case DESKTOP_ORDERS_PANEL_HOT_BTN:
                    resId = R.string.panel_id_desktop_orders_panel_hot_btn;
                    break;
                case DESKTOP_ORDERS_PANEL_DB_CLICK:
                    resId = R.string.panel_id_desktop_orders_panel_db_click;
                    break;
                // In this constant and its resource name, the first letter of the word after
                // DESKTOP_ is not the Latin C. A text search using the Latin spelling misses this
                // case and the two other context-menu cases written the same way.
                case DESKTOP_СONTEXT_MENU_WORKING_ORDERS:
                    resId = R.string.panel_id_desktop_сontext_menu_working_orders;
                    break;
                case DESKTOP_OPTION_MASTER:
                    resId = R.string.panel_id_desktop_option_master;
                    break;
                case DESKTOP_SAVED_ORDERS:
                    resId = R.string.panel_id_desktop_saved_orders;
                    break;
                case DESKTOP_SCALPER:
                    resId = R.string.panel_id_desktop_scalper;
                    break;
                case DESKTOP_HOT_BUTTON:
                    resId = R.string.panel_id_desktop_hot_button;
                    break;
                case DESKTOP_CHART_VISUAL_DB_CLICK:
                    resId = R.string.panel_id_desktop_chart_visual_db_click;
                    break;
                case DESKTOP_СONTEXT_MENU_CHART_VISUAL:
                    resId = R.string.panel_id_desktop_сontext_menu_chart_visual;
                    break;
                case DESKTOP_TRADING_SYSTEM_LIST:
                    resId = R.string.panel_id_desktop_trading_system_list;
                    break;
                case DESKTOP_MATRIX_OE:
                    resId = R.string.panel_id_desktop_matrix_oe;
                    break;
                case DESKTOP_MAM_OE:
                    resId = R.string.panel_id_desktop_mam_oe;
                    break;
                case DESKTOP_SUPER_DOM:
                    resId = R.string.panel_id_desktop_super_dom;
                    break;
                case DESKTOP_SUPER_DOM_OE:
                    resId = R.string.panel_id_desktop_super_dom_oe;
                    break;
                case DESKTOP_TRADING_IDEA_CARD:
                    resId = R.string.panel_id_desktop_trading_idea_card;
                    break;
                case DESKTOP_PORTFOLIO_MANAGER:
                    resId = R.string.panel_id_desktop_portfolio_manager;
                    break;
                case WEB_CHART_OE:
                    resId = R.string.panel_id_web_chart_oe;
                    break;
                case WEB_CHART_VISUAL:
                    resId = R.string.panel_id_web_chart_visual;
                    break;
                case WEB_CHART_VISUAL_TRADING_DC:
                    resId = R.string.panel_id_web_chart_visual_trading_dc;
                    break;
                case WEB_CHART_VISUAL_TRADING_СONTEXT_MENU:
                    resId = R.string.panel_id_web_chart_visual_trading_сontext_menu;
                    break;
                case WEB_MARKET_DEPTH:
                    resId = R.string.panel_id_web_market_depth;
                    break;
                case WEB_OE:
                    resId = R.string.panel_id_web_oe;
                    break;
                case WEB_OPTION_MASTER:
                    resId = R.string.panel_id_web_option_master;
                    break;
                case WEB_ORDERS_PANEL_HOT_BUTTONS:
                    resId = R.string.panel_id_web_orderspanel_hotbuttons;
                    break;
                case WEB_ORDERS_PANEL_DC:
                    resId = R.string.panel_id_web_orderspanel_dc;
                    break;
                case WEB_ORDERS_PANEL_CM:
                    resId = R.string.panel_id_web_orderspanel_cm;
                    break;
                case WEB_POSITIONS_PANEL_HOT_BUTTONS:
                    resId = R.string.panel_id_web_positionspanel_hotbuttons;
                    break;
                case WEB_POSITIONS_PANEL_DC:
                    resId = R.string.panel_id_web_positionspanel_dc;
                    break;
                case WEB_POSITIONS_PANEL_CM:
                    resId = R.string.panel_id_web_positionspanel_cm;
                    break;
                case WEB_PORTFOLIO_MANAGER:
                    resId = R.string.panel_id_web_portfolio_manager;
                    break;
                case MOB_CHART_OE:
                    resId = R.string.panel_id_mob_chart_oe;
                    break;
                case MOB_WL_OE:
                    resId = R.string.panel_id_mob_wl_oe;
                    break;
                case MOB_MARKET_DEPTH:
                    resId = R.string.panel_id_mob_market_depth;
                    break;
                case MOB_ORDERS_HOT_BTN:
                    resId = R.string.panel_id_mob_orders_hot_btn;
                    break;
                case MOB_POSITIONS_HOR_BTN:
                    resId = R.string.panel_id_mob_positions_hor_btn;
                    break;
                case MOB_TAB_CHART_VISUAL_HOT_BTN:
                    resId = R.string.panel_id_mob_tab_chart_visual_hot_btn;
                    break;
                case MOB_CANCEL_ALL_ORDERS:
                    resId = R.string.panel_id_mob_cancel_all_orders;
                    break;
                case MOB_CLOSE_ALL_POSITIONS:
                    resId = R.string.panel_id_mob_close_all_positions;
                    break;
                case MOB_OTHER:
                    resId = R.string.panel_id_mob_other;
                    break;
                case MOB_PORTFOLIO_MANAGER:
                    resId = R.string.panel_id_mob_portfolio_manager;
                    break;
                case MOB_CHART_VISUAL_TRADING:
                    resId = R.string.panel_id_mob_chart_visual_trading;
                    break;
                case MOB_TRADING_IDEAS:
                    resId = R.string.panel_id_mob_trading_ideas;
                    break;
                case MOB_INV_CHART_OE:
                    resId = R.string.panel_id_mob_inv_chart_oe;
                    break;
                case MOB_INV_WATCHLIST_OPTION_OE:
                    resId = R.string.panel_id_mob_inv_watchlist_option_oe;
                    break;
                case MOB_INV_SELL_ASSETS:
                    resId = R.string.panel_id_mob_inv_el_assets;
                    break;
                case MOB_INV_POSITIONS_INCREASE:
                    resId = R.string.panel_id_mob_inv_positions_increase;
                    break;
                case MOB_INV_CANCEL_ORDER:
                    resId = R.string.panel_id_mob_inv_cancel_order;
                    break;
                case MOB_INV_CLOSE_POSITION:
                    resId = R.string.panel_id_mob_inv_close_position;
                    break;
                case MOB_INV_TRADING_IDEAS:
                    resId = R.string.panel_id_mob_inv_trading_ideas;
                    break;
                case MOB_INV_OTHER:
                    resId = R.string.panel_id_mob_inv_other;
                    break;
                case SERVER_CANCEL_ALL_ORDERS:
                    resId = R.string.panel_id_server_cancel_all_orders;
                    break;
                case SERVER_CLOSE_ALL_POSITIONS:
                    resId = R.string.panel_id_server_close_all_positions;
                    break;
                case WEB_OTHER:
                    resId = R.string.panel_id_web_other;
                    break;
                case SERVER_OTHER:
                    resId = R.string.panel_id_server_other;
                    break;
                case SERVER_REST:
                    resId = R.string.panel_id_server_rest;
                    break;
                case DESKTOP_ALERT:
                    resId = R.string.panel_id_desktop_alert;
                    break;
                case WEB_ALERT:
                    resId = R.string.panel_id_web_alert;
                    break;
                case MAC_ALERT:
                    resId = R.string.panel_id_mac_alert;
                    break;
                case MOB_ALERT_ANDROID:
                    resId = R.string.panel_id_mob_alert_android;
                    break;
                case MOB_ALERT_IOS:
                    resId = R.string.panel_id_mob_alert_ios;
                    break;
                case MOB_OPTIONS_PANEL:
                    resId = R.string.panel_id_mob_options_panel;
                    break;
                case MOB_AUTO_INVEST_ANDROID:
                    resId = R.string.panel_id_mob_auto_invest_android;
                    break;
                case MOB_AUTO_INVEST_IOS:
                    resId = R.string.panel_id_mob_auto_invest_ios;
                    break;
                case MOB_AUTO_INVEST_WEB:
                    resId = R.string.panel_id_mob_auto_invest_web;
                    break;
                case DESKTOP_AUTO_INVEST:
                    resId = R.string.panel_id_desktop_auto_invest;
                    break;
                case WEB_AUTO_INVEST:
                    resId = R.string.panel_id_web_auto_invest;
                    break;
                case MOB_INV_AUTO_INVEST_ANDROID:
                    resId = R.string.panel_id_mob_inv_auto_invest_android;
                    break;
                case MOB_INV_AUTO_INVEST_IOS:
                    resId = R.string.panel_id_mob_inv_auto_invest_ios;
                    break;
                case SERVER_SERVER:
                    resId = R.string.panel_id_server_server;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Every case that returns here has set resId, because the default branch throws
            // instead of falling through.
            return StringResources.instance.getString(resId);
        }

        /**
         * DEFAULT deliberately yields an empty string so no label is shown. Any constant not
         * listed throws NoWhenBranchMatchedException.
         */
        public final String getExpirationTypeLabel(ExpirationType expirationType) {
            StringResources stringResources;
            int resId;
            // A null expirationType throws NullPointerException from the switch, before the
            // DEFAULT or exception branches are reached.
            switch (expirationType) {
                case CONTRACT:
                    stringResources = StringResources.instance;
                    resId = R.string.ol_contract;
                    break;
                case BETS:
                    stringResources = StringResources.instance;
                    resId = R.string.sy_info_bets;
                    break;
                case SECURITIES:
                    stringResources = StringResources.instance;
                    resId = R.string.sy_info_securities;
                    break;
                case DEFAULT:
                    return "";
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Reached only by CONTRACT, BETS and SECURITIES; DEFAULT and unlisted constants leave
            // the method earlier.
            return stringResources.getString(resId);
        }

        /**
         * shortCfd collapses FUTURES_CFD and EQUITIES_CFD into one generic CFD text; when false,
         * each keeps its own longer text. INDICES_CFD and any unlisted asset class return "-"
         * without any resource lookup. A null assetClass throws NullPointerException from the
         * switch.
         */
        public final String getInstrumentTypeLabel(AssetClass assetClass, boolean shortCfd) {
            switch (assetClass) {
                case GENERAL:
                    return StringResources.instance.getString(R.string.instrumentType_general);
                case FOREX:
                    return StringResources.instance.getString(R.string.instrumentType_forex);
                case FUTURES_CFD:
                    return StringResources.instance.getString(shortCfd ? R.string.instrumentType_cfd : R.string.instrumentType_future_cfd);
                case EQUITIES_CFD:
                    return StringResources.instance.getString(shortCfd ? R.string.instrumentType_cfd : R.string.instrumentType_equitie_cfd);
                case FORWARD:
                    return StringResources.instance.getString(R.string.instrumentType_forward);
                case OPTIONS:
                    return StringResources.instance.getString(R.string.instrumentType_options);
                case FUTURES:
                    return StringResources.instance.getString(R.string.instrumentType_futures);
                // INDICES_CFD is grouped with default, so it shows "-" exactly like an unknown
                // asset class.
                case INDICES_CFD:
                default:
                    return "-";
                case FIXED_INCOME:
                    return StringResources.instance.getString(R.string.instrumentType_fixed_income);
                case T_BILL:
                    return StringResources.instance.getString(R.string.instrumentType_t_bill);
                case CORPORATE:
                    return StringResources.instance.getString(R.string.instrumentType_corporate);
                case SPOT:
                    // SPOT reads the futures feature flag on each call, with no caching here.
                    // While the flag is on, SPOT instruments show the same futures text as
                    // FUTURES; otherwise they show the spot text.
                    return SettingsHolder.FeatureFlags.isFuturesEnabled() ? StringResources.instance.getString(R.string.instrumentType_futures) : StringResources.instance.getString(R.string.instrumentType_spot);
                case SPREADBET:
                    return StringResources.instance.getString(R.string.instrumentType_spreadbet);
                case CRYPTO:
                    return StringResources.instance.getString(R.string.instrumentType_crypto);
                case INDICES:
                    return StringResources.instance.getString(R.string.instrumentType_indices);
                case EQUITIES:
                    return StringResources.instance.getString(R.string.instrumentType_equities);
                case EXCHANGE_TRADED_FUND:
                    return StringResources.instance.getString(R.string.instrumentType_exchange_traded_fund);
            }
        }

        /**
         * LOTS is shown with the Ticks string resource. Unlisted offset types throw NoWhenBranchMatchedException rather
         * than returning text.
         */
        public final String getOffsetTypeLabel(OffsetType offsetType) {
            int resId;
            // A null offsetType throws NullPointerException from the switch, before the
            // NoWhenBranchMatchedException branch.
            switch (offsetType) {
                case LOTS:
                    resId = R.string.offset_type_Ticks;
                    break;
                case POINTS:
                    resId = R.string.offset_type_Points;
                    break;
                case PERCENT:
                    resId = R.string.offset_type_Percent;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * Unlike the panel and expiration methods, an OrderStatus constant missing from this
         * switch returns an empty string instead of throwing. Example: STATUS_PART_FILLED resolves
         * Event_partialFilled. A null status still throws NullPointerException from the switch.
         */
        public final String getOrderStatusLabel(OrderStatus orderStatus) {
            int resId;
            switch (orderStatus) {
                case STATUS_NEW:
                    resId = R.string.Event_new;
                    break;
                case STATUS_WAITING_MARKET:
                    resId = R.string.Event_waiting_market;
                    break;
                case STATUS_ACCEPTED:
                    resId = R.string.Event_accepted;
                    break;
                case STATUS_FILLED:
                    resId = R.string.Event_Filled;
                    break;
                case STATUS_CANCELED:
                    resId = R.string.Event_canceled;
                    break;
                case STATUS_REMOVED:
                    resId = R.string.Event_removed;
                    break;
                case STATUS_PART_FILLED:
                    resId = R.string.Event_partialFilled;
                    break;
                case STATUS_REPLACED:
                    resId = R.string.Event_replaced;
                    break;
                case STATUS_RESTATED:
                    resId = R.string.Event_restated;
                    break;
                case STATUS_PENDING_NEW:
                    resId = R.string.Event_pending_new;
                    break;
                case STATUS_PENDING_REPLACE:
                    resId = R.string.Event_pending_replace;
                    break;
                case STATUS_PENDING_CANCEL:
                    resId = R.string.Event_pending_cancel;
                    break;
                case STATUS_PENDING_EXECUTION:
                    resId = R.string.Event_pending_execution;
                    break;
                case STATUS_NONE:
                    resId = R.string.Event_none;
                    break;
                case STATUS_CONFIRMED_CANCEL:
                    resId = R.string.Event_confirmed_cancel;
                    break;
                case STATUS_CONFIRMED_EXECUTION:
                    resId = R.string.Event_confirmed_execution;
                    break;
                case STATUS_CONFIRMED_REPLACE:
                    resId = R.string.Event_confirmed_replace;
                    break;
                case STATUS_CONFIRMED_NEW:
                    resId = R.string.Event_confirmed_new;
                    break;
                case STATUS_REFUSED:
                    resId = R.string.Event_refused;
                    break;
                // The EXEC_TYPE_ACTIVATED constant is handled alongside the STATUS_ constants and
                // gets its own activated text.
                case EXEC_TYPE_ACTIVATED:
                    resId = R.string.Event_activated;
                    break;
                case STATUS_OFF_MARKET:
                    resId = R.string.Event_off_market;
                    break;
                case STATUS_WAITING_CANCELLATION:
                    resId = R.string.Event_waiting_cancellation;
                    break;
                case STATUS_UNPLACED:
                    resId = R.string.Event_unplaced;
                    break;
                // Any status not listed above returns an empty string with no lookup.
                default:
                    return "";
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * assetClass is only read for INTRADAY_DELIVERY and DELIVERY, through
         * getCarryForwardLabel. Other product types ignore it, so a null asset class is tolerated
         * there but throws for those two. A null productType throws NullPointerException from the
         * switch.
         */
        public final String getProductTypeLabel(ProductType productType, AssetClass assetClass) {
            int resId;
            switch (productType) {
                case INTRADAY_DELIVERY:
                    // The char '/' is appended to a String, so it joins the two texts as written.
                    // Example: FUTURES gives the intraday text, a slash, then the carry-forward
                    // text, while EQUITIES gives the intraday text, a slash, then the delivery
                    // text.
                    return StringResources.instance.getString(R.string.product_type_intraday) + '/' + getCarryForwardLabel(assetClass);
                case INTRADAY:
                    return StringResources.instance.getString(R.string.product_type_intraday);
                case DELIVERY:
                    return getCarryForwardLabel(assetClass);
                case CORPORATE_ACTION:
                    resId = R.string.product_type_corporate_action;
                    break;
                // Every product type not matched above, including any newly added constant, gets
                // the general text instead of throwing.
                default:
                    resId = R.string.product_type_general;
                    break;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * The checks run in a fixed order and the first true predicate wins. An order for which
         * both isLimit and hasStopPrice report true therefore gets the limit text, and reordering
         * the branches changes labels. A null order throws NullPointerException on the first call.
         */
        public final String getShortOrderTypeLabel(Order order) {
            int resId;
            if (order.isMarket()) {
                resId = R.string.order_type_short_market;
            } else if (order.isCare()) {
                resId = R.string.order_type_short_care;
            } else if (order.isLimit()) {
                resId = R.string.order_type_short_limit;
            } else if (order.isStop()) {
                resId = R.string.order_type_short_stop;
            } else if (order.isTrailingStop()) {
                resId = R.string.order_type_short_trailingStop;
            } else if (order.isConditional()) {
                resId = R.string.order_type_short_stop;
            } else if (order.hasStopPrice() & order.hasLimitPrice()) {
                resId = R.string.order_type_short_stopLimitLimit;
            } else if (order.hasStopPrice() & (!order.hasLimitPrice())) {
                resId = R.string.order_type_short_stopLimitStop;
            } else {
                resId = R.string.order_type_short_manual;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * The lookup runs in three tiers. A mapped transaction type wins, even when the statement
         * also has a description; otherwise the description is used; and only when that is null
         * does the generic unknown-operation text appear. Example: FEE resolves
         * account_statement_fee, while a type with no map entry falls back to the statement's own
         * description.
         */
        public final String getAccountStatementLabel(AccountStatement accountStatement) {
            TransactionType type = accountStatement.getTransactionType();
            String label = null;
            if (type != null) {
                // The cast is needed because the map is read through the raw-typed getter. A type
                // with no entry gives null, which skips the lookup below.
                Integer labelRes = (Integer) getStatementTypeLabels().get(type);
                if (labelRes != null) {
                    label = StringResources.instance.getString(labelRes.intValue());
                }
                // label stays null when the type had no map entry, so control falls through to the
                // description instead of returning.
                if (label != null) {
                    return label;
                }
            }
            String description = accountStatement.getDescription();
            // Only null triggers the unknown-operation text; an empty description is returned as
            // it is, giving an empty label.
            return description == null ? StringResources.instance.getString(R.string.event_unknown_account_operation_type) : description;
        }

        /**
         * Code 0 gives the order-entry text, 1 modify and 2 cancel. Any other code, including
         * negative values, returns an empty string without a lookup.
         */
        public final String getOperationLabel(int operation) {
            int resId;
            if (operation != 0) {
                if (operation == 1) {
                    resId = R.string.operation_modify;
                } else if (operation != 2) {
                    return "";
                } else {
                    resId = R.string.operation_cancel;
                }
            } else {
                resId = R.string.operation_order_entry;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * Code 0 gives the buy text and 1 the sell text, while anything else is empty.
         * getTradeSideLabel holds the same mapping in separate code, so changing one leaves the
         * other as it is.
         */
        public final String getSideLabel(int side) {
            int resId;
            if (side != 0) {
                if (side != 1) {
                    return "";
                }
                resId = R.string.oe_sell;
            } else {
                resId = R.string.oe_buy;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * Codes 1 to 7 and 9 have labels. Code 8, 0 and any other value return "-" rather than an
         * empty string, unlike the side and operation methods. Example: code 4 resolves tif_gtd.
         */
        public final String getTimeInForceLabel(int timeInForce) {
            int resId;
            switch (timeInForce) {
                case 1:
                    resId = R.string.tif_day;
                    break;
                case 2:
                    resId = R.string.tif_gtc;
                    break;
                case 3:
                    resId = R.string.tif_ioc;
                    break;
                case 4:
                    resId = R.string.tif_gtd;
                    break;
                case 5:
                    resId = R.string.tif_fok;
                    break;
                case 6:
                    resId = R.string.tif_moo;
                    break;
                case 7:
                    resId = R.string.tif_moc;
                    break;
                case 8:
                // Code 8 is grouped with default, so it shows "-" exactly like an unknown code.
                default:
                    return "-";
                case 9:
                    resId = R.string.tif_gts;
                    break;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * Same mapping as getSideLabel, so 0 gives the buy text, 1 the sell text, and anything
         * else an empty string.
         */
        public final String getTradeSideLabel(int side) {
            int resId;
            if (side != 0) {
                if (side != 1) {
                    return "";
                }
                resId = R.string.oe_sell;
            } else {
                resId = R.string.oe_buy;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * This method uses long and short position texts rather than buy and sell. Code 0 gives
         * long, 1 gives short, and anything else returns an empty string.
         */
        public final String getPositionSideLabel(int side) {
            int resId;
            if (side != 0) {
                if (side != 1) {
                    return "";
                }
                resId = R.string.pl_short;
            } else {
                resId = R.string.pl_long;
            }
            return StringResources.instance.getString(resId);
        }

        /**
         * The int is compared with CorporateActionType ordinals, so the mapping follows the enum's
         * declaration order, and reordering its constants changes which code gets which text. Only
         * BONUS_ISSUE, STOCK_DIVIDENDS, SPIN_OFF and RIGHTS_ISSUE produce text. NONE,
         * CASH_DIVIDENDS, STOCK_SPLIT and any code matching no ordinal return an empty string.
         */
        public final String getCorporateActionLabel(int actionType) {
            int resId;
            if (actionType == CorporateActionType.NONE.ordinal()) {
                return "";
            }
            if (actionType == CorporateActionType.BONUS_ISSUE.ordinal()) {
                resId = R.string.pl_ca_bonus_issue;
            } else if (actionType == CorporateActionType.CASH_DIVIDENDS.ordinal()) {
                return "";
            } else {
                if (actionType == CorporateActionType.STOCK_DIVIDENDS.ordinal()) {
                    resId = R.string.pl_ca_stock_dividends;
                } else if (actionType == CorporateActionType.STOCK_SPLIT.ordinal()) {
                    return "";
                } else {
                    if (actionType == CorporateActionType.SPIN_OFF.ordinal()) {
                        resId = R.string.pl_ca_spin_off;
                    } else if (actionType != CorporateActionType.RIGHTS_ISSUE.ordinal()) {
                        return "";
                    } else {
                        resId = R.string.pl_ca_rights_issue;
                    }
                }
            }
            return StringResources.instance.getString(resId);
        }

        public final int getOrderTypeIconRes(int orderType) {
            // The ternaries read as: code 2 gives the stop icon, code 3 the limit icon, and every
            // other code the market icon. That includes stop-limit 4, trailing stop 5, and codes
            // 23 and 100, even though getOrderTypeLabel gives those codes their own text.
            return orderType != 2 ? orderType != 3 ? R.drawable.ic_order_type_market : R.drawable.ic_order_type_limit : R.drawable.ic_order_type_stop;
        }

        public final int getOrderTypeColor(int orderType) {
            // Uses the same code split as getOrderTypeIconRes, and fetches the theme from
            // ThemeHolder on each call. The returned color therefore follows whatever theme is
            // current at call time rather than a cached value.
            return orderType != 2 ? orderType != 3 ? ThemeHolder.instance.getTheme().getMarketColor() : ThemeHolder.instance.getTheme().getLimitColor() : ThemeHolder.instance.getTheme().getStopColor();
        }
    }
}
