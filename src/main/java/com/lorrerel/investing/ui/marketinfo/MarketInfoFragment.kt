/*
 * A dialog-styled MVP fragment that shows a detail panel for one trading item: a position,
 * position balance, order, auto-invest order, trade, asset, dividend, account statement (regular
 * or MAM) or IPO. Each companion factory stores one id or serializable object in the arguments
 * under its own key. onViewCreated checks those keys and calls the matching presenter open method.
 * The presenter then fills the panel through the MarketInfoView callbacks: title, symbol texts,
 * logo, left/right summary fields and list rows. Pause and resume go to the presenter, and
 * onDestroyView clears adapterLifecycle, to which the lazily built adapter is tied.
 */
package com.lorrerel.investing.ui.marketinfo

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.lorrerel.architecturalpattern.mvp.MvpFragment
import com.lorrerel.binding.MarketInfoBinding
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.investing.ui.ipo.IpoType
import com.lorrerel.investing.ui.symbolicon.SymbolIconResolver
import com.lorrerel.profinanceapi.model.entities.AccountStatement
import com.lorrerel.profinanceapi.model.entities.Asset
import com.lorrerel.profinanceapi.model.entities.Balance
import com.lorrerel.profinanceapi.model.entities.Dividend
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.entities.IpoInfo
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.profinanceapi.enums.TransactionType
import com.lorrerel.profinanceapi.model.ids.PositionBalanceId
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.AdapterLifecycle
import com.lorrerel.utils.IconBuilder
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.loadSymbol
import com.lorrerel.utils.extension.scrollToTop
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.lazyView
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.openOrder

