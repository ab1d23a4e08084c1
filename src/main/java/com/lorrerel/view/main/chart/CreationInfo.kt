package com.lorrerel.view.main.chart

/** How a drawing tool's placing ended: the screen point of its last tap. */
class CreationInfo(val x: Float, val y: Float)
