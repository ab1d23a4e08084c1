/*
 * Shows a paged, refreshable table of auto-invest orders inside MainActivity, and hides the
 * account widget while the screen is open. A view model taken from a scope linked to this fragment
 * supplies headers, items, loading state and the selected order as LiveData. onViewCreated
 * observes these to fill the table header, the adapter, the progress view and the placeholder.
 * Where the panel is enabled, each selected order goes to the router to be shown, and the first
 * order is clicked again when the selection drops out of the list or a refresh finishes.
 */
package com.lorrerel.view.main.autoInvest.history

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.core.precision.OrderColumn
import com.lorrerel.databinding.ActiveTradingFragmentAutoInvestHistoryBinding
import com.lorrerel.profinanceapi.enums.SortDirection
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.isPanelEnabled
import com.lorrerel.utils.extension.isTablet
import com.lorrerel.utils.extension.runOnUi
import com.lorrerel.utils.extension.runOnUiLater
import com.lorrerel.utils.extension.setupPaging
import com.lorrerel.utils.extension.setupSwipeRefresh
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.view.customViews.contextMenu.showContextMenu
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem.OrderItem
import com.lorrerel.view.main.autoInvest.scope.AutoInvestScopeProvider
import com.lorrerel.utils.settings.DatePeriod

class AutoInvestHistoryFragment : BaseMvpFragment(R.layout.active_trading_fragment_auto_invest_history) {

  /**
   * Created on first use. The new scope is linked to this fragment's scope, and the view model is
   * resolved from it with no qualifier or parameters.
   */
  private val viewModel by lazy {
    AutoInvestScopeProvider.instance.createScope().run {
      linkTo(scope)
      get<AutoInvestHistoryViewModel>(AutoInvestHistoryViewModel::class, null, null)
    }
  }

  private val binding: ActiveTradingFragmentAutoInvestHistoryBinding by viewBinding(ActiveTradingFragmentAutoInvestHistoryBinding::bind)

  override fun attachPresenter() {
    // The tablet and phone layouts open the same tab.
    if (isTablet()) (requireActivity() as MainActivity).routerView.openTab(0, 1)
    else (requireActivity() as MainActivity).routerView.openTab(0, 1)
  }

  /**
   * The account widget hidden in onViewCreated is shown again here, and the main container is made
   * visible again.
   */
  override fun onDestroy() {
    super.onDestroy()
    runOnUi {
      (requireActivity() as? MainActivity)?.showAccountWidget()
    }
    (requireActivity() as? MainActivity)?.setMainContainerVisible(true)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The view model is disposed with the view, and every observer below is bound to
    // viewLifecycleOwner.
    viewModel.dispose()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    runOnUi {
      (requireActivity() as? MainActivity)?.hideAccountWidget()
    }

    with(binding) {
      title.text = StringResources.instance.getString(R.string.auto_invest_history)

      setupSwipeRefresh(swiperefresh)
      swiperefresh.setOnRefreshListener { onRefresh() }

      setupRecyclerView()

      // Each header emission fully resets the header and turns sorting off, so a repeated emission
      // replaces the columns rather than adding to them.
      viewModel.headers.observe(viewLifecycleOwner) {
        tableHeader.setTextSize(requireContext().resources.getDimensionPixelSize(R.dimen.list_table_header_text_size))
        tableHeader.setDefaultSort(SortDirection.NONE)
        tableHeader.setWithShowSort(false)
        tableHeader.reset()
        tableHeader.setItems(it, null)
      }

      viewModel.items.observe(viewLifecycleOwner) {
        val adapter = list.adapter as FieldAdapter
        // A later page or held-back orders keep the selected order listed, and its selection.
        val selectionGone = it.none { item -> item == viewModel.selectedOrder.value }

        // The loading observer hides the placeholder, and this line shows it again only when the
        // list is empty.
        placeholder.isVisible = it.isEmpty()

        adapter.submitList(list, it.toMutableList())
        // Re-select the first order after the first load, a new period or a manual refresh
        if ((selectionGone || swiperefresh.isRefreshing) && isPanelEnabled()) {
          // Posted so the new rows are laid out before the view holder is looked up. If there is
          // no OrderItem, the position is -1, no holder is found, and the selection is cleared.
          list.post {
            val position = it.indexOfFirst { item -> item is OrderItem }
            val target = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<LinearLayout>(R.id.container)

            if (target != null) {
              target.performClick()
            } else {
              viewModel.selectOrder(null)
            }
          }
        }

        // Cleared only after the check above has read it, so a manual refresh still triggers
        // re-selection.
        swiperefresh.isRefreshing = false
      }

      (if (isPanelEnabled()) viewModel.selectedOrder else null)?.observe(viewLifecycleOwner) {
        (requireActivity() as? MainActivity)?.routerView?.showOrder(it)
      }

      // isInvisible keeps the list's layout space while the progress view shows.
      viewModel.loading.observe(viewLifecycleOwner) {
        list.isInvisible = it
        progressLoad.isVisible = it
        placeholder.isVisible = false
      }

      backButton.setOnClickListener { onBackClick(it) }
      settingsButton.setOnClickListener { onSettingsClick(it) }

      // Apply default
      val columns = StringResources.instance.getString(R.string.default_auto_invest_history_full_info).split("|").mapNotNull {
        // Entries for which fromId returns null are dropped, so the column list may be shorter
        // than the setting.
        OrderColumn.fromId(it)
      }

      // For example, a setting of three ids where fromId returns null for the middle one yields
      // two columns, and their order is kept.
      viewModel.setColumns(columns)
    }
  }

