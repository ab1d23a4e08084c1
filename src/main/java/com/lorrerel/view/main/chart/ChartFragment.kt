/*
 * Shows the Charts panel and forwards its controls to ChartPresenter: the aggregation bar,
 * crosshair, indicators, drawings, chart menu and order button. The binding is made in setupViews,
 * and the chart the presenter reads through ChartView comes from it, so the presenter can only
 * attach after that. onDestroyView undoes the bus subscription, the fragment lifecycle callback
 * and the attachment. Two signals from outside reach the chart: settings or redraw events on the
 * bus, and an indicator settings sheet closing.
 */
package com.lorrerel.view.main.chart

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.binding.ProChartScreenBinding
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ui.events.RedrawEvent
import com.lorrerel.core.ui.events.SettingsChangedEvent
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.openOrder
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarAdapter
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarItem
import com.lorrerel.view.main.chart.chartMenu.ChartMenuFragment
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListFragment
import com.lorrerel.view.main.chart.drawingsList.DrawingsListFragment
import com.lorrerel.view.main.chart.indicator.settings.IndicatorSettingsFragment
import com.lorrerel.view.main.chart.proChart.ProChart
import io.reactivex.disposables.Disposable

/**
 * The chart screen (the Charts panel): the current instrument's title, the aggregation bar, the
 * crosshair's bar and the chart, driven by the ChartPresenter of the main screen's scope.
 */
class ChartFragment : BaseMvpFragment(R.layout.pro_chart_screen), ChartView {

    /**
     * Resolved from the fragment's scope on first use.
     */
    private val presenter: ChartPresenter by lazy { scope.get() }
    private lateinit var binding: ProChartScreenBinding
    private var settingsChanges: Disposable? = null
    /**
     * Created with the fragment; its callbacks reach the presenter through the lazy property, so
     * nothing is resolved until an item is tapped.
     */
    private val aggregationAdapter = AggregationBarAdapter({ presenter.selectAggregation(it) }, { presenter.toggleAggregations() })

    override val chart: ProChart
        get() = binding.proChart

    override fun setupViews() {
        binding = ProChartScreenBinding.bind(requireView())
        // The presenter writes its loading, no-instrument and error texts onto this placeholder,
        // so it must be set before any bars load.
        binding.proChart.emptyContentView = binding.placeholder
        binding.lstAggregationBar.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.lstAggregationBar.adapter = aggregationAdapter
        binding.btnChartCrossHair.setOnClickListener { presenter.toggleCrosshair() }
        binding.btnOpenChartMenu.setOnClickListener { ChartMenuFragment.newInstance().show(parentFragmentManager, "ChartMenuFragment") }
        binding.btnChartIndicators.setOnClickListener { IndicatorsListFragment.newInstance().show(parentFragmentManager, "IndicatorsListFragment") }
        // A setting changed on the chart's sheets: the chart draws by it from now on. An indicator's
        // edited settings are kept too.
        settingsChanges = EventBusHolder.bus.filter { it is SettingsChangedEvent || it is RedrawEvent }.subscribe {
            // Both events restyle the price series and redraw; only a RedrawEvent also writes the
            // indicators to the settings.
            if (it is RedrawEvent) presenter.saveIndicators()
            // initStyles runs before invalidate, so the next frame already draws with the new
            // style.
            binding.proChart.mainPriceRenderer.initStyles()
            binding.proChart.invalidate()
        }
        binding.btnCreateOrder.setOnClickListener {
            // With no instrument the button does nothing, and a false result from openOrder is
            // ignored.
            presenter.instrument?.let { (requireActivity() as MainActivity).routerView.openOrder(it, OrderSource.MOB_CHART_OE) }
        }
        binding.btnChartDrawings.setOnClickListener {
            // Shown on the activity's fragment manager, whereas the chart menu and indicator list
            // use parentFragmentManager.
            DrawingsListFragment.newInstance().show(requireActivity().supportFragmentManager, DrawingsListFragment::class.java.simpleName)
        }
        // A closed tool property sheet leaves its edits on the chart: redrawn and stored.
        requireActivity().supportFragmentManager.registerFragmentLifecycleCallbacks(toolSheetCallbacks, false)
    }

    /**
     * Registered on the activity's manager without recursion, so it sees the settings sheet, which
     * showToolSettings adds there as a top-level fragment.
     */
    private val toolSheetCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // When any other fragment's view is destroyed, nothing happens.
            if (f !is IndicatorSettingsFragment) return
            chart.invalidate()
            // Stores the chart's tools under the current instrument.
            presenter.onToolsChanged()
        }
    }

    override fun showToolSettings() {
        IndicatorSettingsFragment().show(requireActivity().supportFragmentManager, IndicatorSettingsFragment::class.java.simpleName)
    }

    override fun attachPresenter() = presenter.attachView(this)

    override fun onDestroyView() {
        settingsChanges?.dispose()
        // Unregistered together with the view, because the callback reads this fragment's chart,
        // which must not be used once its view is gone.
        requireActivity().supportFragmentManager.unregisterFragmentLifecycleCallbacks(toolSheetCallbacks)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showTitle(title: String) {
        binding.txtTitle.text = title
    }

    override fun showAggregations(items: List<AggregationBarItem>) {
        aggregationAdapter.items = items
    }

    /** Runs while the chart draws (the crosshair selects each frame), so an unchanged text is left as it is. */
    override fun showPoint(text: String?) {
        // Comparing first avoids setting the same text on every frame, which could request a new
        // layout each time.
        if (binding.txtL1Title.text.toString() != text.orEmpty()) binding.txtL1Title.text = text.orEmpty()
    }
}
