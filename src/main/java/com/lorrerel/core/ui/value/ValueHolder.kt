/*
 * get and set read and write the same value property, so Kotlin and Java callers share one slot.
 */
package com.lorrerel.core.ui.value

/**
 * A value a callee fills in for its caller (an out-parameter): Kotlin reads [value], Java
 * getValue/setValue or get/set.
 */
class ValueHolder<T>(var value: T) {
    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }
}
