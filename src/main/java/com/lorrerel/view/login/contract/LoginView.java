package com.lorrerel.view.login.contract;

import com.lorrerel.architecturalpattern.mvp.BaseView;

import java.util.List;

/**
 * Login screen contract. The accounts, options and status calls take types nested in
 * LoginPresenter, so changing those types touches every implementation of this view.
 */
public interface LoginView extends BaseView {

    void showEmailError(String text, boolean value);

    void showPasswordError(String text, boolean value);

    void showUserNameError(String text, boolean value);

    void setPasswordVisible(boolean value);

    void setProgressVisible(boolean value);

    void setButtonEnabled(boolean value);

    void setBiometricEnabled(boolean value);

    void setRememberMe(boolean isRememberMeOn);

    void showAccounts(List<LoginPresenter.PromptItem> data);

    void showOptions(List<LoginPresenter.ActionLink> data);

    void showStatus(LoginPresenter.LoginSource src);

    void setUserName(String username);

    void setLoading(boolean loading);

    void showErrorDialog(String text);

    void openRegister();

    void openForgotPassword();

    void openMainScreen();

    void finishLogin();

    void hideKeyboard();

    void clearFields();

    void requestFocus();

    void showMessage(String text);


}
