/*
 * Parses the version string once into integer parts. Text that is not a number counts as 0, so
 * "2.a" becomes [2, 0]. "1.2" is older than "1.10" because 2 < 10.
 */
package com.lorrerel.profinanceapi.model.types

/** A dotted version number ("3.118.0"), compared part by part as numbers; missing parts count 0. */
class Version(val value: String) : Comparable<Version> {
    private val parts: List<Int> = value.split('.').map { it.trim().toIntOrNull() ?: 0 }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    /**
     * Dropping trailing zeros makes "1", "1.0" and "1.0.0" hash alike, just as equals treats them
     * as equal.
     */
    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = value
}
