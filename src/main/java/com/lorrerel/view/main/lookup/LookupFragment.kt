/*
 * Shows a searchable instrument list, as a dialog or as an embedded fragment. newInstance packs
 * the caller's options into arguments, and onViewCreated reads them back with defaults and passes
 * them to InstrumentLookupViewModel.setup. The view model drives the tabs, loading state, filter
 * button and list through LiveData observers tied to the view lifecycle. User choices go back to
 * the parent as fragment results under "REQUEST_KEY", and callers decode them with the companion
 * getters. The Koin scope that supplies the view model is closed in onDestroy, so the view model
 * must not be used after that.
 */
package com.lorrerel.view.main.lookup

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpDialogFragment
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.binding.FragmentLookupBinding
import com.lorrerel.investing.ui.lookup.InstrumentLookupViewModel
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_ADD_SYMBOL_ID
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_ALLOW_INSTRUMENT_TYPES
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_HEADER_BACK
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_HIDE_INSTRUMENTS
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_LOCALISATION
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_MAX_SYMBOLS
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_OPEN_ITEM_WITH_SYMBOL_ID
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_REMOVE_SYMBOL_ID
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_SECTIONS
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_SWIPE_ITEMS
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_SWIPE_SYMBOL_ID
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_SYMBOLS
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_TYPE
import com.lorrerel.investing.ui.lookup.LookupBundleKeys.BUNDLE_KEY_WITH_CONTEXT_MENU
import com.lorrerel.investing.ui.lookup.di.KoinHolder
import com.lorrerel.investing.ui.lookup.model.SwipeItem
import com.lorrerel.investing.ui.lookup.model.localisation.LookupLocalisation
import com.lorrerel.investing.ui.lookup.model.localisation.LookupLocalisationDefault
import com.lorrerel.investing.ui.lookup.model.localisation.LookupLocalisationEmpty
import com.lorrerel.investing.ui.lookup.model.params.LookupSection
import com.lorrerel.investing.ui.lookup.model.params.LookupType
import com.lorrerel.profinanceapi.enums.AssetClass
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.hideKeyboard
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.setDialogSize
import com.lorrerel.utils.extension.setOnTabClick
import com.lorrerel.utils.extension.setupClearButton
import com.lorrerel.utils.extension.showKeyboard
import com.lorrerel.utils.extension.tabAdapter
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.extension.withSymbol
import com.lorrerel.utils.settings.TabItem
import com.lorrerel.view.customViews.contextMenu.showContextMenu
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.lookup.adapter.ActiveTradingLookupRvAdapter
import com.lorrerel.view.main.exchangeFilter.ExchangeFilterDialogFragment
import com.lorrerel.view.main.openOrder
import org.koin.core.scope.Scope

class LookupFragment : BaseMvpDialogFragment(R.layout.fragment_lookup) {

    private val binding: FragmentLookupBinding by viewBinding(FragmentLookupBinding::bind)

    private val viewModel: InstrumentLookupViewModel by lazy {
        // the lookup scope resolves its dependencies through this fragment's scope as well
        val scope: Scope = KoinHolder.koin().apply { linkTo(scope) }
        scope.get<InstrumentLookupViewModel>()
    }

