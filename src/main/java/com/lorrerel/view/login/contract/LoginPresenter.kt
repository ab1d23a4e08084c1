/*
 * Drives the login screen: it reads stored settings and the SDK config to decide what the form
 * shows, and sends each sign-in path (typed credentials, saved credentials, broker only, deep-link
 * token, biometric) to LoginManager with the same three callbacks. Those callbacks lead back into
 * onLoginError, completeLogin and updateBiometricPrompt. They switch between the loading state and
 * the form, then either offer biometric enrolment or hand control back to
 * LoginManager.continueLogin. start must run first: it re-subscribes the SessionEvent listener,
 * resets the session and redraws, and dispose clears that subscription. State lives partly in
 * private flags and partly in the shared SettingsHolder.instance, which several methods here also
 * write.
 */
package com.lorrerel.view.login.contract

import android.content.Context
import android.net.Uri
import android.view.View
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.common.logging.LogLevel
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.core.ui.model.ServerConnection
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.enums.Broker
import com.lorrerel.profinanceapi.enums.LoginAction
import com.lorrerel.profinanceapi.model.events.EventType
import com.lorrerel.profinanceapi.model.events.SessionEvent
import com.lorrerel.profinanceapi.model.types.Version
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.DateStyle
import com.lorrerel.utils.extension.DisplayMode
import com.lorrerel.utils.extension.ModeDefaults
import com.lorrerel.utils.extension.DateExtensions
import com.lorrerel.utils.extension.openUrl
import com.lorrerel.utils.extension.orDefault
import com.lorrerel.utils.extension.queryParam
import com.lorrerel.utils.extension.toWeakReference
import com.lorrerel.view.login.LoginActivity
import com.lorrerel.view.login.LoginManager
import com.lorrerel.view.login.LoginRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * Uses the Context for resources and opening URLs, the router for navigation and the logs screen,
 * and LoginManager for the actual sign-in calls. Most view calls go through view?. and do nothing
 * while no view is attached.
 */
