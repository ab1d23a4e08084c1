/*
 * Implements the login screen's view side: it shows whatever the presenter asks for and passes
 * user input back to it. The presenter is resolved lazily from `scope`. onViewCreated wires the
 * listeners, starts the presenter and finally hands the host activity's intent data over as a deep
 * link. The presenter then calls back through the LoginView methods to switch between the loading
 * and form states, fill or clear fields, show errors and biometric prompts, and rebuild the prompt
 * and action-link rows. The login and password inputs get end padding equal to the widths of the
 * buttons drawn over their ends, and this waits for a layout pass when sizes are not yet known.
 */
package com.lorrerel.view.login.contract

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.lorrerel.utils.extension.isLaidOut
import androidx.core.view.updateLayoutParams
import com.lorrerel.architecturalpattern.mvp.BaseFragment
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.binding.LoginBinding
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.BiometricAuth
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.extension.clearError
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.drawable
import com.lorrerel.utils.extension.endPadding
import com.lorrerel.utils.extension.hide
import com.lorrerel.utils.extension.hideKeyboard
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.openUrl
import com.lorrerel.utils.extension.show
import com.lorrerel.utils.extension.showKeyboard
import com.lorrerel.utils.extension.startPadding
import com.lorrerel.utils.extension.underline
import com.lorrerel.view.customViews.ButtonBackgrounds
import com.lorrerel.view.login.LoginActivity

class LoginFragment : BaseFragment<LoginPresenter>(R.layout.fragment_sign_in), LoginView {

    /**
     * Counts logo taps since the hidden action last fired. It is a fragment field, so it survives
     * view recreation while the same fragment instance lives.
     */
    private var clickCount = 0

    /**
     * Binding.
     */
    private val binding by viewBinding(LoginBinding::bind)

    /**
     * Resolved once, on first access, from `scope` with no qualifier or parameters; every later
     * call reuses that instance.
     */
    override val presenter: LoginPresenter by lazy { scope.get(LoginPresenter::class, null, null) }

    /**
     * Shows exactly one indicator per source. BY_LOGIN shows progressBar; BY_TOKEN shows
     * activityIndicator and hides loginField. For any source, both login buttons and the explore
     * container are hidden. The view check skips the update when the fragment currently has no
     * view, for example when a presenter callback arrives after onDestroyView.
     */
    override fun setLoading(connectType: LoginPresenter.LoginSource) {
        if (view != null) {
            binding.apply {
                progressBar.visibility =
                    if (connectType == LoginPresenter.LoginSource.BY_LOGIN) View.VISIBLE else View.GONE
                activityIndicator.visibility =
                    if (connectType == LoginPresenter.LoginSource.BY_TOKEN) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the field's space, so the layout does not
                // collapse while a token login runs.
                loginWidgets.loginField.visibility =
                    if (connectType == LoginPresenter.LoginSource.BY_TOKEN) View.INVISIBLE else View.VISIBLE
                containerExploreNow?.visibility = View.GONE
                btnLogIn.visibility = View.GONE
                btnLogInAdditional.visibility = View.GONE
            }
        }
    }

    override fun setUserName(value: String) {
        binding.loginWidgets?.edLogin?.setText(value)
    }

    /**
     * The show-password button's width counts toward the password field's end padding, so the
     * padding must be recomputed whenever its visibility changes.
     */
    override fun setPasswordVisible(visible: Boolean) {
        binding.loginWidgets.btnShowPassword.visibility =
            if (visible) View.VISIBLE else View.GONE
        updatePasswordInputPadding()
    }

