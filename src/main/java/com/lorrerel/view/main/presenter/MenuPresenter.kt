/*
 * Assembles the side menu's main and footer entry lists and records the selected entry. The main
 * list is a header, then the fixed panels in MENU_PANELS order, then the external links with a
 * non-empty url sorted by sortOrder. It is built once at construction and again on each
 * rebuildMenu. Badge counts and the Trading lock are lambdas, so they are read each time the menu
 * asks, not fixed at build time.
 */
package com.lorrerel.view.main.presenter

import android.content.Context
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.ui.menu.MenuItem
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.MainNavigationView
import com.lorrerel.view.main.menu.MenuState

/**
 * Builds the side menu: the app's panels (identified by their panel codes, the values of the
 * PANEL_ACTION launch extra) with a header, and the footer entries. Selecting an entry tells the
 * attached navigation view to show it.
 */
class MenuPresenter(private val context: Context, private val state: MenuState) :
    BasePresenter<MainNavigationView>() {

    private var menuItems: List<MenuItem> = emptyList()
    private var footerItems: List<MenuItem> = emptyList()

    /**
     * Recorded even with no view attached, in which case nothing is shown.
     */
    var selectedMenu: MenuItem? = null
        private set

    init {
        rebuildMenu()
    }

    /**
     * Returns the list from the last build; callers see new entries only after rebuildMenu.
     */
    fun getMenuItems(): List<MenuItem> = menuItems

    fun getFooterItems(): List<MenuItem> = footerItems

    /** Builds the entries again, with titles in the current language and the server's web links. */
    fun rebuildMenu() {
        // Refreshed first, then read at once; the entries come from whatever the cache holds at
        // that moment.
        ExternalLinkCache.instance.refresh()
        val links = ExternalLinkCache.instance.externalLinkById.values
            .filter { !it.url.isNullOrEmpty() }
            .sortedBy { it.sortOrder }
            .map { MenuItem.ExternalLinkMenu(it.name.orEmpty(), null, LINK_ID_BASE + it.id, it.url!!) { null } }
        menuItems = listOf(MenuItem.Header(context.getString(R.string.menu_header))) +
            MENU_PANELS.map { staticMenu(it) } + links
        footerItems = FOOTER_PANELS.map { staticMenu(it) }
    }

    fun selectMenu(menu: MenuItem) {
        selectedMenu = menu
        view?.showMenuItem(menu)
    }

    private fun staticMenu(panel: Panel) = MenuItem.StaticMenu(
        title = context.getString(panel.title),
        iconRes = panel.icon,
        badgeCount = { state.badgeCount(panel.code) },
        id = panel.code,
        // Trading is locked until the account's trading password unlocks it (TRADE_ALLOWED).
        disabledReason = {
            if (panel.code == TRADING && !ApiAccess.handlers.authHandler.isTradeAllowed) context.getString(R.string.menu_trading_locked)
            else null
        }
    )

    private class Panel(val code: Long, val title: Int, val icon: Int)

    companion object {
        /** Link entries get ids above the panel codes, so the two never meet. */
        private const val LINK_ID_BASE = 1000L
        // Matches the Trading panel's code in MENU_PANELS, the only entry whose disabledReason can
        // be non-null.
        private const val TRADING = 1L
        /** The Orders entry: no launch code names its panel, so its action goes to the main presenter as it is. */
        const val ORDERS = 100L

        private val MENU_PANELS = listOf(
            Panel(9, R.string.menu_markets, R.drawable.ic_menu_markets),
            Panel(8, R.string.menu_watchlist, R.drawable.ic_menu_watchlist),
            Panel(1, R.string.menu_trading, R.drawable.ic_menu_trading),
            Panel(ORDERS, R.string.panel_orders, R.drawable.ic_menu_orders),
            Panel(0, R.string.menu_account, R.drawable.ic_menu_account),
            Panel(11, R.string.menu_charts, R.drawable.ic_menu_charts),
            Panel(5, R.string.menu_news, R.drawable.ic_menu_news),
            Panel(2, R.string.menu_alerts, R.drawable.ic_menu_alerts),
            Panel(12, R.string.menu_deposit, R.drawable.ic_menu_deposit)
        )
        private val FOOTER_PANELS = listOf(
            Panel(7, R.string.menu_profile, R.drawable.ic_menu_profile),
            Panel(3, R.string.menu_settings, R.drawable.ic_menu_settings)
        )
    }
}
