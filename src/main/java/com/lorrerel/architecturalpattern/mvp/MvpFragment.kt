/*
 * Dialog fragment base that attaches its presenter in onViewCreated and detaches it in
 * onDestroyView, so the presenter has a view only while the views exist.
 */
package com.lorrerel.architecturalpattern.mvp

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import org.koin.core.scope.Scope

/**
 * A dialog fragment with a presenter [P], attached to it while the fragment's view exists. Its
 * presenter comes from [kodein], the scope of the activity it shows over.
 */
abstract class MvpFragment<P : BasePresenter<*>>(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {
    abstract val presenter: P

    /**
     * Throws while the fragment is not attached, and fails the cast if the host activity is not a
     * BaseMvpActivity.
     */
    val kodein: Scope
        get() = (requireActivity() as BaseMvpActivity<*, *>).scope

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter as BasePresenter<Any>).attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
