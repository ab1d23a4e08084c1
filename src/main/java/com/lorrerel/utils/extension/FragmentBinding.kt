package com.lorrerel.utils.extension

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.lorrerel.tradethepool.R

private const val DIALOG_DIM = 0.6f

/** Trading dialogs: the window is transparent, so only the dialog's rounded card shows, over a dim. */
fun Window.applyDefaultStyle() {
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    setDimAmount(DIALOG_DIM)
}

/** Investing dialogs: the window itself is the panel, in the theme's primary colour, over a dim. */
fun Window.applyInvestingStyle() {
    setBackgroundDrawable(ColorDrawable(context.resolveColor(R.attr.color_primary)))
    setDimAmount(DIALOG_DIM)
}
