/*
 * Models the aggregation bar's two kinds of rows: one per aggregation type with its selection,
 * plus one arrow.
 */
package com.lorrerel.view.main.chart.aggregationBar

import com.lorrerel.utils.settings.AggregationType

/** An item of the aggregation bar: a time frame, or the arrow that opens or closes the list. */
abstract class AggregationBarItem

/**
 * Being a data class, two items are equal when both the type and the selection match.
 */
data class AggregationBarType(val type: AggregationType, val selected: Boolean) : AggregationBarItem()

object AggregationBarArrow : AggregationBarItem()
