/*
 * Each row kind keeps a set of provider lambdas that the screen reads through title(), value(),
 * error() and the other getters each time it draws, so what it shows reflects state at the moment
 * of the call. Setters replace a provider wholesale, and valueChanged forwards input to the
 * callback set with setOnValueChanged. Setting and its subclasses add title, id, value and
 * enablement lambdas fixed at construction for settings screens; these sit alongside the base
 * providers rather than going through them.
 */
package com.lorrerel.core.ui.settings

import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.utils.settings.CandleStyle
import com.lorrerel.utils.numbers.ValueRange

/**
 * The rows of a list screen (the order ticket's rows, dropdowns, steppers and details). A row holds
 * providers that the screen asks when it draws the row, and the callbacks it calls on input.
 */
sealed class ItemTypes<T> {
    /**
     * Every provider starts as a lambda returning null, so a getter called before its setter
     * yields null instead of failing.
     */
    private var titleProvider: () -> Any? = { null }
    private var valueProvider: () -> Any? = { null }
    private var errorProvider: () -> Any? = { null }
    private var hintProvider: () -> Any? = { null }
    private var iconProvider: () -> Any? = { null }
    private var suffixProvider: () -> Any? = { null }
    private var textProvider: () -> Any? = { null }
    private var formatProvider: () -> ValueRange? = { null }
    private var onValueChanged: (T) -> Unit = {}
    private var onFocusChanged: (Boolean) -> Unit = {}

    /**
     * Unlike the other setters, this one accepts null and turns it back into the null-returning
     * default, which lets Item pass its constructor argument straight through.
     */
    fun setTitleProvider(provider: (() -> Any?)?) {
        titleProvider = provider ?: { null }
    }

    /**
     * Hands out the lambda itself, not its result, so a caller can invoke it later and see later
     * state.
     */
    fun titleProvider(): () -> Any? = titleProvider

    fun setValueProvider(provider: () -> Any?) {
        valueProvider = provider
    }

    fun setErrorProvider(provider: () -> Any?) {
        errorProvider = provider
    }

    fun setHintProvider(provider: () -> Any?) {
        hintProvider = provider
    }

    fun setIconProvider(provider: () -> Any?) {
        iconProvider = provider
    }

    fun setSuffixProvider(provider: () -> Any?) {
        suffixProvider = provider
    }

    fun setTextProvider(provider: () -> Any?) {
        textProvider = provider
    }

    fun setFormatProvider(provider: () -> ValueRange?) {
        formatProvider = provider
    }

    /**
     * The callback runs on valueChanged; a Setting's onValueChanged property is a separate value,
     * and valueChanged does not call it.
     */
    fun setOnValueChanged(callback: (T) -> Unit) {
        onValueChanged = callback
    }

    fun setOnFocusChanged(callback: (Boolean) -> Unit) {
        onFocusChanged = callback
    }

    /** The screen tells the row of the user's input. */
    fun valueChanged(value: T) = onValueChanged(value)

    /**
     * Each getter invokes its provider on every call and caches nothing.
     */
    fun title(): Any? = titleProvider.invoke()
    fun value(): Any? = valueProvider()
    fun error(): Any? = errorProvider()
    fun hint(): Any? = hintProvider()
    fun text(): Any? = textProvider()
    fun suffix(): Any? = suffixProvider()
    fun icon(): Any? = iconProvider()
    fun format(): ValueRange? = formatProvider()

    /** A list of entries under one title. */
    class ItemList<T> : ItemTypes<T>()

    /** An input row: a price, a size, a fee, a stop. */
    class Row : ItemTypes<String?>()

    /** A pick among values of [T]. */
    class Dropdown<T> : ItemTypes<T>()

    /** A value that steps up and down. */
    class Stepper : ItemTypes<Int>()

    /** A line of text. */
    class Label(val text: String) : ItemTypes<Unit>()

    /**
     * A separator row; nothing sets its providers, so every getter returns null.
     */
    class Divider : ItemTypes<Unit>()

    /** A details line: the cell its title provider gives, drawn as the flags say. */
    class Item(titleProvider: () -> CellValue? = { null }) : ItemTypes<Unit>() {
        // Layout hints for the details line, with sizes in pixels; they stay 0 and false until the
        // setters below are called, and only those setters change them.
        var minWidth = 0
            private set
        var minHeight = 0
            private set
        var isBold = false
            private set
        var isEnabled = false
            private set

        // Stores the constructor's cell provider as the title provider, so title() returns that
        // CellValue.
        init {
            setTitleProvider(titleProvider)
        }

        fun minWidth(px: Int) {
            minWidth = px
        }

        fun minHeight(px: Int) {
            minHeight = px
        }

        fun bold(bold: Boolean) {
            isBold = bold
        }

        fun enabledAll(enabled: Boolean) {
            isEnabled = enabled
        }
    }

    /**
     * A settings row: its title, the id its control takes, its value as it is when drawn, and the
     * callback that saves a new one. A disabled row is dimmed; a locked one runs [onLockedClick].
     */
    abstract class Setting<V>(
        val title: String,
        val id: Int,
        val value: () -> V,
        val onValueChanged: (V) -> Unit,
        val enabled: () -> Boolean,
        val locked: () -> Boolean,
        val onLockedClick: (() -> Unit)?,
    ) : ItemTypes<V>()

    /** A setting turned on or off with a check box. */
    class CheckItem(
        title: String, id: Int, value: () -> Boolean, onValueChanged: (Boolean) -> Unit,
        val contentDescription: String? = null,
        enabled: () -> Boolean = { true }, locked: () -> Boolean = { false }, onLockedClick: (() -> Unit)? = null,
    ) : Setting<Boolean>(title, id, value, onValueChanged, enabled, locked, onLockedClick)

    /** A setting switched on or off. */
    class ToggleItem(
        title: String, id: Int, value: () -> Boolean, onValueChanged: (Boolean) -> Unit,
        enabled: () -> Boolean = { true }, locked: () -> Boolean = { false }, onLockedClick: (() -> Unit)? = null,
    ) : Setting<Boolean>(title, id, value, onValueChanged, enabled, locked, onLockedClick)

    /** A colour (an ARGB int), picked from a list. */
    class ColorItem(
        title: String, id: Int, value: () -> Int, onValueChanged: (Int) -> Unit,
        enabled: () -> Boolean = { true }, locked: () -> Boolean = { false }, onLockedClick: (() -> Unit)? = null,
    ) : Setting<Int>(title, id, value, onValueChanged, enabled, locked, onLockedClick)

    /** The candles' colours, shown as an up and a down candle; the candle style picker saves a new one. */
    class CandleItem(
        title: String, id: Int, value: () -> CandleStyle,
        enabled: () -> Boolean = { true }, locked: () -> Boolean = { false }, onLockedClick: (() -> Unit)? = null,
    ) : Setting<CandleStyle>(title, id, value, {}, enabled, locked, onLockedClick)
}
