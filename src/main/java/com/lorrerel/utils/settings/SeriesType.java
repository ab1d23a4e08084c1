/*
 * Lists plain lines and fills, an average line, the ADX lines, and the ICH lines and cloud.
 */
package com.lorrerel.utils.settings;

/**
 * What an indicator output line or fill stands for, which decides how its style is listed and
 * drawn.
 */
public enum SeriesType {
    LINE,
    FILL,
    AVERAGE_LINE,
    ADX_LINE,
    ADX_ADD_DI_LINE,
    ADX_MINUS_DI_LINE,
    ICH_CONVERSION_LINE,
    ICH_BASE_LINE,
    ICH_SENKOU_SPAN_LINE,
    ICH_CLOUD
}
