/*
 * Holds one header column's settings. The constructor is private, so instances come only from
 * create, whose block calls the setters on a fresh header. After that the properties can only be
 * read, because their setters are private.
 */
package com.lorrerel.investing.customView.tableHeader

import android.view.Gravity

/** One column title of a list's header: its text, weight and gravity, and the column it names. */
class TableHeader private constructor() {
    var text: String = ""
        private set
    var key: Int = 0
        private set
    var textGravity: Int = Gravity.START
        private set
    var weight: Float = 1f
        private set
    var column: Any? = null
        private set

    fun setTitle(title: String) { text = title }
    fun setKey(key: Int) { this.key = key }
    fun setGravity(gravity: Int) { textGravity = gravity }
    fun setWeight(weight: Float) { this.weight = weight }
    fun setColumn(column: Any) { this.column = column }

    companion object {
        fun create(init: TableHeader.() -> Unit) = TableHeader().apply(init)
    }
}
