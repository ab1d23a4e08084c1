/*
 * Drives the chart view from the main screen's interactors. On attach it reads the current
 * instrument, shows the saved time frame and indicators, and loads the bars and the instrument's
 * saved drawing tools. On detach it stores the tools, voids any pending bar request and stops the
 * price subscription. Bar answers are tagged with a request number, so only the latest request
 * fills the chart; live prices then extend its last bar. Indicator changes go straight into the
 * chart's renderers and are written back to the settings, which the next attach reads.
 */
package com.lorrerel.view.main.chart

import android.content.Context
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.domain.precision.ChartDataInteractor
import com.lorrerel.core.domain.precision.ChartSettingsInteractor
import com.lorrerel.core.domain.precision.InstrumentsInteractor
import com.lorrerel.core.domain.precision.QuotesInteractor
import com.lorrerel.core.domain.precision.TradesInteractor
import com.lorrerel.core.precision.PositionBalanceInfoMaker
import com.lorrerel.profinanceapi.model.enums.HistoryType
import com.lorrerel.profinanceapi.model.instrument.TimeFrameInfo
import com.lorrerel.profinanceapi.model.keys.InstrumentKey
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.DateExtensions
import com.lorrerel.utils.extension.DateStyle
import com.lorrerel.utils.settings.AggregationType
import com.lorrerel.view.main.MainRouter
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarArrow
import com.lorrerel.view.main.chart.aggregationBar.AggregationBarType
import com.lorrerel.view.main.chart.proChart.ProChart
import com.lorrerel.view.main.chart.proChart.ToolHandler
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ToolStore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorController
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.series.DataPoint
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The chart screen's presenter: puts the current instrument's bars for the chosen time frame on
 * the chart (from the trading server), keeps the last bar at the last price, switches the time
 * frame from the aggregation bar, shows the crosshair's bar, and adds, selects and removes the
 * chart's indicators, which the settings keep.
 */
