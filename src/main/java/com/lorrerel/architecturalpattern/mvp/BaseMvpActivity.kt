/*
 * Sets up an MVP activity in a fixed order in onCreate: theme, dialog host, binding and content
 * view, then the BaseView hooks setupViews, bindViews, initPresenter and attachPresenter. Each
 * time the activity comes back to the front, it becomes the host of the app's dialogs again.
 */
package com.lorrerel.architecturalpattern.mvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.lorrerel.core.ui.ThemeProvider
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.investing.dialogs.DialogManager
import java.lang.ref.WeakReference
import org.koin.androidx.scope.ScopeActivity

/**
 * An activity of the MVP pattern with its own Koin scope ([scope], which fragments share), its
 * presenter [P] and its view binding [B]. The theme comes from the settings; the app's dialogs
 * show over the activity in front.
 */
abstract class BaseMvpActivity<P : Any, B : ViewBinding> : ScopeActivity(), BaseView {

    lateinit var binding: B
        private set

    abstract val presenter: P

    protected abstract fun inflateBinding(inflater: LayoutInflater): B

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so views and fragments created from here on use the chosen
        // theme.
        setTheme(ThemeProvider.instance.theme.themeResId)
        super.onCreate(savedInstanceState)
        showDialogsHere()
        // binding is filled before setContentView and before the hooks, which reach the views
        // through it; reading binding before this point throws
        // UninitializedPropertyAccessException.
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        setupViews()
        bindViews()
        initPresenter()
        attachPresenter()
    }

    /**
     * Every BaseMvpActivity claims the dialogs in onCreate, so after a stop this one claims them
     * back. Passing a WeakReference lets the stacks refer to the activity without keeping it from
     * being collected.
     */
    override fun onRestart() {
        super.onRestart()
        showDialogsHere()
    }

    /** The app's dialog stacks show their dialogs over this activity (it is the one in front). */
    private fun showDialogsHere() {
        ViewStack.instance.setContext(WeakReference(this))
        DialogManager.INSTANCE.setContext(WeakReference(this))
    }

    override fun appContext(): Context = applicationContext

    override fun viewContext(): Context = this

    override fun baseActivity(): FragmentActivity = this

    override fun setToolbarTitle(title: String) {
        // supportActionBar is null when the theme has no action bar, so the activity title is set
        // as well.
        supportActionBar?.title = title
        this.title = title
    }
}
