package com.lorrerel.utils

/** The kinds of haptic feedback a view gives (ContextExtensions.performHaptic). */
enum class HapticType { VIBRATE_PRESS }
