package com.lorrerel.utils

/** One end of a value range that a renderer sets or widens (BaseRenderer.updateBounds). */
class Bounds(var value: Double = 0.0)
