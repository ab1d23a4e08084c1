/*
 * Base for MVP fragments. setupViews runs the button and text hooks, and the presenter is attached
 * with this fragment as its view. The presenter is detached when the view is destroyed, and a stop
 * followed by a start calls resetState.
 */
package com.lorrerel.architecturalpattern.mvp

import android.content.Context
import androidx.annotation.LayoutRes
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.utils.extension.resolveColor

/**
 * A fragment with a presenter [P], attached to it while the fragment's view exists. Before the
 * presenter is attached, the fragment styles its buttons and sets its texts.
 */
abstract class BaseFragment<P : BasePresenter<*>>(@LayoutRes layoutId: Int) : BaseMvpFragment(layoutId) {

    abstract val presenter: P

    /** The theme's accent colour, for the fragment's filled buttons. */
    fun getAccentColor(): Int = requireContext().resolveColor(androidx.appcompat.R.attr.colorAccent)

    fun getCurrentContext(): Context = requireContext()

    open fun applyButtonBackgrounds() {}

    open fun applyTexts() {}

    /** Brings the screen back to its first state when the fragment returns to the front. */
    open fun resetState() {}

    /**
     * Set in onStop and read in onStart. The first start leaves the state as it is, while a start
     * after a stop resets it and then clears the flag.
     */
    private var stopped = false

    override fun setupViews() {
        applyButtonBackgrounds()
        applyTexts()
    }

    /**
     * presenter is a BasePresenter<*>, which accepts no view, so it is cast to BasePresenter<Any>.
     * The cast is unchecked, so a view of the wrong type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attachPresenter() {
        (presenter as BasePresenter<Any>).attachView(this)
    }

    override fun onStart() {
        super.onStart()
        if (stopped) resetState()
        stopped = false
    }

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    /**
     * Detached before super, so the presenter holds no view while the views are torn down.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