class MarketInfoFragment :
    MvpFragment<MarketInfoPresenter>(R.layout.investing_fragment_market_info), MarketInfoView {

    /**
     * Kodein resolves the presenter only when presenter is first read; the presenter property
     * delegates to this lazy.
     */
    private val presenterProvider = lazy { kodein.get<MarketInfoPresenter>() }

    private val adapterLifecycle = AdapterLifecycle()

    /**
     * Reading adapter for the first time also sets up binding.list with stable ids, fixed size, a
     * vertical LinearLayoutManager and no item animator. So the list is wired only when showItems
     * or setItems first runs, and item changes are not animated.
     */
    private val adapter by lazyView(adapterLifecycle) {
        InfoAdapter().apply {
            setHasStableIds(true)
            binding.list.setHasFixedSize(true)
            binding.list.itemAnimator = null
            binding.list.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.list.adapter = this
        }
    }

    private val binding by viewBinding(MarketInfoBinding::bind)

    override val presenter by presenterProvider

    /**
     * Both methods replace the rows. This one then scrolls to position 0, while setItems calls
     * refresh on the adapter and does not scroll.
     */
    override fun showItems(items: List<CellValue>) {
        adapter.setItems(items)
        binding.list.scrollToTop(0)
    }

    override fun setItems(items: List<CellValue>) {
        adapter.setItems(items)
        adapter.refresh()
    }

    /**
     * Every setter here makes its view visible before writing, so a view is shown only once the
     * presenter supplies a value for it.
     */
    override fun setTitle(value: String) {
        with(binding.txtTitle) {
            visibility = View.VISIBLE
            text = value
        }
    }

    override fun setSymbolName(value: String) {
        with(binding.txtSymbolName) {
            visibility = View.VISIBLE
            text = value
        }
    }

    override fun setSymbolDescription(value: String) {
        with(binding.txtSymbolDescription) {
            visibility = View.VISIBLE
            text = value
        }
    }

    /**
     * The image comes only from the instrument through loadSymbol, which also makes the logo view
     * visible.
     */
    override fun setSymbolLogo(symbol: Instrument, logoUrl: String?) {
        binding.imgSymbolLogo.apply {
            visibility = View.VISIBLE
            loadSymbol(symbol)
        }
    }

    /**
     * A non-null type picks its icon from SymbolIconResolver. A null type makes IconBuilder draw
     * one from the name: 66 dp converted to pixels, white on the default operations icon colour.
     * Either model goes to Coil's load.
     */
    override fun loadSymbolImage(name: String, type: TransactionType?) {
        val model =
            type?.let { SymbolIconResolver.resolve(it) } ?: IconBuilder.build(
                name,
                SYMBOL_ICON_SIZE.dpToPx().toInt(),
                binding.root.context.getColor(R.color.white),
                binding.root.context.getColor(R.color.fragment_operations_default_icon)
            )

        binding.imgSymbolLogo.apply {
            visibility = View.VISIBLE
            load(model)
        }
    }

    /**
     * A null field hides both left views and centres the right title and description, so the one
     * remaining field fills the row; setRightField does the same the other way round. A non-null
     * field only sets text and title colour and does not change visibility.
     */
    override fun setLeftField(field: CellValue?) {
        if (field != null) {
            binding.txtLeftFieldTitle.text = field.title
            binding.txtLeftFieldTitle.setTextColor(field.titleColor)
            binding.txtLeftFieldDescription.text = field.value
        } else {
            binding.txtLeftFieldTitle.visibility = View.GONE
            binding.txtRightFieldTitle.setGravity(Gravity.CENTER)
            binding.txtLeftFieldDescription.visibility = View.GONE
            binding.txtRightFieldDescription.setGravity(Gravity.CENTER)
        }
    }

    override fun setRightField(field: CellValue?) {
        if (field != null) {
            binding.txtRightFieldTitle.text = field.title
            binding.txtRightFieldTitle.setTextColor(field.titleColor)
            binding.txtRightFieldDescription.text = field.value
        } else {
            binding.txtRightFieldTitle.visibility = View.GONE
            binding.txtLeftFieldTitle.setGravity(Gravity.CENTER)
            binding.txtRightFieldDescription.visibility = View.GONE
            binding.txtLeftFieldDescription.setGravity(Gravity.CENTER)
        }
    }

    /**
     * The dialog style is set in onCreate, which runs before the fragment's dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InvestingDialogStyle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapterLifecycle.clear()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun isFeatureEnabled() = SettingsHolder.FeatureFlags.isFeatureEnabled()

    /**
     * Each argument key is checked on its own, so a bundle holding several keys would trigger
     * several open calls in the order below. The factories store exactly one kind of item, plus
     * the IPO type for IPOs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_POSITION_ID)) {
                presenter.openPosition(it.getLong(BUNDLE_KEY_POSITION_ID))
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_POSITIONS_BALANCE_ID)) {
                // Serialized arguments are read back and null-checked. If the value is absent or
                // null, nothing is opened for that key.
                val balanceId =
                    it.getSerializable(BUNDLE_KEY_POSITIONS_BALANCE_ID) as PositionBalanceId?
                if (balanceId != null) {
                    presenter.openPositionBalance(balanceId)
                }
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_ORDER_ID)) {
                presenter.openOrder(it.getLong(BUNDLE_KEY_ORDER_ID))
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_AUTO_INVEST_HISTORY_ORDER)) {
                val order = it.getSerializable(BUNDLE_KEY_AUTO_INVEST_HISTORY_ORDER) as Order?
                if (order != null) {
                    presenter.openAutoInvestOrder(order)
                }
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_TRADE_ID)) {
                presenter.openTrade(it.getLong(BUNDLE_KEY_TRADE_ID))
            }
        }
        // An asset is identified by its name string. A null name is skipped even when the key
        // exists.
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_ASSET_NAME)) {
                it.getString(BUNDLE_KEY_ASSET_NAME)?.let { assetName ->
                    presenter.openAsset(assetName)
                }
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_DIVIDEND)) {
                val dividend = it.getSerializable(BUNDLE_KEY_DIVIDEND) as? Dividend
                if (dividend != null) {
                    presenter.openDividend(dividend)
                }
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_ACCOUNT_STATEMENT)) {
                val accountStatement =
                    it.getSerializable(BUNDLE_KEY_ACCOUNT_STATEMENT) as? AccountStatement
                if (accountStatement != null) {
                    presenter.openAccountStatement(accountStatement)
                }
            }
        }
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_ACCOUNT_STATEMENT_MAM)) {
                val accountStatement =
                    it.getSerializable(BUNDLE_KEY_ACCOUNT_STATEMENT_MAM) as? AccountStatement
                if (accountStatement != null) {
                    presenter.openMamStatement(accountStatement)
                }
            }
        }
        // The IPO type is read only when IPO info is present. UPCOMING goes to openIpoUncoming and
        // every other type goes to openIpoListed.
        arguments?.let {
            if (it.containsKey(BUNDLE_KEY_IPO_INFO)) {
                val ipoInfo = it.getSerializable(BUNDLE_KEY_IPO_INFO) as? IpoInfo
                if (ipoInfo != null) {
                    val iType = arguments?.getSerializable(BUNDLE_KEY_IPO_TYPE) as IpoType
                    if (iType == IpoType.UPCOMING) {
                        presenter.openIpoUncoming(ipoInfo)
                    } else {
                        presenter.openIpoListed(ipoInfo)
                    }
                }
            }
        }
        // The close button dismisses the dialog through onCloseClick.
        binding.toolbarCloseBtn.setOnClickListener(::onCloseClick)
        // A working order's info opens the order panel to modify it.
        arguments?.takeIf { it.containsKey(BUNDLE_KEY_ORDER_ID) }?.let { args ->
            view.findViewById<View>(R.id.btnModifyOrder).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The order is looked up in the session cache by id when the button is
                    // clicked, not when the dialog opens. If it is no longer cached, the click
                    // does nothing. Otherwise the dialog closes and the main activity's router
                    // opens the order panel.
                    ApiAccess.session.cache.orders[args.getLong(BUNDLE_KEY_ORDER_ID)]?.let { order ->
                        dismiss()
                        (requireActivity() as MainActivity).routerView.openOrder(order)
                    }
                }
            }
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Factories that build the fragment for each kind of item. The argument key chosen here
     * decides which presenter method onViewCreated calls.
     */
    companion object Factory {
        private val BUNDLE_KEY_POSITION_ID = "BUNDLE_KEY_POSITION_ID"
        private val BUNDLE_KEY_POSITIONS_BALANCE_ID = "BUNDLE_KEY_POSITIONS_BALANCE_ID"
        private val BUNDLE_KEY_ORDER_ID = "BUNDLE_KEY_ORDER_ID"
        private val BUNDLE_KEY_AUTO_INVEST_HISTORY_ORDER = "BUNDLE_KEY_AUTO_INVEST_HISTORY_ORDER"
        private val BUNDLE_KEY_TRADE_ID = "BUNDLE_KEY_TRADE_ID"
        private val BUNDLE_KEY_ASSET_NAME = "BUNDLE_KEY_ASSET_NAME"
        private val BUNDLE_KEY_ACCOUNT_STATEMENT = "BUNDLE_KEY_ACCOUNT_STATEMENT"
        private val BUNDLE_KEY_ACCOUNT_STATEMENT_MAM = "BUNDLE_KEY_ACCOUNT_STATEMENT_MAM"
        private val BUNDLE_KEY_IPO_INFO = "BUNDLE_KEY_IPO_INFO"
        private val BUNDLE_KEY_IPO_TYPE = "BUNDLE_KEY_IPO_TYPE"
        private val BUNDLE_KEY_DIVIDEND = "BUNDLE_KEY_DIVIDEND"

        /**
         * Size in dp of the generated fallback icon in loadSymbolImage, converted with dpToPx
         * before building.
         */
        private const val SYMBOL_ICON_SIZE = 66

        /**
         * Only the balance's id is stored. onViewCreated reads it back as a serializable
         * PositionBalanceId and passes it to openPositionBalance.
         */
        fun newInstance(balance: Balance) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_POSITIONS_BALANCE_ID to balance.id)
        }

        /**
         * Positions, orders and trades are passed as Long ids, which the presenter resolves
         * through its open methods.
         */
        fun newInstance(position: Position) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_POSITION_ID to position.id)
        }

        fun newInstance(order: Order) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_ORDER_ID to order.id)
        }

        /**
         * The whole order object is stored under its own key, unlike newInstance(order), which
         * stores only the id. This routes it to openAutoInvestOrder and leaves the modify-order
         * button hidden.
         */
        fun newAutoInvestHistoryInstance(order: Order) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_AUTO_INVEST_HISTORY_ORDER to order)
        }

        fun newInstance(trade: Trade) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_TRADE_ID to trade.id)
        }

        fun newInstance(asset: Asset) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_ASSET_NAME to asset.name)
        }

        /**
         * The dividend is stored whole and read back with a safe cast, so a value of another type
         * opens nothing.
         */
        fun newInstance(dividend: Dividend) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_DIVIDEND to dividend)
        }

        /**
         * The type travels with the info so onViewCreated can choose between the upcoming and
         * listed IPO views.
         */
        fun newInstance(ipoInfo: IpoInfo, type: IpoType) = MarketInfoFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_IPO_INFO to ipoInfo, BUNDLE_KEY_IPO_TYPE to type)
        }

        /**
         * isMAMAccount only chooses the key: false (the default) leads to openAccountStatement,
         * and true leads to openMamStatement with the same statement object.
         */
        fun newInstance(
            accountStatement: AccountStatement,
            isMAMAccount: Boolean = false
        ) =
            MarketInfoFragment().apply {
                arguments =
                    if (isMAMAccount) {
                        bundleOf(BUNDLE_KEY_ACCOUNT_STATEMENT_MAM to accountStatement)
                    } else {
                        bundleOf(BUNDLE_KEY_ACCOUNT_STATEMENT to accountStatement)
                    }
            }
    }
}