  private fun onBackClick(view: View) {
    (requireActivity() as MainActivity).routerView.openTab(0, 0)
  }

  private fun onSettingsClick(view: View) {
    // Titles and values both come from viewModel.periods in the same order, so each title lines up
    // with its value.
    ViewStack.instance.showChoice<DatePeriod> {
      it.itemDefault {
        viewModel.currentPeriod
      }
      it.itemsTitle {
        viewModel.periods.map { it.toString() }
      }
      it.itemsValue {
        viewModel.periods.toList()
      }
      it.choice {
        viewModel.currentPeriod = it
      }
    }
  }

  private fun onRefresh() {
    // The manual refresh passes true. Paging in setupRecyclerView calls refresh() without it.
    viewModel.refresh(true)
  }

  private fun setupRecyclerView(): FieldAdapter {
    // A click on a row selects that row's item. The second callback opens a context menu whose
    // symbol actions run only for OrderItem rows that have an instrument name.
    val adapter = FieldAdapter(requireContext(), { viewModel.selectOrder(it) }, { item, view ->
      val activity = requireActivity() as MainActivity
      view.showContextMenu {
        // The symbol is shown at once, and hiding the main container is deferred to a later UI
        // pass.
        showSymbolItem(true) {
          (item as? OrderItem)?.order?.instrument?.name?.let { symbol ->
            runOnUiLater {
              (requireActivity() as? MainActivity)?.setMainContainerVisible(false)
            }
            activity.routerView.showSymbol(symbol, true)
          }
        }
        openSymbolItem {
          (item as? OrderItem)?.order?.instrument?.name?.let { symbol ->
            activity.routerView.openSymbol(symbol)
          }
        }
      }
    })

    // Stable ids let rows keep their views across submitList calls.
    adapter.setHasStableIds(true)

    // Reaching the paging point loads more data through the same refresh() path as the view model.
    binding.list.setupPaging(2) {
      viewModel.refresh()
    }

    binding.list.setHasFixedSize(true)
    binding.list.layoutManager = LinearLayoutManager(appContext(), LinearLayoutManager.VERTICAL, false)
    binding.list.adapter = adapter

    return adapter
  }

  companion object {
    fun newInstance() = AutoInvestHistoryFragment()
  }
}
