/*
 * Chart menu bottom sheet with two grids: a three-column grid of selectable style items and a
 * two-column grid of tools. Taps are forwarded to ChartMenuViewModel. Its menuItems and tools
 * LiveData refill the adapters, which must already be attached when observation starts. Its
 * OPEN_TOOL events open the matching tool sheet and dismiss this one. The view model's
 * subscriptions are cleared on every pause, and onDismissed is called on every resume.
 */
package com.lorrerel.view.main.chart.chartMenu

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet
import com.lorrerel.binding.StyleToolsBinding
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.DialogExtensions
import com.lorrerel.utils.extension.enableNestedScrolling
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.settings.ChartMenuItem
import com.lorrerel.view.main.chart.drawingsList.DrawingsListFragment
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListFragment
import com.lorrerel.view.main.chart.settings.ChartSettingsFragment
import com.lorrerel.view.main.chart.template.TemplateFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ChartMenuFragment : BaseMvpBottomSheet(R.layout.fragment_chart_main_menu) {
    private val binding by viewBinding(StyleToolsBinding::bind)
    private val viewModel by lazy {
        scope.get<ChartMenuViewModel>()
    }

    companion object {
        fun newInstance() = ChartMenuFragment()
    }

    override fun isFeatureEnabled(): Boolean {
        return SettingsHolder.FeatureFlags.isChartMenuEnabled()
    }

    override fun attachPresenter() {}

    override fun onPause() {
        super.onPause()
        viewModel.clearSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet gets rounded corners and a drag handle once its view exists.
        DialogExtensions.configureBottomSheet(this) { with(it) {
            enableRoundedCorners()
            enableDragHandle()
        } }
        binding.scrollContainer.enableNestedScrolling()
        setupTopRecycler()
        setupBottomRecycler()
        // The safe cast drops the items silently if no adapter is set, which is why both setup
        // calls come before the observers.
        viewModel.menuItems.observe(viewLifecycleOwner) { items ->
            (binding.lstStyle.adapter as? SelectableMenuAdapter)?.setItems(items)
        }
        viewModel.tools.observe(viewLifecycleOwner) { items ->
            (binding.lstTools.adapter as? MenuAdapter)?.setItems(items)
        }
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed, so
        // events never reach a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.events.collect {
                    when (it) {
                        is ChartMenuViewModel.ChartMenuEvent.OPEN_TOOL -> {
                            when (it.tool) {

                                // Tool sheets are shown on the activity's fragment manager, not
                                // the child manager, so they outlive this sheet when dismiss()
                                // runs right after.
                                ChartMenuItem.CHART_SETTING -> ChartSettingsFragment.newInstance().show(requireActivity().supportFragmentManager, "ChartSettingsFragment")
                                ChartMenuItem.CHART_INDICATORS -> IndicatorsListFragment.newInstance().show(requireActivity().supportFragmentManager, "IndicatorsListFragment")
                                ChartMenuItem.CHART_DRAWINGS -> DrawingsListFragment.newInstance().show(requireActivity().supportFragmentManager, "DrawingsListFragment")
                                ChartMenuItem.CHART_TEMPLATE -> TemplateFragment.newInstance().show(requireActivity().supportFragmentManager, "TemplateFragment")

                                else -> {

                                }
                            }
                            // This runs for every OPEN_TOOL event, including tools with no branch
                            // above. Those only close the menu.
                            dismiss()
                        }
                    }
                }
            }
        }

    }

    private fun setupTopRecycler() {
        val adapter = SelectableMenuAdapter {
            viewModel.selectMenuItem(it)
        }
        // With clipToPadding off, items can scroll into the list's padding area instead of being
        // cut off at it.
        binding.lstStyle.clipToPadding = false
        binding.lstStyle.setHasFixedSize(true)
        // The style items are laid out three per row.
        binding.lstStyle.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.lstStyle.adapter = adapter
    }

    private fun setupBottomRecycler() {
        val adapter = MenuAdapter {
            viewModel.onToolClicked(it)
        }
        binding.lstTools.clipToPadding = false
        binding.lstTools.setHasFixedSize(true)
        // The tools are laid out two per row, unlike the three-column style grid above.
        binding.lstTools.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.lstTools.adapter = adapter
    }
}
