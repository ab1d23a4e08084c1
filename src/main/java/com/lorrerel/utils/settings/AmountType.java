/*
 * Lists two kinds of amount, FIXED and PERCENT, with no data or behavior.
 */
package com.lorrerel.utils.settings;

public enum AmountType {

    FIXED, PERCENT
}
