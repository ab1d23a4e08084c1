package com.lorrerel.utils.numbers

/**
 * The format of a number input: its step or decimals ([value]) and whether it applies; whether it
 * may be negative, and whether it takes fractions.
 */
class ValueRange(val isSigned: Boolean, val isFractional: Boolean) {
    var value: Int = 0
        private set
    var isEnabled: Boolean = false
        private set

    fun setValue(value: Int) {
        this.value = value
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
