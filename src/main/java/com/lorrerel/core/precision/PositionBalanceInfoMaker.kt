package com.lorrerel.core.precision

import com.lorrerel.core.domain.precision.config.source.ConfigSource

/**
 * Makes the cells of a position balance from the server's configuration; the chart screen takes
 * one ([compact] false) but shows no balance cells.
 */
class PositionBalanceInfoMaker(private val configSource: ConfigSource, private val compact: Boolean)
