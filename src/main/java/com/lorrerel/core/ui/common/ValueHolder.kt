package com.lorrerel.core.ui.common

/** A value a function hands back through its argument. */
class ValueHolder<T>(var value: T)