class ChartPresenter(
    private val context: Context,
    private val router: MainRouter,
    private val instrumentsInteractor: InstrumentsInteractor,
    private val chartSettingsInteractor: ChartSettingsInteractor,
    private val quotesInteractor: QuotesInteractor,
    private val chartDataInteractor: ChartDataInteractor,
    private val tradesInteractor: TradesInteractor,
    private val positionBalanceInfoMaker: PositionBalanceInfoMaker,
) : BasePresenter<ChartView>(), ChartBase.ChartListener, ToolHandler.Listener {

    /** The instrument the chart shows; null while the session has none. */
    var instrument: Instrument? = null
        private set

    /**
     * Whether the bar lists every time frame; it is closed again on attach and after a pick.
     */
    private var aggregationsOpen = false
    /** Counts the bar requests; only the answer to the latest one is shown. */
    private var request = 0
    /** The indicator whose settings are edited (selectIndicator). */
    private var selected: IndicatorRenderer? = null

    /** The indicators on the chart, in the order added. */
    val activeIndicators: List<IndicatorRenderer>
        get() = view?.chart?.indicatorRenderers.orEmpty()

    override fun attachView(view: ChartView) {
        super.attachView(view)
        // The listener is set before the bars load, so the crosshair can report points as soon as
        // they are drawn.
        view.chart.chartListener = this
        // Read once per attach, so a later change of the current instrument shows only after the
        // view attaches again.
        instrument = instrumentsInteractor.currentInstrument()
        view.chart.symbol = instrument
        view.showTitle(instrument?.name.orEmpty())
        aggregationsOpen = false
        showAggregations()
        showIndicators(chartSettingsInteractor.activeIndicators)
        loadBars()
        view.chart.toolHandler.listener = this
        // With no instrument there is no key, so the chart gets an empty tool list.
        view.chart.toolHandler.setTools(toolsKey()?.let { ToolStore.load(context, it) }.orEmpty())
    }

    override fun detachView() {
        // The tools are saved while the view is still attached, because onToolsChanged reads them
        // from its chart.
        onToolsChanged()
        // Bumping the counter makes any bar answer still on its way fail the current == request
        // check.
        request++
        quotesInteractor.unsubscribe()
        super.detachView()
    }

    /** A time frame picked on the aggregation bar: kept in the settings, and its bars loaded. */
    fun selectAggregation(type: AggregationType) {
        // The setting is written before loadBars, which reads the time frame back from it.
        chartSettingsInteractor.aggregationType = type
        aggregationsOpen = false
        showAggregations()
        loadBars()
    }

    /** The aggregation bar's arrow (or its lone item): opens or closes the list of time frames. */
    fun toggleAggregations() {
        aggregationsOpen = !aggregationsOpen
        showAggregations()
    }

    fun toggleCrosshair() {
        view?.chart?.toggleCursor()
    }

    /** Adds an indicator of the type with its default settings. */
    fun addIndicator(type: ChartIndicator) {
        // The elvis return skips saving when there is no view, so the settings stay as they were.
        view?.chart?.addIndicator(IndicatorController.create(type)) ?: return
        saveIndicators()
    }

    fun removeIndicator(renderer: IndicatorRenderer) {
        view?.chart?.removeIndicator(renderer)
        // Identity check: a different renderer, even one with equal settings, keeps the selection.
        if (selected === renderer) selected = null
        saveIndicators()
    }

    /** The indicator whose settings are edited next (getIndicatorRendererRef). */
    fun selectIndicator(renderer: IndicatorRenderer) {
        selected = renderer
    }

    /** The selected indicator; null when none is. */
    fun getIndicatorRendererRef(): WeakReference<IndicatorRenderer>? = selected?.let { WeakReference(it) }

    /** Puts these indicators (a template's) on the chart instead of the ones there. */
    fun applyIndicators(indicators: List<Indicator>) {
        showIndicators(indicators)
        saveIndicators()
    }

    private fun showIndicators(indicators: List<Indicator>) {
        val chart = view?.chart ?: return
        // Copied with toList first, because removeIndicator changes the list being walked.
        chart.indicatorRenderers.toList().forEach { chart.removeIndicator(it) }
        // Cleared because the selected renderer is no longer on the chart.
        selected = null
        indicators.forEach { chart.addIndicator(it) }
    }

    /** Keeps the chart's indicators in the settings (after one is added, removed or edited). */
    fun saveIndicators() {
        // Maps the renderers back to their Indicator models in chart order, so the saved order is
        // the order they were added in.
        chartSettingsInteractor.activeIndicators = activeIndicators.map { it.indicator }
    }

    override fun onPointSelected(point: DataPoint?) {
        // Copied to a local so that the null check holds for the whole of the formatting.
        val symbol = instrument
        // With the 1440-minute cut-off, a 60-minute frame shows both date and time, while a daily
        // one shows the date alone. Prices use the instrument's price format and the volume uses
        // its quantity format.
        view?.showPoint(if (point == null || symbol == null) null else context.getString(
            R.string.chart_point,
            // Dated as the crosshair's time label: days in the exchange's time zone, times of day in the device's.
            if (chartSettingsInteractor.aggregationType.minutes >= 1440) DateExtensions.formatDateOnly(point.date, DateStyle.SHORT, null, ProChart.timeZone(symbol))
            else DateExtensions.formatDateTime(point.date, DateStyle.SHORT, DateStyle.SHORT, null, null),
            Instrument.format(symbol, point.open), Instrument.format(symbol, point.high),
            Instrument.format(symbol, point.low), Instrument.format(symbol, point.close),
            Instrument.formatQuantity(symbol, point.volume.toBigDecimal()),
        ))
    }

    /** The drawing tools on the chart. */
    fun getToolViews(): List<ToolView> = view?.chart?.toolHandler?.tools.orEmpty()

    /** The selected tool (the one the tool property sheet edits). */
    fun getToolViewReference(): WeakReference<ToolView> = WeakReference(view?.chart?.toolHandler?.toolView)

    /** Selects [tool] on the chart and opens its property sheet. */
    fun openTool(tool: ToolView) {
        // Selects the tool before opening the sheet, since the sheet edits the handler's selected
        // tool.
        view?.chart?.toolHandler?.select(tool)
        view?.showToolSettings()
    }

    fun removeTool(tool: ToolView) {
        view?.chart?.toolHandler?.removeTool(tool)
    }

    /** Starts placing a new [drawing] on the chart: the next taps on it place its points. */
    fun addDrawing(drawing: Drawing) {
        val chart = view?.chart ?: return
        // Without a chart, nothing starts. The new core gets the instrument's key, which is null
        // when there is no instrument.
        chart.toolHandler.startCreation(ToolView.createToolView(context, drawing.newCore(toolsKey())))
    }

    /** Stores the chart's tools under the instrument. */
    override fun onToolsChanged() {
        // Without an instrument there is no key, and nothing is stored.
        val key = toolsKey() ?: return
        view?.chart?.let { ToolStore.save(key, it.toolHandler.tools) }
    }

    override fun onOpenSettings(tool: ToolView) = openTool(tool)

    /** The instrument's cache key, which its tools are stored under. */
    private fun toolsKey(): String? = instrument?.let { InstrumentKey(it.name, it.route?.routeName).cacheKey }

    private fun showAggregations() {
        // Closed, the bar holds only the selected frame. Open, it lists every AggregationType with
        // the selected one marked, then the arrow: with three types, that is four items, against
        // one when closed.
        val selected = chartSettingsInteractor.aggregationType
        view?.showAggregations(
            if (aggregationsOpen) AggregationType.values().map { AggregationBarType(it, it == selected) } + AggregationBarArrow
            else listOf(AggregationBarType(selected, true))
        )
    }

    /** Asks for the bars of the instrument and time frame; the last price then keeps the last bar. */
    private fun loadBars() {
        // With no view, nothing is loaded and the request counter stays as it is.
        val chart = view?.chart ?: return
        val symbol = instrument
        // With no instrument, the placeholder says so and no request is made; any existing price
        // subscription is left as it is.
        if (symbol == null) {
            chart.emptyContentView.setText(R.string.chart_no_instrument)
            return
        }
        val type = chartSettingsInteractor.aggregationType
        // Each load gets a new number that both callbacks compare with request. After requests 4
        // and 5, a late answer for 4 is dropped.
        val current = ++request
        // The old price stream stops before new bars are asked for, so no live price lands on bars
        // of a different frame or instrument.
        quotesInteractor.unsubscribe()
        chart.emptyContentView.setText(R.string.chart_loading)
        // Built once here and captured by both callbacks.
        val timeFrame = TimeFrameInfo(type.name, type.minutes, HistoryType.TRADE)
        val zone = ProChart.timeZone(symbol)
        chartDataInteractor.loadBars(symbol, type.minutes, BAR_COUNT, { bars ->
            if (current == request) {
                view?.chart?.setBars(bars.map { DataPoint(Date(it.time), it.open, it.high, it.low, it.close, it.volume, zone) }, type, timeFrame)
                // Prices are subscribed only after the bars are set, so each price extends the
                // last of the new bars.
                quotesInteractor.subscribe(symbol) { view?.chart?.addPrice(it.price, it.volume, it.time) }
            }
        }, { reason ->
            val shown = view?.chart
            // A failed latest request clears the chart and shows the reason on the placeholder,
            // using an empty reason when it is null.
            if (current == request && shown != null) {
                shown.setBars(emptyList(), type, timeFrame)
                shown.emptyContentView.text = context.getString(R.string.chart_no_bars, reason.orEmpty())
            }
        })
    }

    private companion object {
        /**
         * The number of bars asked for on every load.
         */
        const val BAR_COUNT = 300
    }
}
