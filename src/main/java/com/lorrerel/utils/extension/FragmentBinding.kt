/*
 * Window styles for two dialog looks, a view-binding delegate tied to the fragment's view
 * lifecycle, and keyboard hiding.
 */
package com.lorrerel.utils.extension

import android.graphics.Color
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.lorrerel.tradethepool.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Shared by both styles: 0 would leave the content behind uncovered, 1 would black it out.
 */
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

/**
 * A fragment's view binding, bound from its view on first use and dropped when the view is
 * destroyed, so it never outlives the view.
 */
class FragmentAutoClearedValueBinding<T : ViewBinding>(
    private val fragment: Fragment,
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reused while the current view lives, so the observer is added only on the first bind of
        // each view.
        binding?.let { return it }
        // Throws IllegalStateException when the fragment has no view, that is, before onCreateView
        // or after onDestroyView.
        val view = fragment.requireView()
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Cleared when the view lifecycle reaches ON_DESTROY, so the next access binds the
                // fragment's next view.
                binding = null
            }
        })
        return bind(view).also { binding = it }
    }
}

/**
 * Used as a property delegate, given the bind function reference of a generated binding class.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T) = FragmentAutoClearedValueBinding(this, bind)

/** Hides the soft keyboard from the activity's focused view, as a sheet over it closes. */
fun Activity.hideKeyboard() {
    // Does nothing when no view has focus.
    currentFocus?.hideKeyboard()
}
