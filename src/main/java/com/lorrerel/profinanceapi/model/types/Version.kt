package com.lorrerel.profinanceapi.model.types

/**
 * A dotted version number such as "3.118.0", compared part by part as numbers; missing parts
 * count as 0 and parts that are not numbers as 0.
 */
class Version(val value: String) : Comparable<Version> {
    private val parts = value.split('.').map { it.trim().toIntOrNull() ?: 0 }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 } - other.parts.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?) = other is Version && compareTo(other) == 0

    override fun hashCode() = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString() = value
}
