/*
 * A frame holding one EditText that receives the frame's own layout attributes; the remaining
 * members pass text, hint, drawables, touches, and change and done listeners straight to it.
 */
package com.lorrerel.view.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.setOnDoneAction

/**
 * A text field: an EditText that fills this frame, so buttons can be laid over its end. The
 * `android:inputType` of the layout applies to the field.
 */
class TextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val inputTextField: EditText = EditText(context, attrs).also {
        // The attrs can carry the frame's android:id, which the field would then share; a
        // generated id replaces it.
        it.id = generateViewId()
        // Full width and wrapped height, so views added later lay over it.
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Read from the field on each access.
     */
    val text: String
        get() = inputTextField.text.toString()

    fun editText(): EditText = inputTextField

    fun setText(value: String) = inputTextField.setText(value)

    fun setHint(value: String) {
        inputTextField.hint = value
    }

    // The field's own EditText calls, for screens that use this view as their search field.

    fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
        inputTextField.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

    /**
     * Left, top, right, bottom, as the field returns them.
     */
    val compoundDrawables
        get() = inputTextField.compoundDrawables

    /** Touches reach the field, which fills this view. */
    override fun setOnTouchListener(listener: OnTouchListener?) = inputTextField.setOnTouchListener(listener)

    /**
     * Forwards to the field's onTextChanged extension; the block receives the text as a String.
     */
    fun onTextChanged(block: (String) -> Unit) = inputTextField.onTextChanged(block)

    fun setOnDoneAction(action: Int, block: () -> Unit) = inputTextField.setOnDoneAction(action, block)
}
