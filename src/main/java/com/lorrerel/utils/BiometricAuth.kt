/*
 * Shows the system biometric prompt, configured through a Prompt builder lambda, and maps its
 * outcome to three callbacks. showAuthBiometric runs the lambda to fill a Prompt, builds the
 * prompt info from it, and starts authentication on the fragment's main executor.
 */
package com.lorrerel.utils

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The device's biometric check (androidx.biometric), described by a small builder. */
object BiometricAuth {

    /**
     * Its constructor is internal, so callers get a Prompt only inside showAuthBiometric's init
     * block; the default callbacks do nothing and no description is shown.
     */
    class Prompt internal constructor() {
        internal var title: () -> String = { "" }
        internal var description: (() -> String)? = null
        internal var onSuccess: () -> Unit = {}
        internal var onCancel: () -> Unit = {}
        internal var onError: () -> Unit = {}

        fun title(block: () -> String) { title = block }
        fun description(block: () -> String) { description = block }
        fun onSuccess(block: () -> Unit) { onSuccess = block }
        fun onCancel(block: () -> Unit) { onCancel = block }
        fun onError(block: () -> Unit) { onError = block }
    }

    /** Shows the system biometric prompt over [fragment]; the user's answer goes to the callbacks. */
    fun showAuthBiometric(fragment: Fragment, init: Prompt.() -> Unit) {
        // init runs before anything is built, so the title and description lambdas are read once,
        // when the prompt appears.
        val prompt = Prompt().apply(init)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // A rejected fingerprint or face goes to onAuthenticationFailed, which is left to the
            // base class: the system prompt stays up for another try, and only final outcomes
            // reach the callbacks.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = prompt.onSuccess()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // The negative button, the user's dismissal and a system cancel all count as a
                // cancel; lockout, missing hardware and any other code go to onError.
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                    errorCode == BiometricPrompt.ERROR_CANCELED) prompt.onCancel() else prompt.onError()
            }
        }
        // The builder requires a non-empty title and, when device credentials are not allowed, a
        // negative button text, so every Prompt must set a title.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(prompt.title())
            .setDescription(prompt.description?.invoke())
            .setNegativeButtonText(fragment.getString(android.R.string.cancel))
            .build()
        // Callbacks run on the main thread through the main executor, so they may update views.
        BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()), callback).authenticate(info)
    }
}
