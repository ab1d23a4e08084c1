@file:JvmName("ViewExtensions")

package com.lorrerel.utils.extension

import android.content.Context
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
