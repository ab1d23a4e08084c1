package com.lorrerel.view.main.chart

/** The pass a renderer draws in: behind the series, the series, or over them. */
enum class ChartLayer { BACKGROUND, MAIN, FOREGROUND }
