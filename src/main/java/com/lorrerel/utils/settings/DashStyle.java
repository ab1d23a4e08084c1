/*
 * Names the three stroke patterns a line can be drawn with, as plain constants.
 */
package com.lorrerel.utils.settings;

/**
 * How a line is stroked: continuous, dotted, or in dashes.
 */
public enum DashStyle {

    SOLID, DOT, SHAPED
}