    companion object {
        /**
         * Lists are turned into typed arrays because onViewCreated reads each one back with
         * getSerializable and filterIsInstance. Elements of any other type are dropped there
         * rather than failing.
         */
        fun newInstance(type: LookupType, swipeItems: List<SwipeItem> = emptyList(),
                        sections: List<LookupSection> = listOf(LookupSection.ALL),
                        symbolIDs: List<SymbolId> = emptyList(), hideSymbolIDs: List<SymbolId> = emptyList(),
                        allowInstrumentTypes: Array<AssetClass> = AssetClass.values(), maxSymbols: Int = Int.MAX_VALUE,
                        localization: LookupLocalisation = LookupLocalisationDefault(), headerBack: Boolean = true,
                        withContextMenu: Boolean = false): LookupFragment {
            return LookupFragment().apply {
                arguments = bundleOf(
                    BUNDLE_KEY_SWIPE_ITEMS.getKey() to swipeItems.toTypedArray(),
                    BUNDLE_KEY_SECTIONS.getKey() to sections.toTypedArray(),
                    BUNDLE_KEY_SYMBOLS.getKey() to symbolIDs.toTypedArray(),
                    BUNDLE_KEY_TYPE.getKey() to type,
                    BUNDLE_KEY_MAX_SYMBOLS.getKey() to maxSymbols,
                    BUNDLE_KEY_LOCALISATION.getKey() to localization,
                    BUNDLE_KEY_ALLOW_INSTRUMENT_TYPES.getKey() to allowInstrumentTypes,
                    BUNDLE_KEY_HIDE_INSTRUMENTS.getKey() to hideSymbolIDs.toTypedArray(),
                    BUNDLE_KEY_HEADER_BACK.getKey() to headerBack,
                    BUNDLE_KEY_WITH_CONTEXT_MENU.getKey() to withContextMenu
                )
            }
        }

        /**
         * Returns a value only when the open-item key and the symbol key both hold values of the
         * expected types. A bundle from an add or remove result therefore yields null, so a
         * listener can try each getter in turn.
         */
        fun getOpenItemResult(bundle: Bundle): Pair<SwipeItem, SymbolId>? {
            val openItem = bundle.getSerializable(BUNDLE_KEY_OPEN_ITEM_WITH_SYMBOL_ID.getKey()) as? SwipeItem ?: return null
            val openItemSymbolID = bundle.getSerializable(BUNDLE_KEY_SWIPE_SYMBOL_ID.getKey()) as? SymbolId ?: return null
            return openItem to openItemSymbolID
        }

        /**
         * The confirm and add observers both publish under this key, so a non-null value here can
         * mean either event.
         */
        fun getAddSymbolId(bundle: Bundle): SymbolId? {
            return bundle.getSerializable(BUNDLE_KEY_ADD_SYMBOL_ID.getKey()) as? SymbolId
        }

        fun getRemoveSymbolId(bundle: Bundle): SymbolId? {
            return bundle.getSerializable(BUNDLE_KEY_REMOVE_SYMBOL_ID.getKey()) as? SymbolId
        }
    }

    /**
     * The tab strip is hidden unless there are more than two tabs: two tabs hide it, three show
     * it. The adapter still gets the list either way.
     */
    private fun updateTabs(tabs: List<TabItem>, selected: TabItem) {
        binding.tabHost.isVisible = tabs.size > 2
        binding.tabHost.tabAdapter().submit(tabs, selected)
    }

