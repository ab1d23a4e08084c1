package com.lorrerel.utils.extension

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The colour a theme attribute names in this context's theme. [typedValue] is reused when given;
 * with [resolveRefs] the theme follows references to their final value.
 */
@JvmOverloads
fun Context.resolveColor(@AttrRes attr: Int, typedValue: TypedValue? = null, resolveRefs: Boolean = false): Int {
    val value = typedValue ?: TypedValue()
    theme.resolveAttribute(attr, value, resolveRefs)
    return when {
        value.type == TypedValue.TYPE_REFERENCE -> getColor(value.data)
        value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> getColor(value.resourceId)
        else -> value.data
    }
}
