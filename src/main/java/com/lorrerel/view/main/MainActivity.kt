/*
 * Hosts the main screen: a side menu fed by MenuViewModel's live lists, and a container that swaps
 * one panel fragment at a time under a title, with an optional detail fragment below it. Panel
 * requests from the launch intent, new intents, menu clicks and openPanelCode all go through
 * MainPresenter, which calls back into the open* methods. Each of those funnels into openPanel,
 * which records openPanelId and resets selectedTab. Event-bus subscriptions for the account widget
 * and the account-action answers live only between onStart and onStop.
 */
package com.lorrerel.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.binding.ActivityMainBinding
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ui.menu.MenuItem
import com.lorrerel.core.ui.model.MenuAction
import com.lorrerel.core.ui.model.MenuEvent
import com.lorrerel.investing.ui.lookup.model.params.LookupType
import com.lorrerel.investing.ui.orderentry.OrderTicketFragment
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.events.AccountChangedEvent
import com.lorrerel.profinanceapi.model.events.AccountsLoadedEvent
import com.lorrerel.profinanceapi.model.events.EventType
import com.lorrerel.profinanceapi.model.events.SessionEvent
import com.lorrerel.profinanceapi.core.events.ResponseEvent
import com.lorrerel.profinanceapi.model.panel.PanelUpdate
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.doOnPhone
import com.lorrerel.utils.settings.PanelAction
import com.lorrerel.utils.settings.PanelExtras
import com.lorrerel.view.main.chart.ChartFragment
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryFragment
import com.lorrerel.view.main.history.HistoryFragment
import com.lorrerel.view.main.lookup.LookupFragment
import com.lorrerel.view.main.menu.MenuAdapter
import com.lorrerel.view.main.overview.OverviewFragment
import com.lorrerel.view.main.settings.SettingsFragment
import com.lorrerel.view.main.settings.SettingsPresenter
import com.lorrerel.view.main.menu.MenuState
import com.lorrerel.view.main.menu.MenuViewModel
import com.lorrerel.view.main.news.NewsFragment
import com.lorrerel.view.main.notifications.view.items.NotificationItemsFragment
import com.lorrerel.view.main.order.OrderFragment
import com.lorrerel.view.main.portfolio.PortfolioFragment
import com.lorrerel.view.main.presenter.AccountWidgetPresenter
import com.lorrerel.view.main.presenter.AccountWidgetView
import com.lorrerel.view.main.presenter.MenuPresenter
import com.lorrerel.view.main.watchlist.WatchlistFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The main screen: the side menu (panels and footer) and the main container, which shows the
 * account widget and the open panel with its account actions. The launch intent's panel extras pick the first panel; with
 * none, the overview shows and the account widget is hidden while it does.
 */