    /**
     * Reports the fragment as enabled only when the feature flag is set.
     */
    override fun isEnabled() = SettingsHolder.FeatureFlags.isAiEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment)
    }

    override fun onDestroy() {
        // This closes the scope that the lazy viewModel resolves from, so the view model is not
        // usable after this point.
        KoinHolder.koin().close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding.edSearchView.hideKeyboard()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Keyboard hiding and pausing the view model happen on every pause, and onResume restores
        // updates, so the two calls stay paired.
        binding.edSearchView.hideKeyboard()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is embedded rather than shown as a dialog, so sizing
        // happens only in dialog mode.
        dialog?.setDialogSize()
    }

    private fun onBackClick(v: View) {
        close()
    }

    /**
     * Index 2 of compoundDrawables is the end (right) drawable, which is set only while the search
     * text is not empty.
     */
    private fun onSearchTouch(view: View, event: MotionEvent?): Boolean {
        event?.let {
            if (event.action == MotionEvent.ACTION_UP) {
                if (binding.edSearchView.compoundDrawables[2] != null) {
                    //clear event
                    if (event.x >= (binding.edSearchView.width - binding.edSearchView.compoundDrawables[2].bounds.width())) {
                        binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(appContext, R.drawable.ic_search), null, null, null)
                        // Clearing the text also fires the onTextChanged handler with an empty
                        // string, which updates the search in the view model.
                        binding.edSearchView.text?.clear()

                    }
                }
            }
        }
        // Returning false lets the EditText go on with its normal touch handling, such as focus
        // and cursor placement.
        return false
    }

    private fun onFilterClick(view: View) {
        binding.edSearchView.hideKeyboard()
        ExchangeFilterDialogFragment.newInstance(viewModel.getSelectedExchanges().toList()).show(childFragmentManager, "InstrumentFilterFragment")
        // The listener is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Registering again for the same key replaces the earlier listener, so repeated filter
        // clicks do not stack listeners.
        childFragmentManager.setFragmentResultListener(ExchangeFilterDialogFragment.REQUEST_KEY, viewLifecycleOwner) { requestKey, bundle ->
            onFilterResult(requestKey, bundle)
        }
    }

    private fun onFilterResult(requestKey: String, bundle: Bundle) {

        val res = ExchangeFilterDialogFragment.getActiveExchanges(bundle)
        // A missing result leaves the current exchange selection unchanged.
        if (res != null) {
            viewModel.setExchanges(res.toList())
        }

    }

    fun setSelectedSection(index: Int) {
        viewModel.setSelectedSection(index)
    }

    private fun setupList() {
        // A missing or mistyped argument gives an empty list, so the adapter never gets null.
        val swipeItems = (arguments?.getSerializable(BUNDLE_KEY_SWIPE_ITEMS.getKey()) as? Array<*>)?.filterIsInstance<SwipeItem>() ?: emptyList()

        val adapter = ActiveTradingLookupRvAdapter(swipeItems, requireContext(),
            {
                viewModel.onClose()
            }, { (swipeItem, symbolId) ->
                viewModel.onItemClick(swipeItem, symbolId)
            }, { item, menuButton, clickable ->
                val withContextMenu = arguments?.getBoolean(BUNDLE_KEY_WITH_CONTEXT_MENU.getKey(), false) == true
                // Without the flag, the menu button callback does nothing.
                if (withContextMenu) {
                    menuButton.showContextMenu {
                        addDetails(true) {
                            // Each menu action reaches the router through requireActivity() cast
                            // to MainActivity. The cast throws if the host is another activity.
                            item.symbolId.withSymbol {
                                (requireActivity() as MainActivity).routerView.openInstrument(it)
                            }
                        }
                        addOrder(item.symbolId) {
                            item.symbolId.withSymbol {
                                (requireActivity() as MainActivity).routerView.openOrder(it, OrderSource.MOB_WL_OE, screenName = "ActiveTradingLookupFragment")
                            }
                        }
                        addChart(item.symbolId) {
                            item.symbolId.withSymbol {
                                (requireActivity() as MainActivity).routerView.openChart(it)
                            }
                        }
                        addRemove(item.symbolId) {
                            item.symbolId.withSymbol {
                                // Remove and Hide both just trigger the row's own clickable view,
                                // so what they do is whatever that view's click handler does.
                                clickable.performClick()
                            }
                        }
                        addHide(item.symbolId) {
                            item.symbolId.withSymbol {
                                clickable.performClick()
                            }
                        }
                    }
                }
            })
        binding.instrumentList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
        binding.instrumentList.adapter = adapter
    }

    private fun close() {
        // A non-null dialog means the fragment was shown as a dialog. Otherwise it sits in the
        // parent's back stack and is popped from there.
        if (dialog != null) {
            dismiss()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the adapter casts below, because setupList is where instrumentList
        // gets its adapter.
        setupList()

        // The search field starts with only the leading search icon, so onSearchTouch finds no end
        // drawable until text is typed.
        binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(appContext, R.drawable.ic_search), null, null, null)
        binding.edSearchView.setOnTouchListener { view, event -> onSearchTouch(view, event) }
        binding.tabHost.setOnTabClick { viewModel.selectTab(it) }
        (binding.instrumentList.adapter as ActiveTradingLookupRvAdapter).setItems(binding.instrumentList, emptyList())

        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.btnFilter.setImageDrawable(AppCompatResources.getDrawable(appContext, R.drawable.ic_filter))
        binding.btnFilter.setOnClickListener { onFilterClick(it) }
        binding.edSearchView.setupClearButton(EditorInfo.IME_ACTION_DONE) {
            binding.edSearchView.hideKeyboard()
        }
        binding.edSearchView.onTextChanged {
            viewModel.updateSearch(it)
            // Any text adds the clear icon at the end, which turns on the hit test in
            // onSearchTouch. Empty text removes the icon again.
            if (it.isNotEmpty()) {
                binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(appContext, R.drawable.ic_search), null, AppCompatResources.getDrawable(appContext, R.drawable.ic_clear), null)
            }
            if (it.isEmpty()) {
                binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(appContext, R.drawable.ic_search), null, null, null)
            }
        }

        viewModel.getFilterVisibility().observe(viewLifecycleOwner) {
            binding.btnFilter.isVisible = it
        }
        viewModel.getLoading().observe(viewLifecycleOwner) {
            // The placeholder is hidden while loading, so the empty-state view and the progress
            // bar are never visible together.
            binding.placeholder.isVisible = !it
            binding.progressLoad.isVisible = it
        }
        viewModel.getTabs().observe(viewLifecycleOwner) {
            updateTabs(it, viewModel.getSelectedTab())
        }
        viewModel.getOpenItem().observe(viewLifecycleOwner) {
            it?.let { (lookupData, symbolID) ->
                close()
                setFragmentResult("REQUEST_KEY", bundleOf(BUNDLE_KEY_OPEN_ITEM_WITH_SYMBOL_ID.getKey() to lookupData, BUNDLE_KEY_SWIPE_SYMBOL_ID.getKey() to symbolID))
            }
        }
        viewModel.getAddSymbol().observe(viewLifecycleOwner) {
            // This and the remove observer publish every value without a null check, so a listener
            // may receive a bundle whose symbol is null.
            setFragmentResult("REQUEST_KEY", bundleOf(BUNDLE_KEY_ADD_SYMBOL_ID.getKey() to it))
        }
        viewModel.getRemoveSymbol().observe(viewLifecycleOwner) {
            setFragmentResult("REQUEST_KEY", bundleOf(BUNDLE_KEY_REMOVE_SYMBOL_ID.getKey() to it))
        }
        viewModel.getConfirmSymbol().observe(viewLifecycleOwner) {
            // Unlike a plain add, confirming also closes the lookup. The parent receives it under
            // the same add key.
            it?.let {
                close()
                setFragmentResult("REQUEST_KEY", bundleOf(BUNDLE_KEY_ADD_SYMBOL_ID.getKey() to it))
            }
        }
        viewModel.getItems().observe(viewLifecycleOwner) {
            // A list update ends any loading state and shows the placeholder only when the list is
            // empty.
            binding.placeholder.isVisible = it.isEmpty()
            binding.progressLoad.isVisible = false
            (binding.instrumentList.adapter as ActiveTradingLookupRvAdapter).setItems(binding.instrumentList, it)
        }
        // A missing localisation falls back to LookupLocalisationEmpty, unlike the
        // LookupLocalisationDefault that newInstance passes by default.
        val localisation = arguments?.getSerializable(BUNDLE_KEY_LOCALISATION.getKey()) as? LookupLocalisation ?: LookupLocalisationEmpty()
        binding.edSearchView.hint = localisation.searchHint
        binding.edSearchView.showKeyboard()
        // Each argument below is read with its own fallback: type SELECT, maxSymbols
        // Int.MAX_VALUE, and empty arrays for sections and symbols. Allowed instrument types fall
        // back to an empty set, not to every AssetClass as in newInstance.
        val type = arguments?.getSerializable(BUNDLE_KEY_TYPE.getKey()) as? LookupType ?: LookupType.SELECT
        val sections = (arguments?.getSerializable(BUNDLE_KEY_SECTIONS.getKey()) as? Array<*>)?.filterIsInstance<LookupSection>()?.toTypedArray() ?: arrayOf()
        val symbols = (arguments?.getSerializable(BUNDLE_KEY_SYMBOLS.getKey()) as? Array<*>)?.filterIsInstance<SymbolId>()?.toTypedArray() ?: arrayOf()
        val hideSymbols = (arguments?.getSerializable(BUNDLE_KEY_HIDE_INSTRUMENTS.getKey()) as? Array<*>)?.filterIsInstance<SymbolId>()?.toTypedArray() ?: arrayOf()
        val maxSymbols = arguments?.getInt(BUNDLE_KEY_MAX_SYMBOLS.getKey(), Int.MAX_VALUE) ?: Int.MAX_VALUE
        val allowInstrumentTypes = (arguments?.getSerializable(BUNDLE_KEY_ALLOW_INSTRUMENT_TYPES.getKey()) as? Array<*>)?.filterIsInstance<AssetClass>()?.toSet() ?: mutableSetOf()
        // setup runs last, after all observers are registered and the list adapter exists, so
        // whatever it produces has somewhere to go.
        viewModel.setup(type, sections, symbols, hideSymbols, maxSymbols, localisation, allowInstrumentTypes)
    }

}
