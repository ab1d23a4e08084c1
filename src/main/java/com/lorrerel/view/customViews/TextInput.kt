package com.lorrerel.view.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/**
 * A text field: an EditText that fills this frame, so buttons can be laid over its end. The
 * `android:inputType` of the layout applies to the field.
 */
class TextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val inputTextField: EditText = EditText(context, attrs).also {
        it.id = generateViewId()
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val text: String
        get() = inputTextField.text.toString()

    fun editText(): EditText = inputTextField

    fun setText(value: String) = inputTextField.setText(value)

    fun setHint(value: String) {
        inputTextField.hint = value
    }
}
