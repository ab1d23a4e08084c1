package com.lorrerel.view.customViews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** An action button of the trading panels (buy, sell, modify): a filled button in the action's colour. */
class CustomAlertButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    fun setAction(text: String, color: Int) {
        this.text = text
        setBackgroundColor(color)
    }
}
