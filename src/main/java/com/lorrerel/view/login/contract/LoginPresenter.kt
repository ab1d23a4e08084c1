package com.lorrerel.view.login.contract

import android.content.Context
import android.net.Uri
import android.view.View
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.common.events.EventBusHolder
import com.lorrerel.core.common.logging.LogLevel
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.common.settings.SettingsHolder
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
import com.lorrerel.utils.extension.defaultMode
import com.lorrerel.utils.extension.formatDate
import com.lorrerel.utils.extension.openUrl
import com.lorrerel.utils.extension.orDefault
import com.lorrerel.utils.extension.queryParam
import com.lorrerel.utils.extension.weak
import com.lorrerel.view.login.LoginActivity
import com.lorrerel.view.login.LoginManager
import com.lorrerel.view.login.LoginRouter
import java.util.Date

class LoginPresenter(private val context: Context, private val router: LoginRouter, private val loginManager: LoginManager) :
    BasePresenter<LoginView>() {
    data class Prompt(val id: Int, val name: String)
    data class Link(val id: Int, val name: String, val onClick: () -> Unit)

    private val disposables = b.a.b.a_2()
    private var expanded = false
    private var resumed = false
    /**
     * The inverse of the resource flag. start recomputes it, so a toggle made earlier does not
     * carry over.
     */
    private var signInViewState = !context.resources.getBoolean(R.bool.show_sign_in_show_login)
    /**
     * Evaluated once, at construction. Only consumePendingLogin clears it, and while it is true
     * the password-visibility control stays hidden.
     */
    private var autoLogin = SettingsHolder.instance.isRememberMe && SettingsHolder.instance.savedPassword.isNotEmpty()
    private var biometricPrompt = false

    enum class LoginSource { NONE, BY_LOGIN, BY_TOKEN }
    private var loginSource = LoginSource.NONE

    fun start(resumed: Boolean) {
        this.resumed = resumed
        expanded = false
        signInViewState = !context.resources.getBoolean(R.bool.show_sign_in_show_login)

        disposables.b()
        disposables.a(EventBusHolder.instance.observe(SessionEvent::class.java).a(b.a.a.b.a_2.a()).a { sessionEvent -> onSessionEvent(sessionEvent) })
        updateConnectionSelector()
        // Every start begins with a fresh session, including after a resume.
        ApiAccess.instance.sdk.session.reset()
        refreshView()
    }

    private fun selectConnection(connection: ServerConnection) {
        // Picking the current connection again must not reset the session or refresh the screen.
        if (SettingsHolder.instance.currentConnection.id == connection.id)
            return
        SettingsHolder.instance.currentConnection = connection
        updateConnectionSelector()
        ApiAccess.instance.sdk.session.reset()
        refreshView()
        refreshLoginPrompt()
    }

    private fun updateConnectionSelector() {
        val availableConnections = ArrayList<ServerConnection>()
        if (defaultMode == DisplayMode.ALIOR && resumed) {
            // After a resume in ALIOR mode the first configured connection is forced and offered
            // alone. connections[0] throws if the list is empty.
            SettingsHolder.instance.currentConnection = SettingsHolder.instance.connections[0]
            availableConnections.add(SettingsHolder.instance.currentConnection)
        }
        else {
            availableConnections.addAll(SettingsHolder.instance.connections)
        }

        if (availableConnections.size > 1) {
            view?.setRememberMe(true)
            view?.showErrorDialog(SettingsHolder.instance.currentConnection.name ?: "")
        }
        else
            view?.setRememberMe(false)
    }

    private fun getAuthType(): Broker {
        // ALIOR mode ignores the configured broker.
        return if (defaultMode == DisplayMode.ALIOR)
            Broker.NONE
        else
            ApiAccess.instance.sdk.config.broker
    }

    fun login(login: String, password: String) {
        loginWithCredentials(login, password)
    }

    fun loginWithCredentials(login: String, password: String, token: String? = null) {
        // Set before signIn so setLoading receives the right source when the progress callback
        // fires.
        loginSource = LoginSource.BY_LOGIN
        // onError hides the biometric prompt, onSuccess goes to completeLogin, and the trailing
        // lambda shows or hides the prompt while the request runs.
        loginManager.signIn(login, password, token, getAuthType(), { updateBiometricPrompt(false) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }


    fun savePassword(value: String) {
        SettingsHolder.instance.rememberLogin = true
        SettingsHolder.instance.savedPassword = value
    }

    fun saveLoginHint(value: String) {
        SettingsHolder.instance.loginHint = value
    }

    fun setVisibility(signInAllowed: Boolean) {
        (view?.activity() as LoginActivity).binding.loginContent.loginContainer.setVisibility(View.VISIBLE)
        (view?.activity() as LoginActivity).applyRememberMe(signInAllowed)
        // The password field is emptied whenever visibility is reapplied.
        view?.setPassword("")
        updateLoginOptions(biometricPrompt)
    }

    private fun updateBiometricPrompt(show: Boolean) {
        biometricPrompt = show
        updateLoginOptions(show)
    }

    private fun updateLoginOptions(show: Boolean) {
        if (show) {
            view?.setLoading(loginSource)
        } else {
            // Same condition as the velocity logout link in showActionLinks; keep the two in sync.
            // It is only re-evaluated when the prompt is hidden.
            view?.setVelocityLogoutVisible(getAuthType() == Broker.VELOCITY && ApiAccess.instance.sdk.config.minVersion >= Version("3.118.0"))
        }
    }

    // Offers biometric login for an account that is not remembered yet, otherwise continues the login flow.
    private fun completeLogin() {
        // isRemembered is three-valued: null means this login never answered the biometric offer,
        // while true and false are set by enableBiometricLogin and loginWithoutSaving. Only null,
        // plus a non-empty password, support and a non-demo account, leads to the offer.
        if (SettingsHolder.instance.isRemembered(ApiAccess.instance.account.login) == null
            && ApiAccess.instance.account.password.isNotEmpty()
            && SettingsHolder.instance.isBiometricSupported
            && !ApiAccess.instance.account.isDemo) {
            view?.offerBiometric()
            // Cleared once the offer is shown, as in the other paths that settle the offer.
            SettingsHolder.instance.biometricOfferPending = false
        } else {
            loginManager.continueLogin()
        }
    }


    private fun toggleLoginForm() {
        if (expanded)
            view?.openRegister()
        else
            view?.openForgotPassword()
    }

    private fun toggleSignInButton() {
        if (signInViewState)
            view?.openMainScreen()
        else
            view?.finishLogin()
    }

    fun enableBiometricLogin(password: String) {
        val username = ApiAccess.instance.account.login
        SettingsHolder.instance.biometricOfferPending = false
        SettingsHolder.instance.savedPassword = password
        SettingsHolder.instance.setRemembered(username, true)
        loginManager.continueLogin()
    }

    fun loginWithoutSaving() {
        val username = ApiAccess.instance.account.login
        SettingsHolder.instance.biometricOfferPending = false
        // Storing false rather than leaving null keeps completeLogin from offering biometrics to
        // this login again.
        SettingsHolder.instance.setRemembered(username, false)
        loginManager.continueLogin()
    }

    fun clearAutoLoginFlag() {
        SettingsHolder.instance.rememberLogin = false
    }

    fun loginWithStoredCredentials() {
        val username = SettingsHolder.instance.savedUsername
        val password = SettingsHolder.instance.savedPassword
        loginSource = LoginSource.BY_LOGIN
        loginManager.signIn(username, password, null, getAuthType(), { updateBiometricPrompt(false) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    fun loginWithAuthType() {
        loginSource = LoginSource.BY_LOGIN
        loginManager.signIn(null, null, authType = getAuthType(), onError = { updateBiometricPrompt(false) }, onSuccess = { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    fun promptUnlockIfNeeded() {
        val username = SettingsHolder.instance.savedUsername
        // Only an explicit true counts; null and false never trigger the unlock prompt.
        if (SettingsHolder.instance.isRemembered(username) == true && SettingsHolder.instance.isBiometricEnabled) {
            showPromptIfNeeded()
            SettingsHolder.instance.biometricOfferPending = false
        }
    }

    fun handleDeepLink(uri: Uri?) {
        if (uri == null)
            return

        val token = uri.queryParam("token")
        if (token != null) {
            val type = uri.queryParam("type")
            val connection = if (type != null)
                // The type parameter is matched case-insensitively as a substring of connection
                // names, and the first hit wins. A missing type or no match falls back to the last
                // connection, and last() throws if allConnections is empty.
                SettingsHolder.instance.allConnections.firstOrNull { it.name?.contains(type, true) == true } ?: SettingsHolder.instance.allConnections.last()
            else
                SettingsHolder.instance.allConnections.last()

            val auth = uri.queryParam("authConst")
            val authType = if (auth != null)
                // A missing or non-numeric authConst, such as "abc", gives Broker.NONE.
                auth.toIntOrNull()?.let { Broker.fromCode(it) } ?: Broker.NONE
            else
                Broker.NONE
            // The connection is switched before signIn so the token login goes to the chosen
            // server. selectConnection resets the session only when the connection actually
            // changes.
            selectConnection(connection)
            loginSource = LoginSource.BY_TOKEN
            loginManager.signIn(token = token, authType = authType, onError = { updateBiometricPrompt(false) }, onSuccess = { completeLogin() }) { show -> updateBiometricPrompt(show) }
        }
    }

    // Hidden service commands entered as text.
    fun handleDebugCommand(text: String) {
        when {
            // Only the first matching branch runs. The connections command also needs the resource
            // flag. System logs are always reachable but limited to INFO and ERROR, while the full
            // log needs logsEnabled.
            text.contains("*connections#") && context.resources.getBoolean(R.bool.show_change_connections) -> {
                text.replace("*connections#", "")
                ViewStack.instance.createChangeConnections {
                    onConnectionPicked { selectConnection(it) }
                }
            }
            text.contains("*systemlogs#")  -> {
                router.showLogs(listOf(LogLevel.INFO, LogLevel.ERROR))
            }
            text.contains("*logs#") && SettingsHolder.instance.logsEnabled -> {
                router.showLogs()
            }
        }
    }

    fun handleSignInAction() {
        when (ApiAccess.instance.sdk.config.loginAction) {
            LoginAction.OPEN_URL -> {
                val url = ApiAccess.instance.sdk.config.url
                if (url != null)
                    context.openUrl(url)
            }
            LoginAction.OPEN_SCREEN -> {
                router.openScreen()
            }
            else -> {}
        }
    }

    private fun onSessionEvent(sessionEvent: SessionEvent) {
        when (sessionEvent.type) {
            // A branding change can alter connections and config, so both selector and screen are
            // rebuilt.
            EventType.BRANDING_UPDATED -> {
                updateConnectionSelector()
                refreshView()
            }
            else -> {}
        }
    }

    fun showBiometricChangedAlert() {
        ViewStack.instance.createAlert {
            message { StringResources.instance.getString(R.string.biometric_security_change) }
        }
        refreshView()
    }

    fun showBiometricLogin() {
        loginManager.biometricLogin(getAuthType(), { updateBiometricPrompt(false) }, { completeLogin() }) { show -> updateBiometricPrompt(show) }
    }

    private fun refreshView() {
        val username = SettingsHolder.instance.savedUsername
        // Null (never asked) and false (declined) both mean no biometric unlock.
        val biometricUnlockRequired = SettingsHolder.instance.isRemembered(username) == true
        view?.setBiometricEnabled(ApiAccess.instance.sdk.config.loginAction != LoginAction.HIDE)
        showActionLinks()
        showPrompts()
        val primaryServer = ApiAccess.instance.sdk.config.primaryServer
        view?.showPrimaryLink(primaryServer.label(StringResources.instance.getString(R.string.sign_in_url_button)), primaryServer.address.orDefault())
        val secondaryServer = ApiAccess.instance.sdk.config.secondaryServer
        view?.showUserNameError(secondaryServer.label(), secondaryServer.address.orDefault())
        updateLoginOptions(biometricPrompt)
        view?.setButtonEnabled(biometricUnlockRequired)
        // Progress shows only when the config allows remembering and the account is not already
        // biometric-locked.
        view?.setProgressVisible(ApiAccess.instance.sdk.config.rememberAllowed && !biometricUnlockRequired)
        updateBiometricLoginVisibility()
        toggleLoginForm()
        toggleSignInButton()
    }

    fun setPrimaryText() {
        val primary = ApiAccess.instance.sdk.config.primaryServer
        view?.showMessage(primary.address ?: "")
    }

    fun setSecondaryText() {
        val secondary = ApiAccess.instance.sdk.config.secondaryServer
        view?.showMessage(secondary.address ?: "")
    }

    fun showPromptIfNeeded() {
        val username = SettingsHolder.instance.savedUsername
        val password = SettingsHolder.instance.savedPassword
        val biometricUnlockRequired = SettingsHolder.instance.isRemembered(username) == true
        // A remembered login with no saved password has nothing to unlock, so no prompt.
        if (biometricUnlockRequired && password.isNotEmpty()) {
            view?.showBiometricEnabled()
        }
    }

    fun refreshLoginPrompt() {
        view?.setUserName(SettingsHolder.instance.savedUsername)
        // != true treats never-asked and declined alike. Their saved password is prefilled only if
        // one exists; biometric accounts get cleared fields.
        if (SettingsHolder.instance.isRememberMe && SettingsHolder.instance.isRemembered(SettingsHolder.instance.savedUsername) != true) {
            val password = SettingsHolder.instance.savedPassword
            if (password.isNotEmpty())
                view?.showPasswordError(password, true)
            else
                view?.showPasswordError(password, false)
        } else {
            view?.clearFields()
        }
    }

    fun consumePendingLogin() {
        // One-shot: autoLogin is dropped on first use, so later calls do nothing even while
        // remember-me stays on.
        if (autoLogin && SettingsHolder.instance.isRememberMe) {
            autoLogin = false
            SettingsHolder.instance.clearPendingLogin()
            view?.showPasswordError("", SettingsHolder.instance.isRememberMe)
        }
    }

    fun showActionLinks() {
        val links = ArrayList<Link>()
        val connection = SettingsHolder.instance.currentConnection
        // The link callbacks are held by the view, so they reach the presenter through a weak
        // reference and become no-ops once it is gone.
        val weakSelf = weak(this)
        if (!connection.host.isNullOrEmpty() && !connection.ip.isNullOrEmpty())
            links += Link(R.id.id_explore_now, StringResources.instance.getString(R.string.Explore_the_app_txt)) { weakSelf.get()?.showBiometricLogin() }
        if (getAuthType() == Broker.VELOCITY && ApiAccess.instance.sdk.config.minVersion >= Version("3.118.0"))
            links += Link(R.id.id_velocity_logout, StringResources.instance.getString(R.string.velocity_logout)) { weakSelf.get()?.router?.logoutVelocity() }
        view?.showActionLinks(links)
    }

    fun showConnectionChooser() {
        // The biometric prompt is hidden before the chooser opens. A pick routes through
        // selectConnection, so re-picking the current one does nothing.
        updateBiometricPrompt(false)
        ViewStack.instance.createChoiceItem<ServerConnection> {
            itemDefault { SettingsHolder.instance.currentConnection }
            itemsTitle { SettingsHolder.instance.connections.map { it.name ?: "" } }
            itemsValue { SettingsHolder.instance.connections }
            onPicked { selectConnection(it) }
        }
    }

    fun showAppInfo() {
        val serverUrl = SettingsHolder.instance.serverInfo.url
        val isSsl = SettingsHolder.instance.serverInfo.isSsl
        val info = "App version: 3.118.0 \n\n" +
                "Version build: 3618 \n\n" +
                "Date of build: ${Date(1754505619790L).formatDate(DateStyle.SHORT)} \n\n" +
                "ServerURL: $serverUrl \n\n" +
                "Server is SSL: $isSsl"
        ViewStack.instance.createAlert {
            message { info }
        }
    }

    fun dispose() {
        disposables.b()
    }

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

    fun updateBiometricLoginVisibility() {
        view?.setPasswordVisible(ApiAccess.instance.sdk.config.passwordVisibleAllowed && !autoLogin)
    }

    fun showPrompts() {
        val prompts = ArrayList<Prompt>()
        val prompt = ApiAccess.instance.sdk.config.loginPrompt
        // Null or blank config text gives an empty list. It is still sent, so an earlier prompt is
        // replaced.
        if (!prompt.isNullOrBlank()) {
            prompts += Prompt(R.id.id_login_prompt_text, prompt)
        }
        view?.showAccounts(prompts)
    }
}