class MainActivity : BaseMvpActivity<MainPresenter, ActivityMainBinding>(),
    MainView, MainNavigationView, AccountWidgetView {

    /**
     * This is resolved lazily from the activity's scope, so the first access fetches it, not
     * construction.
     */
    override val presenter: MainPresenter by lazy { scope.get() }

    /** Navigation for the screens shown in the main screen. */
    val routerView: MainRouter by lazy { scope.get() }

    private val menuPresenter: MenuPresenter by lazy { scope.get() }
    private val menuState: MenuState by lazy { scope.get() }
    /**
     * The factory hands the scope's MenuPresenter to the view model. viewModels keeps the created
     * model across configuration changes, so the factory runs only when no model exists yet.
     */
    private val menuViewModel: MenuViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MenuViewModel(menuPresenter) as T
        }
    }

    /**
     * This presenter is created directly, not taken from the scope; the overview attaches it, and
     * openPanel detaches it.
     */
    private val accountWidgetPresenter = AccountWidgetPresenter()
    /**
     * menuAdapter is built on this list, so bindViews refills it in place and the adapter keeps
     * the same list reference.
     */
    private val menuItems = mutableListOf<MenuItem>()
    /**
     * lateinit: setupViews must create the adapter before the menu observer or selectOpenPanel use
     * it, or the read throws.
     */
    private lateinit var menuAdapter: MainMenuAdapter
    /**
     * Footer clicks go through the same selectMenu path as the menu rows.
     */
    private val footerAdapter = MenuAdapter { menuViewModel.selectMenu(it) }
    /**
     * Holds the bus subscriptions made in onStart. onStop clears them rather than disposing the
     * container, so the same container takes new subscriptions on the next start.
     */
    private val disposables = CompositeDisposable()
    /**
     * Public so that MainRouter can start the password-change dialogs through it.
     */
    val accountActions = AccountActions()
    private val settingsPresenter: SettingsPresenter by lazy { scope.get() }

    /** The code of the open panel (the PANEL_ACTION value, MenuPresenter.ORDERS for Orders), null for the overview. */
    var openPanelId: Long? = null
        /**
         * Only openPanel and showOverview change this value; MainRouter.openTab compares it with
         * the panel code it wants.
         */
        private set

    /** The tab selected in the open panel. */
    var selectedTab: Int = 0
        /**
         * Reset to 0 whenever a panel opens, so a tab chosen in one panel does not carry over to
         * the next.
         */
        private set

    override fun inflateBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    override fun getActivity(): FragmentActivity = this

    override fun setupViews() {
        // A click on a row calls selectMenu. A click on the row that is already selected runs
        // hideMenu through doOnPhone instead.
        menuAdapter = MainMenuAdapter(menuItems, { menuViewModel.selectMenu(it) }, { doOnPhone { hideMenu() } })
        binding.menuList.layoutManager = LinearLayoutManager(this)
        binding.menuList.adapter = menuAdapter
        binding.footerList.layoutManager = LinearLayoutManager(this)
        binding.footerList.adapter = footerAdapter
        binding.btnChangePassword.setOnClickListener { settingsPresenter.changePassword() }
        binding.btnUnlockTrading.setOnClickListener { accountActions.unlockTrading() }
    }

    override fun bindViews() {
        // Each emission replaces the whole list and redraws it, then marks the open panel again,
        // because a panel may have opened before the menu had any entries.
        menuViewModel.menuItems.observe(this) { items ->
            menuItems.clear()
            menuItems.addAll(items)
            menuAdapter.notifyDataSetChanged()
            selectOpenPanel()
        }
        menuViewModel.footerItems.observe(this) { footerAdapter.setItems(it) }
    }

    /**
     * showOverview runs before the intent is handled, so a panel the intent names replaces the
     * overview rather than the reverse.
     */
    override fun attachPresenter() {
        menuPresenter.attachView(this)
        presenter.setView(this)
        showOverview()
        MainPresenter.handleIntentDefault(presenter, intent, null, 2, null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes this the activity's intent, so later reads of intent see it instead of
        // the launch intent.
        setIntent(intent)
        MainPresenter.handleIntentDefault(presenter, intent, null, 2, null)
    }

    override fun onStart() {
        super.onStart()
        menuViewModel.subscribeToEvents()
        // This runs once here, so the widget is current before any account event arrives.
        showAccount()
        // Every subscription observes on the main thread because its handler touches views or
        // shows panels.
        disposables.add(EventBusHolder.listen(AccountsLoadedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { showAccount() })
        disposables.add(EventBusHolder.listen(AccountChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { showAccount() })
        disposables.add(EventBusHolder.listen(ResponseEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { accountActions.passwordAnswer(it) })
        // Only TRADE_ALLOWED session events are forwarded; tradingAnswer then reads the handler's
        // flag itself.
        disposables.add(EventBusHolder.listen(SessionEvent::class.java).filter { it.type == EventType.TRADE_ALLOWED }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { accountActions.tradingAnswer() })
    }

    override fun onStop() {
        // Clearing happens before super.onStop, so no bus event reaches the views of a stopped
        // activity; onStart subscribes again.
        disposables.clear()
        menuViewModel.clearDisposables()
        super.onStop()
    }

    override fun onDestroy() {
        // Both presenters drop the activity as their view before it is destroyed, so later
        // presenter calls no longer reach it.
        presenter.setView(null)
        menuPresenter.detachView()
        super.onDestroy()
    }

    /** Opens the panel with the given code, as the PANEL_ACTION launch extra names it. */
    fun openPanelCode(code: String) {
        // A bare intent that carries only the panel extra goes through the same handling as the
        // launch intent. For example, MainRouter's openPanelCode("11") is handled exactly like a
        // launch extra of "11".
        val intent = Intent().putExtra(PanelExtras.PANEL_ACTION.key, code)
        MainPresenter.handleIntentDefault(presenter, intent, null, 2, null)
    }

    private fun showAccount() {
        // The current account is read on every call; when it is null, the no-account text is shown
        // instead of a name.
        val account = ApiAccess.accountManager.currentAccount
        binding.accountWidget.text =
            if (account != null) getString(R.string.account_widget, account.name) else getString(R.string.account_widget_none)
    }

    /** The overview: no panel is open and the account widget is hidden while it shows. */
    private fun showOverview() {
        // Cleared before the content changes, so the overview marks no panel in the menu and
        // MainRouter.openTab treats every panel as not open.
        openPanelId = null
        showPanelContent(OverviewFragment())
        binding.panelTitle.text = getString(R.string.panel_overview)
        accountWidgetPresenter.attachView(this)
    }

    /** Opens a panel: its title, its account actions, and its screen (none: the title alone) in panelContent. */
    private fun openPanel(code: Long?, @StringRes title: Int, content: Fragment? = null) {
        // Detaches only when a view is attached, so opening one panel after another does not
        // detach twice.
        if (accountWidgetPresenter.view != null) accountWidgetPresenter.detachView()
        showPanelContent(content)
        openPanelId = code
        selectedTab = 0
        val name = getString(title)
        binding.panelTitle.text = name
        setToolbarTitle(name)
        // The account actions of a panel: the password on Settings, the trade unlock on Trading.
        binding.btnChangePassword.visibility = if (code == 3L) View.VISIBLE else View.GONE
        binding.btnUnlockTrading.visibility = if (code == 1L) View.VISIBLE else View.GONE
        // When the menu has no entry with this id, the adapter keeps whatever selection it had.
        selectOpenPanel()
    }

    /** Shows the given screen in the main container below the panel's title; null clears it. A detail shown goes. */
    private fun showPanelContent(content: Fragment?) {
        // Looked up before the transaction, so that null content can remove the fragment currently
        // shown.
        val old = supportFragmentManager.findFragmentById(R.id.panelContent)
        val transaction = supportFragmentManager.beginTransaction()
        if (content != null) transaction.replace(R.id.panelContent, content) else if (old != null) transaction.remove(old)
        // A detail belongs to the previous screen, so it is removed in the same transaction.
        supportFragmentManager.findFragmentById(R.id.detailContent)?.let { transaction.remove(it) }
        // commitNow applies the transaction before returning, so a findFragmentById right after
        // this already sees the new fragments.
        transaction.commitNow()
    }

    /** Shows the detail of what the panel's screen selected, below that screen. */
    fun showDetail(detail: Fragment) {
        // Plain commit runs after the current main-thread work; the next showPanelContent removes
        // this detail again.
        supportFragmentManager.beginTransaction().replace(R.id.detailContent, detail).commit()
    }

    /** Marks the open panel's entry in the side menu, once the menu has its entries. */
    private fun selectOpenPanel() {
        // Matches entries by id against openPanelId; when there is no match, nothing is changed.
        menuItems.firstOrNull { it.id == openPanelId }?.let { menuAdapter.selectItem(it) }
    }

    // MainView: each panel the launch intent or the menu names
    override fun openMarketsTab() = openPanel(9, R.string.menu_markets)
    /**
     * Panels opened without a fragment show only their title, over an empty container.
     */
    override fun openNews() = openPanel(5, R.string.menu_news, NewsFragment())
    override fun openAlerts() = openPanel(2, R.string.menu_alerts)
    override fun openWatchlist() = openPanel(8, R.string.menu_watchlist, WatchlistFragment())
    override fun openProfile() = openPanel(7, R.string.menu_profile)
    override fun openPortfolio() = openPanel(1, R.string.panel_portfolio, PortfolioFragment())
    override fun openOrders() = openPanel(MenuPresenter.ORDERS, R.string.panel_orders, OrderTicketFragment())
    override fun openStatement() = openPanel(0, R.string.panel_statement, HistoryFragment())
    /**
     * Search, withdraw, transfer and the order panel open with a null code, so neither selectTab
     * nor MainRouter.openTab ever counts them as an open numbered panel.
     */
    override fun openSearch() = openPanel(null, R.string.panel_search, LookupFragment.newInstance(LookupType.SELECT, withContextMenu = true))
    override fun openCharts() = openPanel(11, R.string.menu_charts, ChartFragment())
    override fun openNotification(id: Long?) {
        // The current account's notification items, with the one the id names selected once the list shows.
        val notifications = NotificationItemsFragment.newInstance(ApiAccess.accountManager.currentAccount?.products.orEmpty())
        openPanel(4, R.string.panel_notification, notifications)
        // Runs the selection once the notification fragment reaches STARTED, after its list
        // exists.
        notifications.lifecycleScope.launchWhenStarted { notifications.setSelectedItemId(id) }
    }
    override fun openDeposit() = openPanel(12, R.string.menu_deposit)
    override fun openWithdraw() = openPanel(null, R.string.panel_withdraw)
    override fun openTransfer() = openPanel(null, R.string.panel_transfer)
    override fun openProfileEdit() = openPanel(3, R.string.panel_profile_edit, SettingsFragment())

    /** The order panel that OrderViewModel holds (MainRouter.openOrder). */
    fun openOrderPanel() = openPanel(null, R.string.panel_order, OrderFragment())

    /**
     * The tab is recorded for every panel, but only code 0 (openStatement) swaps its content:
     * index 1 gives the auto-invest history, and any other index gives the order history, which
     * also drops any shown detail.
     */
    override fun selectTab(index: Int) {
        selectedTab = index
        // The Account panel's tabs: its order history and the auto-invest history.
        if (openPanelId == 0L) showPanelContent(if (index == 1) AutoInvestHistoryFragment.newInstance() else HistoryFragment())
    }

    // MainNavigationView: the side menu
    override fun showMenu() = setNavigationVisible(true)
    override fun hideMenu() = setNavigationVisible(false)
    override fun setMenuVisible(needToShow: Boolean) = setNavigationVisible(needToShow)
    override fun showTitle(name: String) = setToolbarTitle(name)

    override fun showMenuItem(menuItem: MenuItem) {
        // Orders go through the presenter's panel action. Other static entries open by their id as
        // text, so id 11 becomes openPanelCode("11"). External links start a view intent for their
        // URL, and headers do nothing.
        when (menuItem) {
            is MenuItem.StaticMenu ->
                if (menuItem.id == MenuPresenter.ORDERS) presenter.dispatchPanelAction(PanelAction.PanelOrders(null))
                else openPanelCode(menuItem.id.toString())
            is MenuItem.ExternalLinkMenu -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.url)))
            is MenuItem.Header -> Unit
        }
    }

    /**
     * Any action other than EXPAND collapses the menu.
     */
    override fun handleMenuAction(menuAction: MenuAction) = menuAdapter.setExpanded(menuAction == MenuAction.EXPAND)

    /**
     * Only OPENED shows the navigation; every other menu event hides it.
     */
    override fun handleMenuEvent(menuEvent: MenuEvent) = setNavigationVisible(menuEvent == MenuEvent.OPENED)

    override fun applyPanelUpdate(panelUpdate: PanelUpdate) {
        // The count goes into the shared menu state and then both lists redraw, because rows read
        // their badge when they bind.
        menuState.setBadgeCount(panelUpdate.panelId, panelUpdate.badgeCount)
        refreshMenu()
    }

    override fun refreshMenu() {
        menuAdapter.notifyDataSetChanged()
        footerAdapter.notifyDataSetChanged()
    }

    fun showAccountWidget() {
        binding.accountWidget.visibility = View.VISIBLE
    }

    fun hideAccountWidget() {
        binding.accountWidget.visibility = View.GONE
    }

    fun setMainContainerVisible(visible: Boolean) {
        binding.mainContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNavigationVisible(visible: Boolean) {
        binding.navigation.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
