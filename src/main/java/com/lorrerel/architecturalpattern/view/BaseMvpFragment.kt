package com.lorrerel.architecturalpattern.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.architecturalpattern.mvp.IntentHandler
import org.koin.core.scope.Scope

/**
 * BaseMvpFragment is an abstract fragment that runs the view setup and presenter hooks once its
 * view is created.
 *
 * @param layoutId - the id of the layout of the fragment.
 */
abstract class BaseMvpFragment constructor(@LayoutRes private val layoutId: Int = 0) :
        Fragment(layoutId), BaseView, IntentHandler {

    override fun setToolbarTitle(title: String) =
        (activity as BaseMvpActivity<*, *>).setToolbarTitle(title)

    /**
     * Callable only while attached to a BaseMvpActivity, otherwise the cast throws, as in the
     * other host-based members.
     */
    override fun appContext(): Context =
        (activity as BaseMvpActivity<*, *>).viewContext().applicationContext

    val scope: Scope
        get() = (activity as BaseMvpActivity<*, *>).scope

    override fun viewContext(): Context = (activity as BaseMvpActivity<*, *>).viewContext()

    /** This fragment's view model of type [T]: the activity's Koin scope makes it, the fragment keeps it. */
    inline fun <reified T : ViewModel> createViewModel(): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <V : ViewModel> create(modelClass: Class<V>): V = modelClass.cast(scope.get<T>())!!
        })[T::class.java]

    override fun baseActivity(): FragmentActivity = (activity as BaseMvpActivity<*, *>).baseActivity()

    /** Runs as the fragment stops: a screen undoes here what it changed in its host. */
    open fun onStopView() {}

    override fun onStop() {
        onStopView()
        super.onStop()
    }

    /**
     * Not called when layoutId is 0 and onCreateView is not overridden, because no view exists.
     * The hooks set up the views first and then create and attach the presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindViews()
        initPresenter()
        attachPresenter()
    }
}
