/*
 * Declares the operations a login screen must provide: filling the user name and password,
 * toggling the password, forgot, biometric, connection chooser, login and link controls, listing
 * account prompts and action links, and reporting errors. It holds no state and no default bodies.
 */
package com.lorrerel.view.login.contract;

import com.lorrerel.architecturalpattern.mvp.BaseView;

import java.util.List;

/**
 * Login screen contract. The prompts, links and loading calls take types nested in
 * LoginPresenter, so changing those types touches every implementation of this view.
 */
public interface LoginView extends BaseView {

    void showPrimaryLink(String text, boolean value);

    void fillPassword(String password, boolean rememberMe);

    void showSecondaryLink(String text, boolean visible);

    void setPasswordVisible(boolean value);

    void setForgotVisible(boolean value);

    void setBiometricLoginVisible(boolean visible);

    void showForm(boolean loginActionVisible);

    void setConnectionChooserVisible(boolean visible);

    void showAccounts(List<LoginPresenter.Prompt> data);

    void showActionLinks(List<LoginPresenter.Link> data);

    void setLoading(LoginPresenter.LoginSource src);

    void setUserName(String username);

    void setBiometricOptionVisible(boolean visible);

    void showConnectionName(String name);

    void hidePasswordButton();

    void showPasswordButton();

    void hideLoginButton();

    void showLoginButton();

    void clearFields();

    void showBiometricEnabled();

    void offerBiometric();

    void openLink(String url);

    void showLoginError(String text);

    /**
     * The two flags are separate, so the login field and the password field can both be marked in
     * the same call.
     */
    void showFieldErrors(boolean loginEmpty, boolean passwordEmpty);


}