    override fun setBiometricLoginVisible(visible: Boolean) {
        binding.loginWidgets?.buttonsContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun handleIntent(intent: Intent) {
        // The delivered intent's data is read and then cleared.
        handleIntentData(intent)
    }

    override fun applyButtonBackgrounds() {
        binding.btnLogIn.background = ButtonBackgrounds.create(getAccentColor())
        binding.btnLogInAdditional.background = ButtonBackgrounds.create(getAccentColor())
    }

    /**
     * Strings are reloaded from the current context. The presenter is then asked to show prompts,
     * so the prompt rows are rebuilt after the texts change.
     */
    override fun applyTexts() {
        binding.loginWidgets?.btnForgot?.text = getCurrentContext().getString(R.string.forgot_btn)
        binding.btnLogIn.text = getCurrentContext().getString(R.string.log_in_btn)
        binding.btnLogInAdditional.text = getCurrentContext().getString(R.string.log_in_additional_btn)
        binding.loginWidgets?.savePassword?.text = getCurrentContext().getString(R.string.save_password_tv)
        binding.loginWidgets?.edLogin?.setHint(getCurrentContext().getString(R.string.login_tv))
        binding.loginWidgets?.edPassword?.setHint(getCurrentContext().getString(R.string.password_tv))
        binding.loginWidgets?.biometricUse?.text = getCurrentContext().getString(R.string.biometric_use)
        presenter.showPrompts()
    }

    override fun showConnectionName(value: String) {
        binding.loginWidgets?.errorMessage?.text = value
    }

    /**
     * Restarts the presenter with back navigation flagged as allowed, whatever value the fragment
     * arguments held.
     */
    override fun resetState() {
        presenter.start(true)
    }

    /**
     * The presenter is disposed before super.onDestroyView, while the view still exists.
     */
    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle and a missing key both give false.
        val isBackNavigationAllowed = arguments?.getBoolean(BUNDLE_KEY_BACK, false) ?: false
        binding.loginWidgets.caInfo.text = StringResources.instance.getString(R.string.cf_certificate_ca_info)

        binding.loginWidgets.btnShowLogin.visibility =
            if (requireContext().resources.getBoolean(R.bool.show_sign_in_show_login)) View.VISIBLE else View.GONE

        // Runs after btnShowLogin's visibility is set, because that button's width is what the
        // login padding is computed from.
        updateLoginPadding()

        binding.loginWidgets.edPassword.editText().showKeyboard()
        // Each time the password field gains focus, the presenter may act on a login it has been
        // holding.
        binding.loginWidgets.edPassword.editText().setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.consumePendingLogin()
            }
        }

        binding.loginWidgets.edLogin.editText().clearError()
        binding.loginWidgets.edPassword.editText().clearError()
        // Every edit of the password re-evaluates whether biometric login is offered.
        binding.loginWidgets.edPassword.editText().onTextChanged {
            presenter.updateBiometricLoginVisibility()
        }
        setupInputListener()
        // Order matters: visibility first, then start, then the prompt refresh, all with the same
        // back-navigation flag.
        presenter.setVisibility(isBackNavigationAllowed)
        presenter.start(isBackNavigationAllowed)
        presenter.refreshLoginPrompt()

        // The login is read at tap time, and that value is reused if the user later chooses to
        // delete the certificate. The failure callback is empty, so nothing is shown when no info
        // is returned.
        binding.loginWidgets.caInfo.setOnClickListener {
            val login = binding.loginWidgets.edLogin.text
            ApiAccess.certificateStore.getCertificateInfo(login, { info ->
                ViewStack.instance.showSheet(true) {
                    it.setTitle { StringResources.instance.getString(R.string.cf_certificate_ca_info) }
                    it.setMessage { info }
                    // The sheet's positive button is labelled as delete and opens a confirmation;
                    // the negative button only closes the sheet.
                    it.setMessageAlignment { Gravity.RIGHT }
                    it.setPositiveButtonName { StringResources.instance.getString(R.string.dialog_delete) }
                    it.setNegativeButtonName { StringResources.instance.getString(R.string.dialog_ok) }
                    it.setOnPositive { showDropCertificateDialog(login) }
                }
            }, {})
        }
        // The login hint is saved on every attempt. The password is saved only when rememberMe is
        // checked; otherwise the auto-login flag is cleared. Missing fields fall back to "" so the
        // presenter always receives non-null strings.
        binding.btnLogIn.setOnClickListener {
            presenter.saveLoginHint(binding.loginWidgets?.edLogin?.text ?: "")
            if (binding.loginWidgets?.rememberMe?.isChecked == true) {
                presenter.savePassword(binding.loginWidgets?.edPassword?.text ?: "")
            } else {
                presenter.clearAutoLoginFlag()
            }
            presenter.login(
                binding.loginWidgets?.edLogin?.text ?: "",
                binding.loginWidgets?.edPassword?.text ?: ""
            )
        }
        binding.btnLogInAdditional.setOnClickListener { presenter.handleSignInAction() }
        // Password recovery receives whatever login text is currently entered, which may be empty.
        binding.loginWidgets?.btnForgot?.setOnClickListener { presenter.recoverPassword(binding.loginWidgets.edLogin.text) }
        binding.btnLink1.underline()
        binding.btnLink1.setOnClickListener { presenter.setPrimaryText() }
        binding.btnLink2.underline()
        binding.btnLink2.setOnClickListener { presenter.setSecondaryText() }
        binding.loginWidgets?.guidelineCenter?.setOnClickListener { presenter.showConnectionChooser() }
        // Both the container and the biometricUse label empty the password field before the unlock
        // prompt, so a typed password is not kept alongside the biometric path.
        binding.loginWidgets?.container?.setOnClickListener {
            binding.loginWidgets?.edPassword?.setText("")
            presenter.promptUnlockIfNeeded()
        }
        binding.loginWidgets?.biometricUse?.setOnClickListener {
            binding.loginWidgets?.edPassword?.setText("")
            presenter.promptUnlockIfNeeded()
        }
        binding.loginWidgets.btnShowPassword.setOnClickListener { presenter.toggleLoginFormState() }
        binding.loginWidgets.btnShowLogin.setOnClickListener { presenter.toggleSignInState() }
        setupLogoClicks()
        presenter.showPromptIfNeeded()

        // Runs last, so the deep link reaches a presenter that has already started. The host must
        // be a LoginActivity; any other host fails the cast.
        handleIntentData((requireActivity() as LoginActivity).intent)
    }

    /**
     * The forgot button's width is part of the password field's end padding, so the padding is
     * recomputed here too.
     */
    override fun setForgotVisible(value: Boolean) {
        binding.loginWidgets?.btnForgot?.visibility = if (value) View.VISIBLE else View.GONE
        updatePasswordInputPadding()
    }

    override fun setConnectionChooserVisible(value: Boolean) {
        binding.loginWidgets?.guidelineCenter?.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setBiometricOptionVisible(visible: Boolean) {
        binding.loginWidgets?.container?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * On each login edit, caInfo visibility follows the certificate store for the text as typed,
     * and the same text goes to the presenter as a possible debug command.
     */
    private fun setupInputListener() {
        binding.loginWidgets?.edLogin?.inputTextField?.onTextChanged {
            // The certificate info is offered only for logins with a stored certificate.
            binding.loginWidgets?.caInfo?.visibility =
                if (ApiAccess.certificateStore.hasCertificate(it)) View.VISIBLE else View.GONE
            presenter.handleDebugCommand(it)
        }
    }

    private fun setupLogoClicks() {
        // A hidden action is triggered after repeated taps on the logo.
        binding.logoView.setOnClickListener {
            // Taps 1 through 15 raise the count from 0 to 15. The 16th tap sees 15, resets the
            // count and fires the action, so each trigger takes 16 taps.
            if (clickCount == 15) {
                clickCount = 0
                presenter.showAppInfo()
            } else {
                clickCount++
            }
        }
    }

    /**
     * Each show/hide pair also moves the keyboard with it: hiding a button hides the keyboard for
     * its field, and showing one brings the keyboard up for that field.
     */
    override fun hidePasswordButton() {
        binding.loginWidgets.edPassword.editText().hideKeyboard()
        binding.loginWidgets.btnShowPassword.hide()
    }

    override fun showPasswordButton() {
        binding.loginWidgets.edPassword.editText().showKeyboard()
        binding.loginWidgets.btnShowPassword.show()
    }

    override fun hideLoginButton() {
        binding.loginWidgets.edLogin.editText().hideKeyboard()
        binding.loginWidgets.btnShowLogin.hide()
    }

    override fun showLoginButton() {
        binding.loginWidgets.edLogin.editText().showKeyboard()
        binding.loginWidgets.btnShowLogin.show()
    }

    /**
     * Clears only the password and the rememberMe box; the login text is kept.
     */
    override fun clearFields() {
        binding.loginWidgets?.edPassword?.setText("")
        binding.loginWidgets?.rememberMe?.isChecked = false
    }

    /**
     * Reverses setLoading: both indicators are hidden and the field, explore container and main
     * button are shown. `value` controls only the additional login button.
     */
    override fun showForm(value: Boolean) {
        if (view != null) {
            binding.apply {
                progressBar.visibility = View.GONE
                activityIndicator.visibility = View.GONE
                loginWidgets.loginField.visibility = View.VISIBLE
                loginWidgets.loginField.visibility = View.VISIBLE
                containerExploreNow?.visibility = View.VISIBLE
                btnLogIn.visibility = View.VISIBLE
                btnLogInAdditional.visibility = if (value) View.VISIBLE else View.GONE
            }
        }
    }

    override fun fillPassword(password: String, rememberMe: Boolean) {
        binding.loginWidgets?.edPassword?.setText(password)
        binding.loginWidgets?.rememberMe?.isChecked = rememberMe
    }

    /**
     * The text is always updated, but group 1 is shown only when isError is true. The divider
     * layout is then recomputed from both groups.
     */
    override fun showPrimaryLink(email: String, isError: Boolean) {
        binding.btnLink1.text = email
        binding.groupLink1.visibility = if (isError) View.VISIBLE else View.GONE
        updateLinkDividers()
    }

    override fun showSecondaryLink(text: String, visible: Boolean) {
        binding.btnLink2.text = text
        binding.groupLink2.visibility = if (visible) View.VISIBLE else View.GONE
        updateLinkDividers()
    }

    /**
     * Success logs in with the stored credentials and cancel logs in without saving. No error
     * handler is set here, unlike offerBiometric.
     */
    override fun showBiometricEnabled() {
        BiometricAuth.showAuthBiometric(this) {
            title { StringResources.instance.getString(R.string.biometric_sign_in) }
            onSuccess { presenter.loginWithStoredCredentials() }
            onCancel { presenter.loginWithoutSaving() }
        }
    }

    override fun showLoginError(text: String) {
        binding.loginWidgets.edPassword.editText().error = text
    }

    /**
     * Each field's error is set or cleared independently; assigning null removes an earlier error.
     */
    override fun showFieldErrors(loginEmpty: Boolean, passwordEmpty: Boolean) {
        binding.loginWidgets.edLogin.editText().error = if (loginEmpty) getString(R.string.login_error_empty_login) else null
        binding.loginWidgets.edPassword.editText().error = if (passwordEmpty) getString(R.string.login_error_empty_password) else null
    }

    override fun openLink(url: String) {
        requireActivity().openUrl(url)
    }

    /**
     * Success passes the password currently in the field to enableBiometricLogin. Cancel and error
     * both continue the login without saving.
     */
    override fun offerBiometric() {
        BiometricAuth.showAuthBiometric(this) {
            title { StringResources.instance.getString(R.string.biometric) }
            description { StringResources.instance.getString(R.string.biometric_use_on_next_login) }
            onSuccess { presenter.enableBiometricLogin(binding.loginWidgets?.edPassword?.text ?: "") }
            onCancel { presenter.loginWithoutSaving() }
            onError { presenter.loginWithoutSaving() }
        }
    }

    override fun showAccounts(accountNames: List<LoginPresenter.Prompt>) {
        // The container is emptied first, so repeated calls replace the rows rather than append to
        // them. An empty list leaves the container hidden.
        binding.promptContainer.removeAllViews()
        binding.promptContainer.visibility =
            if (accountNames.isNotEmpty()) View.VISIBLE else View.GONE
        val views = arrayListOf<TextView>()

        accountNames.forEach {
            val tv = TextView(context)
            tv.id = it.id
            tv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv.startPadding = 8.dpToPx().toInt()
            tv.endPadding = 8.dpToPx().toInt()
            tv.text = it.name
            tv.isAllCaps = false
            tv.setTextColor(requireContext().resolveColor(R.attr.color_white))
            // getDimension returns pixels and the textSize setter takes sp, so dividing by
            // scaledDensity converts back. A 14sp dimension at scaledDensity 2 gives 28px, and 28
            // / 2 = 14.
            tv.textSize = tv.resources.getDimension(R.dimen.login_fields_explore_now_text_size) / tv.resources.displayMetrics.scaledDensity
            tv.gravity = Gravity.CENTER
            tv.maxLines = 1
            tv.ellipsize = TextUtils.TruncateAt.END
            views.add(tv)
        }

        // The views are added in list order, so the prompts appear top to bottom as given.
        views.forEach {
            binding.promptContainer.addView(it)
        }
    }

    override fun showActionLinks(actions: List<LoginPresenter.Link>) {
        // Works like showAccounts: the row is cleared and rebuilt, it is hidden when the list is
        // empty, and each link runs its own onClick.
        binding.linkContainer.removeAllViews()
        binding.linkContainer.visibility =
            if (actions.isNotEmpty()) View.VISIBLE else View.GONE
        val views = arrayListOf<View>()

        actions.forEachIndexed { index, options ->
            val tv = TextView(context)
            tv.id = options.id
            tv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv.text = options.name
            tv.isAllCaps = false
            tv.setTextColor(requireContext().resolveColor(R.attr.color_default_blue))
            tv.textSize = tv.resources.getDimension(R.dimen.login_fields_explore_now_text_size) / tv.resources.displayMetrics.scaledDensity
            tv.underline()
            tv.gravity = Gravity.CENTER
            tv.background = requireContext().drawable(android.R.attr.selectableItemBackground)
            tv.setOnClickListener {
                options.onClick()
            }
            views.add(tv)

            // A separator follows each item but the last. Three actions give A, separator, B,
            // separator, C.
            if (index < actions.size - 1) {
                val separator = View(context)
                // A generated id keeps the separators from clashing with the action ids supplied
                // by the presenter.
                separator.id = View.generateViewId()

                separator.setBackgroundColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                        )
                )
                // The separator is a 1dp by 16dp white bar with 8dp on each side.
                val lp = LinearLayout.LayoutParams(1.dpToPx().toInt(), 16.dpToPx().toInt())
                lp.leftMargin = 8.dpToPx().toInt()
                lp.rightMargin = 8.dpToPx().toInt()
                separator.layoutParams = lp
                views.add(separator)
            }
        }
        views.forEach {
            binding.linkContainer.addView(it)
        }
    }

    /**
     * On confirmation, the stored certificate for that login is removed and caInfo is hidden at
     * once. The text listener only re-checks the store on the next edit.
     */
    private fun showDropCertificateDialog(login: String) {
        ViewStack.instance.showSheet(true) {
            it.setMessage { StringResources.instance.getString(R.string.cf_certificate_drop) }
            it.setOnPositive {
                ApiAccess.certificateStore.removeCertificate(login)
                binding.loginWidgets?.caInfo?.visibility = View.GONE
            }
        }
    }

    /**
     * A null intent passes a null uri to the presenter. The finally block clears the data even if
     * handleDeepLink throws.
     */
    private fun handleIntentData(intent: Intent?) {
        try {
            val uri = intent?.data
            presenter.handleDeepLink(uri)
        } finally {
            // The data is consumed so it is not handled again.
            intent?.data = null
        }
    }

    /**
     * The end padding is the sum of the measured widths of whichever of the show-password and
     * forgot buttons are visible, so typed text stops before them. For example, 48px plus 120px
     * gives 168px. Before layout, or while a layout is pending, measured widths may be stale, so
     * the same sum is computed on the root's next layout change instead.
     */
    private fun updatePasswordInputPadding() {
        val root = binding.root
        if (root.isLaidOut && !root.isLayoutRequested) {
            var endPadding = 0
            if (binding.loginWidgets.btnShowPassword.visibility == View.VISIBLE) {
                endPadding += binding.loginWidgets.btnShowPassword.measuredWidth
            }
            if (binding.loginWidgets.btnForgot.visibility == View.VISIBLE) {
                endPadding += binding.loginWidgets.btnForgot.measuredWidth
            }

            binding.loginWidgets.edPassword.editText().endPadding = endPadding
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first so it runs only once; each deferred call
                    // adds its own one-shot listener.
                    v.removeOnLayoutChangeListener(this)

                    var endPadding = 0
                    if (binding.loginWidgets.btnShowPassword.visibility == View.VISIBLE) {
                        endPadding += binding.loginWidgets.btnShowPassword.measuredWidth
                    }
                    if (binding.loginWidgets.btnForgot.visibility == View.VISIBLE) {
                        endPadding += binding.loginWidgets.btnForgot.measuredWidth
                    }

                    binding.loginWidgets.edPassword.editText().endPadding = endPadding
                }
            })
        }
    }

    /**
     * Same scheme as the password padding, but with only the show-login button's width.
     */
    private fun updateLoginPadding() {
        val root = binding.root
        if (root.isLaidOut && !root.isLayoutRequested) {
            var endPadding = 0
            if (binding.loginWidgets.btnShowLogin.visibility == View.VISIBLE) {
                endPadding += binding.loginWidgets.btnShowLogin.measuredWidth
            }

            binding.loginWidgets.edLogin.editText().endPadding = endPadding
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    var endPadding = 0
                    if (binding.loginWidgets.btnShowLogin.visibility == View.VISIBLE) {
                        endPadding += binding.loginWidgets.btnShowLogin.measuredWidth
                    }

                    binding.loginWidgets.edLogin.editText().endPadding = endPadding
                }
            })
        }
    }

    /**
     * Update link dividers in view.
     */
    private fun updateLinkDividers() {
        // brandingLink is shown when either link group is visible, and the divider only when both
        // are. With the divider, link 1 is biased fully right and link 2 fully left so they sit
        // against it; otherwise both are centered at 0.5.
        binding.apply {
            brandingLink.visibility = if (groupLink1.visibility == View.VISIBLE ||
                groupLink2.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            linkDivider.visibility = if (groupLink1.visibility == View.VISIBLE &&
                groupLink2.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            btnLink1.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = if (linkDivider.visibility == View.VISIBLE) 1f else 0.5f
            }

            btnLink2.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = if (linkDivider.visibility == View.VISIBLE) 0f else 0.5f
            }
        }
    }

    companion object {

        /**
         * Key under which newInstance stores the back-navigation flag and onViewCreated reads it
         * back.
         */
        private const val BUNDLE_KEY_BACK = "BUNDLE_KEY_BACK"

        /**
         * Creates new instance of [LoginFragment].
         */
        fun newInstance(isBackNavigationAllowed: Boolean = false): LoginFragment {
            // The flag goes into the arguments bundle, which the framework keeps across fragment
            // recreation; onViewCreated reads it from there.
            return LoginFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_BACK to isBackNavigationAllowed)
            }
        }
    }
}
