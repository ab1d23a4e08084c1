@file:JvmName("ViewExtensions")

package com.lorrerel.utils.extension

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.lorrerel.MainApp
import java.lang.ref.WeakReference

private const val TABLET_MIN_WIDTH_DP = 600

/** A weak reference to this object, which lets it be collected while the reference is held. */
fun <T> T.toWeakReference(): WeakReference<T> = WeakReference(this)

/** A tablet: the smallest screen side is at least 600 dp. */
@JvmOverloads
fun isTablet(context: Context? = null): Boolean =
    (context ?: MainApp.appContext).resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

@JvmOverloads
fun isPhone(context: Context? = null): Boolean = !isTablet(context)

/** Runs [action] only on a tablet. */
fun doOnTablet(action: () -> Unit) {
    if (isTablet()) action()
}

/** Runs [action] only on a phone. */
fun doOnPhone(action: () -> Unit) {
    if (isPhone()) action()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

var View.startPadding: Int
    get() = paddingStart
    set(value) = setPaddingRelative(value, paddingTop, paddingEnd, paddingBottom)

var View.endPadding: Int
    get() = paddingEnd
    set(value) = setPaddingRelative(paddingStart, paddingTop, value, paddingBottom)

fun View.showKeyboard() {
    requestFocus()
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** Calls [block] with the new text after every change. */
fun EditText.onTextChanged(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block(s?.toString().orEmpty())
    })
}

/** Removes a shown error as soon as the user edits the field. */
fun EditText.clearError() = onTextChanged { error = null }

/** The view has been through a layout since it was attached. */
val View.isLaidOut: Boolean
    get() = ViewCompat.isLaidOut(this)

/** Keeps this view's content above the navigation bar: its bottom padding follows the bar's inset. */
fun applyNavigationBarPadding(target: View) {
    val bottom = target.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(target) { view, insets ->
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
            bottom + insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars()).bottom)
        insets
    }
}

/** Shows [action] on the keyboard's action key and calls [block] when it is pressed. */
fun EditText.setOnDoneAction(action: Int, block: () -> Unit) {
    imeOptions = action
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId != action) return@setOnEditorActionListener false
        block()
        true
    }
}

/**
 * The field's clear icon, [paddingDp] from its text; once the field is emptied (by the icon or by
 * hand), [afterClearCallback] runs.
 */
fun EditText.setupClearIcon(paddingDp: Int, afterClearCallback: () -> Unit) {
    compoundDrawablePadding = (paddingDp * resources.displayMetrics.density).toInt()
    var had = text.isNotEmpty()
    onTextChanged {
        if (had && it.isEmpty()) afterClearCallback()
        had = it.isNotEmpty()
    }
}
