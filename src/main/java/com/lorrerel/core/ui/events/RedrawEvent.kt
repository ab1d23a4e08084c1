package com.lorrerel.core.ui.events

/** Posted on the app's event bus after an indicator's settings were edited, for the chart to draw and keep them. */
class RedrawEvent
