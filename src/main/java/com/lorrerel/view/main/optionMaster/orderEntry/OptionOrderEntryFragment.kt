/*
 * A dialog that shows an option chain for one symbol in three side-by-side lists, plus a list of
 * paper positions and their risk. All four lists are fed by an OptionMasterViewModel taken from
 * the Koin OPTION_MASTER scope. newInstance puts the SymbolId into the arguments. onViewCreated
 * reads it, observes updateMode, loads the symbol and then builds the lists. Live updates run only
 * between onResume and onPause. On UPDATE_ALL all four adapters are refreshed, on UPDATE_VISIBLE
 * the three chain lists get posted scroll resets, and any other mode is ignored.
 */
package com.lorrerel.view.main.optionMaster.orderEntry

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.architecturalpattern.view.BaseMvpDialogFragment
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.databinding.ActiveTradingFragmentPaperOrderEntryBinding
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.extension.scrollTo
import com.lorrerel.utils.extension.toWeakReference
import com.lorrerel.utils.settings.BundleKey
import com.lorrerel.view.main.optionMaster.OPTION_MASTER
import com.lorrerel.view.main.marketOperation.marketOperationSimple.MarketOperationSimpleRvAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class OptionOrderEntryFragment : BaseMvpDialogFragment(R.layout.active_trading_fragment_paper_order_entry) {

    companion object Factory {
        fun newInstance(symbolId: SymbolId): OptionOrderEntryFragment {
            return OptionOrderEntryFragment().apply {
                // Put into the bundle as a Serializable, which is why onViewCreated reads it back
                // with getSerializable and a safe cast.
                arguments = bundleOf(BundleKey.SYMBOL_ID.key to symbolId)
            }
        }
    }

    private val binding by viewBinding(ActiveTradingFragmentPaperOrderEntryBinding::bind)
    val viewModel: OptionMasterViewModel by lazy {
        // getOrCreateScope returns the existing OPTION_MASTER scope when there is one, so this
        // dialog gets the same view model as any other screen in that scope.
        getKoin().getOrCreateScope(OPTION_MASTER, named(OPTION_MASTER)).get<OptionMasterViewModel>()
    }

    /**
     * Shared pool for the three RecyclerView instances to reuse ViewHolders across panes.
     */
    private var recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onResume() {
        super.onResume()

        // Updates start each time the dialog becomes visible and are stopped in onPause, so
        // nothing streams while it is in the background.
        viewModel.startUpdates()
    }

    override fun onPause() {
        super.onPause()

        viewModel.stopUpdates()
    }

    /**
     * Left empty; this screen's state comes from the Koin-scoped view model, not from a presenter.
     */
    override fun attachPresenter() {
        // no op
    }

    override fun isAiSupported(): Boolean {
        return SettingsHolder.isAiSupported()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a usable SymbolId the method returns before observing, loading or building
        // lists, which leaves the dialog blank.
        val symbolId = arguments?.getSerializable(BundleKey.SYMBOL_ID.key) as? SymbolId ?: return

        // Delivery waits until the view lifecycle has started, which is after setupRecyclerViews
        // below, so notifyAdapters always finds the adapters it casts.
        viewModel.updateMode.observe(viewLifecycleOwner) { updateMode ->
            when (updateMode) {
                OptionMasterViewModel.UpdateMode.UPDATE_ALL -> notifyAdapters()
                // Visible-only updates reset the scroll positions of the three chain lists, and
                // the risk list is left as it is.
                OptionMasterViewModel.UpdateMode.UPDATE_VISIBLE -> postScrollResets()
                else -> {
                    // do nothing - don't refresh
                }
            }
        }

        viewModel.load(symbolId)

        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // Center pane
        with(binding.optionsRv) {
            setHasFixedSize(true)
            itemAnimator = null
            // Gives all three chain lists one view pool; riskRv below keeps its own pool and does
            // not use fixed size.
            setRecycledViewPool(recycledViewPool)
            layoutManager = LinearLayoutManager(
                appContext(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = MarketOperationSimpleRvAdapter(viewModel.getCenterItems()).apply {
                setScrollable(true)
            }
        } // end center pane

        // Left pane
        with(binding.callRv) {
            setHasFixedSize(true)
            itemAnimator = null
            setRecycledViewPool(recycledViewPool)
            layoutManager = LinearLayoutManager(
                appContext(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = MarketOperationSimpleRvAdapter(viewModel.getLeftItems()).apply {
                setScrollable(true)
            }
        } // end left pane

        // Right pane
        with(binding.putRv) {
            setHasFixedSize(true)
            itemAnimator = null
            setRecycledViewPool(recycledViewPool)
            layoutManager = LinearLayoutManager(
                appContext(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = MarketOperationSimpleRvAdapter(viewModel.getRightItems()).apply {
                setScrollable(true)
            }
        } // end right pane

        // The paper positions and their risk
        with(binding.riskRv) {
            itemAnimator = null
            layoutManager = LinearLayoutManager(appContext(), RecyclerView.VERTICAL, false)
            adapter = MarketOperationSimpleRvAdapter(viewModel.getRiskItems())
        }
    }

    /**
     * Each reset is posted, so it runs later on the UI thread's queue, after work that is already
     * pending such as the current layout pass.
     */
    private fun postScrollResets() {
        // Weak references so the posted actions don't keep the lists alive
        val weakLeft = binding.optionsRv.toWeakReference()
        binding.optionsRv.post {
            // If the list has been collected before the posted action runs, get() returns null and
            // that list's reset is skipped.
            val rv = weakLeft.get()
            if (rv != null) {
                rv.scrollTo(-1)
            }
        }

        val weakCenter = binding.callRv.toWeakReference()
        binding.callRv.post {
            val rv = weakCenter.get()
            if (rv != null) {
                rv.scrollTo(-1)
            }
        }

        val weakRight = binding.putRv.toWeakReference()
        binding.putRv.post {
            val rv = weakRight.get()
            if (rv != null) {
                rv.scrollTo(-1)
            }
        }
    }

    /**
     * The casts depend on setupRecyclerViews having set a MarketOperationSimpleRvAdapter on each
     * list. Unlike the scroll reset, this also refreshes riskRv.
     */
    private fun notifyAdapters() {
        // Get adapters back from RecyclerViews and call refreshItems() on them.
        (binding.optionsRv.adapter as MarketOperationSimpleRvAdapter).refreshItems()
        (binding.callRv.adapter as MarketOperationSimpleRvAdapter).refreshItems()
        (binding.putRv.adapter as MarketOperationSimpleRvAdapter).refreshItems()
        (binding.riskRv.adapter as MarketOperationSimpleRvAdapter).refreshItems()
    }
}
