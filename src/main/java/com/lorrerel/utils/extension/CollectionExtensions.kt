/*
 * In-place list helpers.
 */
package com.lorrerel.utils.extension

/**
 * Replaces the list's elements with [items], in their order, keeping the list object itself, so
 * holders of the list see the new contents. Passing the list itself leaves it unchanged.
 */
fun <T> MutableList<T>.replaceContents(items: Collection<T>) {
    if (this === items) return
    // Copied first because items may be a view of this list, such as a subList, which clear()
    // would empty before addAll.
    val copy = ArrayList(items)
    clear()
    addAll(copy)
}

/** Puts [item] in front of the list's elements. */
fun <T> MutableList<T>.prepend(item: T) = add(0, item)