class LoginPresenter(private val context: Context, private val router: LoginRouter, private val loginManager: LoginManager) :
    BasePresenter<LoginView>() {
    /**
     * Entry handed to showAccounts: a view id resource plus the text to show.
     */
    data class Prompt(val id: Int, val name: String)
    /**
     * Entry handed to showActionLinks; onClick is built over a weak reference to this presenter.
     */
    data class Link(val id: Int, val name: String, val onClick: () -> Unit)

    private val disposables = CompositeDisposable()
    /**
     * Reset to false on every start; when true, toggleLoginForm hides the password button.
     */
    private var expanded = false
    private var resumed = false
    /**
     * Starts as the inverse of the show_sign_in_show_login resource and is reset to it on every
     * start; when true, toggleSignInButton hides the login button.
     */
    private var signInViewState = !context.resources.getBoolean(R.bool.show_sign_in_show_login)
    /**
     * Computed once at construction and only ever cleared later, by consumePendingLogin; while
     * true, updateBiometricLoginVisibility keeps the password control hidden.
     */
    private var autoLogin = SettingsHolder.instance.isRememberMe && SettingsHolder.instance.savedPassword.isNotEmpty()
    /**
     * Last value given to updateBiometricPrompt; refreshView and setVisibility replay it, so a
     * redraw keeps the loading state it asked for.
     */
    private var biometricPrompt = false

    /**
     * Set just before each sign-in call and passed to setLoading; NONE until the first attempt.
     */
    enum class LoginSource { NONE, BY_LOGIN, BY_TOKEN }
    private var loginSource = LoginSource.NONE

    /**
     * The old subscription is cleared before a new one is added, so repeated starts never stack
     * listeners. SessionEvents are observed on the main thread because their handler updates the
     * view. refreshView runs last, after the connection selector and the session reset.
     */
    fun start(resumed: Boolean) {
        this.resumed = resumed
        expanded = false
        signInViewState = !context.resources.getBoolean(R.bool.show_sign_in_show_login)

        disposables.clear()
        disposables.add(EventBusHolder.listen(SessionEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { sessionEvent -> onSessionEvent(sessionEvent) })
        updateConnectionSelector()
        ApiAccess.sdk.session.reset()
        refreshView()
    }

    /**
     * Choosing the connection already in use returns early, with no session reset or redraw.
     * Otherwise the choice is stored, the session reset, and the form and the login prompt are
     * redrawn.
     */
    private fun selectConnection(connection: ServerConnection) {
        if (SettingsHolder.instance.currentConnection.id == connection.id)
            return
        SettingsHolder.instance.currentConnection = connection
        updateConnectionSelector()
        ApiAccess.sdk.session.reset()
        refreshView()
        refreshLoginPrompt()
    }

    /**
     * In DisplayMode.ALIOR after a resume, the current connection is forced to the first
     * configured one and it is the only choice, so the chooser hides. Otherwise every configured
     * connection counts. Example: three connections outside that mode give size 3, so the chooser
     * shows with the current name; a single connection hides it.
     */
    private fun updateConnectionSelector() {
        val availableConnections = ArrayList<ServerConnection>()
        if (ModeDefaults.defaultMode() == DisplayMode.ALIOR && resumed) {
            SettingsHolder.instance.currentConnection = SettingsHolder.instance.connections[0]
            availableConnections.add(SettingsHolder.instance.currentConnection)
        }
        else {
            availableConnections.addAll(SettingsHolder.instance.connections)
        }

        if (availableConnections.size > 1) {
            view?.setConnectionChooserVisible(true)
            view?.showConnectionName(SettingsHolder.instance.currentConnection.name ?: "")
        }
        else
            view?.setConnectionChooserVisible(false)
    }

    /**
     * DisplayMode.ALIOR always uses Broker.NONE and ignores the configured broker. Every sign-in
     * path here except the deep-link one takes its broker from this method.
     */
    private fun getAuthType(): Broker {
        return if (ModeDefaults.defaultMode() == DisplayMode.ALIOR)
            Broker.NONE
        else
            ApiAccess.sdk.config.broker
    }

    fun login(login: String, password: String) {
        // Both fields are required; an empty one is marked and nothing is sent.
        if (login.isBlank() || password.isEmpty()) {
            view?.showFieldErrors(login.isBlank(), password.isEmpty())
            return
        }
        loginWithCredentials(login, password)
    }

    /**
     * Also serves callers that hold a token. The callbacks are, in order, error, success and the
     * loading toggle.
     */
    fun loginWithCredentials(login: String, password: String, token: String? = null) {
        loginSource = LoginSource.BY_LOGIN
        loginManager.signIn(login, password, token, getAuthType(), { onLoginError(it) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }


    /**
     * Turns rememberLogin on together with storing the password; clearAutoLoginFlag is what turns
     * it off again.
     */
    fun savePassword(value: String) {
        SettingsHolder.instance.rememberLogin = true
        SettingsHolder.instance.savedPassword = value
    }

    fun saveLoginHint(value: String) {
        SettingsHolder.instance.loginHint = value
    }

    /**
     * Reaches into LoginActivity directly, so the attached view's baseActivity must be a
     * LoginActivity. After showing the container and applying remember-me, it clears the fields
     * and replays the stored loading state.
     */
    fun setVisibility(signInAllowed: Boolean) {
        (view?.baseActivity() as LoginActivity).binding.loginContent.loginContainer.setVisibility(View.VISIBLE)
        (view?.baseActivity() as LoginActivity).applyRememberMe(signInAllowed)
        view?.clearFields()
        updateLoginOptions(biometricPrompt)
    }

    // The login failed: the form comes back with the reason the server or the connection gave.
    private fun onLoginError(reason: String?) {
        // Dropping the loading state first makes updateLoginOptions restore the form before the
        // message appears; a null reason becomes an empty message.
        updateBiometricPrompt(false)
        view?.showLoginError(reason.orEmpty())
    }

    private fun updateBiometricPrompt(show: Boolean) {
        biometricPrompt = show
        updateLoginOptions(show)
    }

    /**
     * true puts the view into loading for the source recorded by the last sign-in call.
     */
    private fun updateLoginOptions(show: Boolean) {
        if (show) {
            view?.setLoading(loginSource)
        } else {
            // Ends the progress and restores the form, with the login-action button as refreshView
            // shows it.
            view?.showForm(ApiAccess.sdk.config.loginAction != LoginAction.HIDE)
        }
    }

    // Offers biometric login for an account that is not remembered yet, otherwise continues the login flow.
    private fun completeLogin() {
        // Enrolment is offered only when the login has no remembered choice yet (isRemembered
        // returns null), a password was used, the device supports biometrics and the account is
        // not a demo. Example: a token login with an empty password goes straight to
        // continueLogin. After offerBiometric, enableBiometricLogin and loginWithoutSaving both
        // end in continueLogin.
        if (SettingsHolder.instance.isRemembered(ApiAccess.account.login) == null
            && ApiAccess.account.password.isNotEmpty()
            && SettingsHolder.instance.isBiometricSupported
            && !ApiAccess.account.isDemo) {
            view?.offerBiometric()
            SettingsHolder.instance.biometricOfferPending = false
        } else {
            loginManager.continueLogin()
        }
    }


    private fun toggleLoginForm() {
        if (expanded)
            view?.hidePasswordButton()
        else
            view?.showPasswordButton()
    }

    private fun toggleSignInButton() {
        if (signInViewState)
            view?.hideLoginButton()
        else
            view?.showLoginButton()
    }

    /**
     * Stores the password and marks the signed-in login as remembered with true. For a
     * savedUsername equal to that login, refreshView then shows biometric login and hides Forgot,
     * and refreshLoginPrompt clears the fields instead of prefilling them.
     */
    fun enableBiometricLogin(password: String) {
        val username = ApiAccess.account.login
        SettingsHolder.instance.biometricOfferPending = false
        SettingsHolder.instance.savedPassword = password
        SettingsHolder.instance.setRemembered(username, true)
        loginManager.continueLogin()
    }

    /**
     * Records false rather than null, so completeLogin no longer offers enrolment for this login.
     */
    fun loginWithoutSaving() {
        val username = ApiAccess.account.login
        SettingsHolder.instance.biometricOfferPending = false
        SettingsHolder.instance.setRemembered(username, false)
        loginManager.continueLogin()
    }

    fun clearAutoLoginFlag() {
        SettingsHolder.instance.rememberLogin = false
    }

    /**
     * Uses the saved values without the blank checks that login applies, so they reach signIn
     * exactly as stored.
     */
    fun loginWithStoredCredentials() {
        val username = SettingsHolder.instance.savedUsername
        val password = SettingsHolder.instance.savedPassword
        loginSource = LoginSource.BY_LOGIN
        loginManager.signIn(username, password, null, getAuthType(), { onLoginError(it) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    /**
     * Passes null login and password and the default token, so only the broker from getAuthType
     * goes with the request.
     */
    fun loginWithAuthType() {
        loginSource = LoginSource.BY_LOGIN
        loginManager.signIn(null, null, authType = getAuthType(), onError = { onLoginError(it) }, onSuccess = { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    /**
     * Requires the saved user to be remembered with true and biometrics to be enabled.
     * showPromptIfNeeded also needs a saved password before the view shows anything, but the
     * pending-offer flag is cleared either way.
     */
    fun promptUnlockIfNeeded() {
        val username = SettingsHolder.instance.savedUsername
        if (SettingsHolder.instance.isRemembered(username) == true && SettingsHolder.instance.isBiometricEnabled) {
            showPromptIfNeeded()
            SettingsHolder.instance.biometricOfferPending = false
        }
    }

    /**
     * Only a URI with a token query parameter starts a login; a null URI or one without a token is
     * ignored. The connection is the first in allConnections whose name contains type, ignoring
     * case, else the last one. authConst must parse to an Int that matches a Broker key, else
     * Broker.NONE. Example: type=demo with names [Live, Demo] picks Demo, and authConst=abc gives
     * NONE.
     */
    fun handleDeepLink(uri: Uri?) {
        if (uri == null)
            return

        val token = uri.queryParam("token")
        if (token != null) {
            val type = uri.queryParam("type")
            val connection = if (type != null)
                SettingsHolder.instance.allConnections.firstOrNull { it.name?.contains(type, true) == true } ?: SettingsHolder.instance.allConnections.last()
            else
                SettingsHolder.instance.allConnections.last()

            val auth = uri.queryParam("authConst")
            val authType = if (auth != null)
                auth.toIntOrNull()?.let { key -> Broker.values().firstOrNull { it.key == key } } ?: Broker.NONE
            else
                Broker.NONE
            selectConnection(connection)
            loginSource = LoginSource.BY_TOKEN
            loginManager.signIn(token = token, authType = authType, onError = { onLoginError(it) }, onSuccess = { completeLogin() }) { show -> updateBiometricPrompt(show) }
        }
    }

    // Hidden service commands entered as text.
    fun handleDebugCommand(text: String) {
        when {
            // The first matching branch wins. If a marker is present but its flag is off, the
            // check moves on to the next branch. The systemlogs branch needs no flag and limits
            // logs to INFO and ERROR.
            text.contains("*connections#") && context.resources.getBoolean(R.bool.show_change_connections) -> {
                text.replace("*connections#", "")
                showConnectionChooser()
            }
            text.contains("*systemlogs#")  -> {
                router.showLogs(listOf(LogLevel.INFO, LogLevel.ERROR))
            }
            text.contains("*logs#") && SettingsHolder.instance.logsEnabled -> {
                router.showLogs()
            }
        }
    }

    /**
     * OPEN_URL with a null url does nothing, and so does every other action. refreshView hides the
     * action button only for HIDE.
     */
    fun handleSignInAction() {
        when (ApiAccess.sdk.config.loginAction) {
            LoginAction.OPEN_URL -> {
                val url = ApiAccess.sdk.config.url
                if (url != null)
                    context.openUrl(url)
            }
            LoginAction.OPEN_SCREEN -> {
                router.openScreen()
            }
            else -> {}
        }
    }

    /**
     * Only BRANDING_UPDATED is handled; it rebuilds the selector and the form from the current
     * settings and config.
     */
    private fun onSessionEvent(sessionEvent: SessionEvent) {
        when (sessionEvent.type) {
            EventType.BRANDING_UPDATED -> {
                updateConnectionSelector()
                refreshView()
            }
            else -> {}
        }
    }

    /**
     * Redraws after the message so the biometric and Forgot controls follow the current remembered
     * state.
     */
    fun showBiometricChangedAlert() {
        ViewStack.instance.showPanel {
            it.setMessage { StringResources.instance.getString(R.string.biometric_security_change) }
        }
        refreshView()
    }

    fun showBiometricLogin() {
        loginManager.biometricLogin(getAuthType(), { onLoginError(it) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    /**
     * Rebuilds the form from settings and config in one pass. biometricUnlockRequired is true only
     * when the saved user is remembered with true, so null and false both hide biometric login.
     * Each server link is visible only when its address, after orDefault, is non-empty.
     */
    private fun refreshView() {
        val username = SettingsHolder.instance.savedUsername
        val biometricUnlockRequired = SettingsHolder.instance.isRemembered(username) == true
        view?.showForm(ApiAccess.sdk.config.loginAction != LoginAction.HIDE)
        showActionLinks()
        showPrompts()
        val primaryServer = ApiAccess.sdk.config.primaryServer
        view?.showPrimaryLink(primaryServer.label(StringResources.instance.getString(R.string.sign_in_url_button)), primaryServer.address.orDefault().isNotEmpty())
        val secondaryServer = ApiAccess.sdk.config.secondaryServer
        view?.showSecondaryLink(secondaryServer.label(), secondaryServer.address.orDefault().isNotEmpty())
        updateLoginOptions(biometricPrompt)
        view?.setBiometricLoginVisible(biometricUnlockRequired)
        // Forgot? shows only when the config allows remembering and the account is not already
        // biometric-locked.
        view?.setForgotVisible(ApiAccess.sdk.config.rememberAllowed && !biometricUnlockRequired)
        updateBiometricLoginVisibility()
        toggleLoginForm()
        toggleSignInButton()
    }

    /**
     * Falls back to an empty address when none is configured, a case in which refreshView already
     * hides this link.
     */
    fun setPrimaryText() {
        val primary = ApiAccess.sdk.config.primaryServer
        view?.openLink(primary.address ?: "")
    }

    fun setSecondaryText() {
        val secondary = ApiAccess.sdk.config.secondaryServer
        view?.openLink(secondary.address ?: "")
    }

    fun showPromptIfNeeded() {
        val username = SettingsHolder.instance.savedUsername
        val password = SettingsHolder.instance.savedPassword
        val biometricUnlockRequired = SettingsHolder.instance.isRemembered(username) == true
        if (biometricUnlockRequired && password.isNotEmpty()) {
            view?.showBiometricEnabled()
        }
    }

    /**
     * A password is prefilled only for remember-me users whose login is not remembered with true.
     * The flag passed to fillPassword says whether the saved password is non-empty. Example:
     * remember-me on, remembered null and password "x" give fillPassword("x", true); remembered
     * true clears the fields instead.
     */
    fun refreshLoginPrompt() {
        view?.setUserName(SettingsHolder.instance.savedUsername)
        if (SettingsHolder.instance.isRememberMe && SettingsHolder.instance.isRemembered(SettingsHolder.instance.savedUsername) != true) {
            val password = SettingsHolder.instance.savedPassword
            if (password.isNotEmpty())
                view?.fillPassword(password, true)
            else
                view?.fillPassword(password, false)
        } else {
            view?.clearFields()
        }
    }

    /**
     * The body runs at most once per presenter, because autoLogin is never set true again. It
     * clears the pending login and empties the password field, but keeps the remember-me flag.
     */
    fun consumePendingLogin() {
        if (autoLogin && SettingsHolder.instance.isRememberMe) {
            autoLogin = false
            SettingsHolder.instance.clearPendingLogin()
            view?.fillPassword("", SettingsHolder.instance.isRememberMe)
        }
    }

    /**
     * Through the weak reference, a link the view keeps never holds the presenter alive. Explore
     * needs both host and ip on the current connection. The logout link needs Broker.VELOCITY and
     * a config minVersion of at least Version("3.118.0").
     */
    fun showActionLinks() {
        val links = ArrayList<Link>()
        val connection = SettingsHolder.instance.currentConnection
        val weakSelf = this.toWeakReference()
        if (!connection.host.isNullOrEmpty() && !connection.ip.isNullOrEmpty())
            links += Link(R.id.id_explore_now, StringResources.instance.getString(R.string.Explore_the_app_txt)) { weakSelf.get()?.showBiometricLogin() }
        if (getAuthType() == Broker.VELOCITY && ApiAccess.sdk.config.minVersion >= Version("3.118.0"))
            links += Link(R.id.id_velocity_logout, StringResources.instance.getString(R.string.velocity_logout)) { weakSelf.get()?.router?.logoutVelocity() }
        view?.showActionLinks(links)
    }

    /**
     * Drops any loading state first so the form is back. The list comes from connections, not
     * allConnections, and choosing the current entry again changes nothing.
     */
    fun showConnectionChooser() {
        updateBiometricPrompt(false)
        ViewStack.instance.showChoice<ServerConnection> {
            it.itemDefault { SettingsHolder.instance.currentConnection }
            it.itemsTitle { SettingsHolder.instance.connections.map { it.name ?: "" } }
            it.itemsValue { SettingsHolder.instance.connections }
            it.choice { selectConnection(it) }
        }
    }

    /**
     * Most of the text is fixed; only the server URL and the SSL flag come from settings.
     */
    fun showAppInfo() {
        val serverUrl = SettingsHolder.instance.serverInfo.url
        val isSsl = SettingsHolder.instance.serverInfo.isSsl
        val info = "App version: 3.118.0 \n\n" +
                "Version build: 3618 \n\n" +
                "Date of build: ${DateExtensions.formatDateOnly(Date(1754505619790L), DateStyle.SHORT, null, null)} \n\n" +
                "ServerURL: $serverUrl \n\n" +
                "Server is SSL: $isSsl"
        ViewStack.instance.showPanel {
            it.setMessage { info }
        }
    }

    // Password recovery: the server e-mails a code for the login to the address the user gives;
    // the code then sets a new password.
    fun recoverPassword(login: String) {
        if (login.isBlank()) {
            view?.showFieldErrors(true, false)
            return
        }
        // Each prompt opens only after the previous answer. The e-mail request must return no
        // error before the code is asked for, and then the new password. The last panel shows the
        // failure text, or the done string when failure is null.
        askRecovery(R.string.login_recovery_email) { email ->
            loginManager.requestRecoveryCode(login, email) { error ->
                if (error != null) view?.showLoginError(error)
                else askRecovery(R.string.login_recovery_code) { code ->
                    askRecovery(R.string.login_recovery_new_password) { password ->
                        loginManager.recoverPassword(login, code, password) { failure ->
                            ViewStack.instance.showPanel {
                                it.setMessage { failure ?: StringResources.instance.getString(R.string.login_recovery_done) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-blank answer is trimmed before it is passed on.
     */
    private fun askRecovery(hint: Int, onText: (String) -> Unit) {
        ViewStack.instance.showMenu(true) {
            it.setTitle { StringResources.instance.getString(R.string.login_recovery_title) }
            it.setText { StringResources.instance.getString(hint) }
            // An empty answer keeps the dialog open.
            it.setOnConfirm { text -> text.isNotBlank().also { filled -> if (filled) onText(text.trim()) } }
        }
    }

    /**
     * Stops SessionEvent delivery; a later start subscribes again.
     */
    fun dispose() {
        disposables.clear()
    }

    /**
     * start resets expanded, so this toggle starts from the collapsed state after each start.
     */
    fun toggleLoginFormState() {
        expanded = !expanded
        toggleLoginForm()
    }

    fun toggleSignInState() {
        signInViewState = !signInViewState
        toggleSignInButton()
    }

    fun closeScreen() {
        router.finishWithResult(1)
    }

    /**
     * Sets the password control's visibility: shown only when the config allows it and autoLogin
     * is false, either because it was consumed or because it was never set.
     */
    fun updateBiometricLoginVisibility() {
        view?.setPasswordVisible(ApiAccess.sdk.config.passwordVisibleAllowed && !autoLogin)
    }

    /**
     * Holds zero or one entry, the config's login prompt when it is non-blank; an empty list is
     * still passed to showAccounts.
     */
    fun showPrompts() {
        val prompts = ArrayList<Prompt>()
        val prompt = ApiAccess.sdk.config.loginPrompt
        if (!prompt.isNullOrBlank()) {
            prompts += Prompt(R.id.id_login_prompt_text, prompt)
        }
        view?.showAccounts(prompts)
    }
}
