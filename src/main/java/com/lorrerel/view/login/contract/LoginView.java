package com.lorrerel.view.login.contract;

import com.lorrerel.architecturalpattern.mvp.BaseView;

import java.util.List;

/**
 * Login screen contract. The prompts, links and loading calls take types nested in
 * LoginPresenter, so changing those types touches every implementation of this view.
 */
public interface LoginView extends BaseView {

    void showPrimaryLink(String text, boolean value);

    void showPasswordError(String text, boolean value);

    void showUserNameError(String text, boolean value);

    void setPasswordVisible(boolean value);

    void setProgressVisible(boolean value);

    void setButtonEnabled(boolean value);

    void setBiometricEnabled(boolean value);

    void setRememberMe(boolean isRememberMeOn);

    void showAccounts(List<LoginPresenter.Prompt> data);

    void showActionLinks(List<LoginPresenter.Link> data);

    void setLoading(LoginPresenter.LoginSource src);

    void setUserName(String username);

    void setBiometricOptionVisible(boolean visible);

    void showErrorDialog(String text);

    void openRegister();

    void openForgotPassword();

    void openMainScreen();

    void finishLogin();

    void clearFields();

    void showBiometricEnabled();

    void offerBiometric();

    void showMessage(String text);

    void showLoginError(String text);

    void showFieldErrors(boolean loginEmpty, boolean passwordEmpty);


}
