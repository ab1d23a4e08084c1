package com.lorrerel.architecturalpattern.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.architecturalpattern.mvp.IntentHandler
import com.lorrerel.architecturalpattern.mvp.WindowContract
import com.lorrerel.utils.extension.applyDefaultStyle
import org.koin.core.scope.Scope

/**
 * BaseMvpDialogFragment is an abstract dialog fragment that runs the view setup and presenter hooks
 * once its view is created and applies the window handling to its dialog.
 *
 * @param layoutId - the id of the layout of the dialog.
 */
abstract class BaseMvpDialogFragment constructor(@LayoutRes private val layoutId: Int = 0) :
        DialogFragment(layoutId), BaseView, IntentHandler, WindowContract  {

    /**
     * Throws if the fragment is detached or its host is not a BaseMvpActivity. The other
     * host-based members behave the same way.
     */
    override fun appContext(): Context =
        (activity as BaseMvpActivity<*, *>).viewContext().applicationContext

    val scope: Scope
        get() = (activity as BaseMvpActivity<*, *>).scope

    override fun viewContext(): Context = (activity as BaseMvpActivity<*, *>).viewContext()

    override fun baseActivity(): FragmentActivity = (activity as BaseMvpActivity<*, *>).baseActivity()

    override fun setToolbarTitle(title: String) =
        (activity as BaseMvpActivity<*, *>).setToolbarTitle(title)

    fun safeContext(): Context = requireContext()

    /** A dialog in the trading style: a card on a transparent, dimmed window (Window.applyDefaultStyle). */
    open fun shouldUseCustomStyle(): Boolean = false

    override fun onStart() {
        super.onStart()
        if (shouldUseCustomStyle()) dialog?.window?.applyDefaultStyle()
    }

    /**
     * With the default layoutId of 0, no view is created unless a subclass overrides onCreateView.
     * In that case this method and its hooks never run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindViews()
        initPresenter()
        // dialog is null when the fragment is not shown as a dialog, and that null is passed on
        // unchanged.
        applyWindowInsets(dialog?.window, decorFitsSystemWindows)
    }
}
