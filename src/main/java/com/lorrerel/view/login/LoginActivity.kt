package com.lorrerel.view.login

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.binding.ActivityLoginBinding
import com.lorrerel.core.common.logging.LogLevel
import com.lorrerel.view.login.contract.LoginFragment
import com.lorrerel.view.login.contract.LoginPresenter
import com.lorrerel.view.main.MainActivity

/**
 * The sign-in screen: hosts the sign-in fragment (which shares this activity's scope and so its
 * presenter) and routes out of it. A completed login opens the main screen.
 */
class LoginActivity : BaseMvpActivity<LoginPresenter, ActivityLoginBinding>(), LoginRouter {

    override val presenter: LoginPresenter by lazy { scope.get() }

    private val loginManager: LoginManager by lazy { scope.get() }

    /** Whether back leaves the sign-in screen (it was opened from inside the app). */
    private var backAllowed = false

    override fun inflateBinding(inflater: LayoutInflater) = ActivityLoginBinding.inflate(inflater)

    override fun setupViews() {
        loginManager.onLoginCompleted = { openMainScreen() }
        if (supportFragmentManager.findFragmentById(binding.loginContent.loginContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.loginContent.loginContainer.id, LoginFragment.newInstance())
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (backAllowed) finishWithResult(RESULT_CANCELED) else moveTaskToBack(true)
            }
        })
    }

    /** Whether back may leave the sign-in screen. */
    fun applyRememberMe(allowed: Boolean) {
        backAllowed = allowed
    }

    private fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent.extras ?: android.os.Bundle()))
        finish()
    }

    override fun showLogs(levels: List<LogLevel>) {}

    override fun openScreen() {}

    override fun logoutVelocity() {}

    override fun finishWithResult(result: Int) {
        setResult(result)
        finish()
    }
}
