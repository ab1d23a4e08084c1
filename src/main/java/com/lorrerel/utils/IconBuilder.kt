/*
 * Draws letter avatars as drawables and provides lazies that are recomputed once a fragment's view
 * is replaced. Each lazyView registers its ViewLazy with an AdapterLifecycle; clear resets them
 * all, and the next read runs the initialiser again.
 */
package com.lorrerel.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.lorrerel.MainApp

/** A round icon with a name's first letter, for symbols and operations that have no image. */
object IconBuilder {
    fun build(name: String, size: Int, textColor: Int, backgroundColor: Int): Drawable {
        // Bitmap.createBitmap throws for sizes below 1, so a zero or negative size gives a 1-pixel
        // icon.
        val side = size.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        // The circle fills the square bitmap, and its corners stay transparent.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint)
        paint.color = textColor
        paint.textSize = side / 2f
        paint.textAlign = Paint.Align.CENTER
        val letter = name.firstOrNull()?.uppercase() ?: ""
        // ascent is negative, so an ascent of -20 and a descent of 5 put the baseline 7.5 below
        // the centre, which centres the glyph; an empty name draws only the circle.
        canvas.drawText(letter, side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return BitmapDrawable(MainApp.appContext.resources, bitmap)
    }
}

/** Keeps the view-bound lazies of a fragment, so that they are made anew with its next view. */
class AdapterLifecycle {
    private val lazies = mutableListOf<ViewLazy<*>>()

    internal fun register(lazy: ViewLazy<*>) {
        lazies.add(lazy)
    }

    fun clear() = lazies.forEach { it.reset() }
}

/** A lazy value bound to a fragment's view: [AdapterLifecycle.clear] drops it with the view. */
class ViewLazy<T>(private val init: () -> T) : Lazy<T> {
    private var current: T? = null
    /**
     * Kept apart from current because init may return null, and a null result is still cached.
     */
    private var initialized = false

    override val value: T
        get() {
            if (!initialized) {
                current = init()
                initialized = true
            }
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

    override fun isInitialized(): Boolean = initialized

    /**
     * The next read of value calls init again.
     */
    internal fun reset() {
        current = null
        initialized = false
    }
}

/**
 * Registers before returning, so clear reaches every lazy made with this lifecycle; the list of
 * lazies is never emptied.
 */
fun <T> lazyView(lifecycle: AdapterLifecycle, init: () -> T): Lazy<T> = ViewLazy(init).also { lifecycle.register(it) }
