/*
 * Wires LoginManager's completion hook to open MainActivity and adds the sign-in fragment only
 * once. Back presses are routed by the backAllowed flag that applyRememberMe sets. New intents are
 * stored and passed to every fragment that handles intents. The LoginRouter methods show client
 * logs in a panel, open the main screen, reset the saved sign-in state, or finish with a result.
 */
package com.lorrerel.view.login

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.architecturalpattern.mvp.IntentHandler
import com.lorrerel.binding.ActivityLoginBinding
import com.lorrerel.core.common.logging.LogLevel
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ratereview.RateUsPrompter
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.tradethepool.R
import com.lorrerel.view.login.contract.LoginFragment
import com.lorrerel.view.login.contract.LoginPresenter
import com.lorrerel.view.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The sign-in screen: hosts the sign-in fragment (which shares this activity's scope and so its
 * presenter) and routes out of it. A completed login opens the main screen.
 */
class LoginActivity : BaseMvpActivity<LoginPresenter, ActivityLoginBinding>(), LoginRouter {

    /**
     * Both objects are taken from the activity's scope lazily, on first use rather than at
     * construction.
     */
    override val presenter: LoginPresenter by lazy { scope.get() }

    private val loginManager: LoginManager by lazy { scope.get() }

    /** Whether back leaves the sign-in screen (it was opened from inside the app). */
    private var backAllowed = false

    override fun inflateBinding(inflater: LayoutInflater) = ActivityLoginBinding.inflate(inflater)

    override fun setupViews() {
        loginManager.onLoginCompleted = { openMainScreen() }
        // Checking the container first stops a recreated activity, whose fragment was restored,
        // from adding a second fragment. commitNow makes the fragment present before the setup
        // continues.
        if (supportFragmentManager.findFragmentById(binding.loginContent.loginContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.loginContent.loginContainer.id, LoginFragment.newInstance())
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When back is not allowed, the task moves to the background instead of finishing,
                // so the sign-in screen stays as it is.
                if (backAllowed) finishWithResult(RESULT_CANCELED) else moveTaskToBack(true)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the extras that openMainScreen forwards,
        // see the newest one.
        setIntent(intent)
        supportFragmentManager.fragments.filterIsInstance<IntentHandler>().forEach { it.handleIntent(intent) }
    }

    /** Whether back may leave the sign-in screen. */
    fun applyRememberMe(allowed: Boolean) {
        backAllowed = allowed
    }

    private fun openMainScreen() {
        RateUsPrompter(this).onLogin(this)
        // The sign-in screen's extras go on to the main screen; when there are none, an empty
        // Bundle is passed.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent.extras ?: android.os.Bundle()))
        finish()
    }

    /** The client's log entries of [levels], newest last, in a dialog. */
    override fun showLogs(levels: List<LogLevel>) {
        val format = SimpleDateFormat("HH:mm:ss", Locale.US)
        val text = ApiAccess.logger.entries(levels).joinToString("\n") { "${format.format(Date(it.time))} ${it.level} ${it.text}" }
        ViewStack.instance.showPanel {
            it.setTitle { getString(R.string.login_logs_title) }
            // An empty log text is swapped for the empty-logs string, so the panel never shows a
            // blank message.
            it.setMessage { text.ifEmpty { getString(R.string.login_logs_empty) } }
        }
    }

    /** The screen the server's login action names: the app, to explore it before signing in. */
    override fun openScreen() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /** Signs out of the broker on this device: the saved password and biometric sign-in go. */
    override fun logoutVelocity() {
        val settings = SettingsHolder.instance
        settings.clearPendingLogin()
        // Only the remembered flag is turned off for the saved username. The username itself is
        // kept, then the SDK session is reset and the prompt refreshed.
        settings.setRemembered(settings.savedUsername, false)
        ApiAccess.sdk.session.reset()
        presenter.refreshLoginPrompt()
    }

    override fun finishWithResult(result: Int) {
        setResult(result)
        finish()
    }
}
