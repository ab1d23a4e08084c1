package com.lorrerel.utils.extension

import android.view.View

/** Sets this view's bottom padding to [padding] pixels, keeping the other sides. */
fun View.setBottomPadding(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)
