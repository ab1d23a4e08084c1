package com.lorrerel.view.main.chart

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.binding.ProChartScreenBinding
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.openOrder
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarAdapter
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarItem
import com.lorrerel.view.main.chart.proChart.ProChart

/**
 * The chart screen (the Charts panel): the current instrument's title, the aggregation bar, the
 * crosshair's bar and the chart, driven by the ChartPresenter of the main screen's scope.
 */
class ChartFragment : BaseMvpFragment(R.layout.pro_chart_screen), ChartView {

    private val presenter: ChartPresenter by lazy { scope.get() }
    private lateinit var binding: ProChartScreenBinding
    private val aggregationAdapter = AggregationBarAdapter({ presenter.selectAggregation(it) }, { presenter.toggleAggregations() })

    override val chart: ProChart
        get() = binding.proChart

    override fun setupViews() {
        binding = ProChartScreenBinding.bind(requireView())
        binding.proChart.emptyContentView = binding.placeholder
        binding.lstAggregationBar.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.lstAggregationBar.adapter = aggregationAdapter
        binding.btnChartCrossHair.setOnClickListener { presenter.toggleCrosshair() }
        binding.btnCreateOrder.setOnClickListener {
            presenter.instrument?.let { (requireActivity() as MainActivity).routerView.openOrder(it, OrderSource.MOB_CHART_OE) }
        }
    }

    override fun attachPresenter() = presenter.attachView(this)

    override fun onDestroyView() {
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
        if (binding.txtL1Title.text.toString() != text.orEmpty()) binding.txtL1Title.text = text.orEmpty()
    }
}
