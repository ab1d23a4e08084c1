/*
 * A BaseView that exposes its host FragmentActivity, which AccountWidgetPresenter casts to
 * MainActivity to hide and show the account widget.
 */
package com.lorrerel.view.main.presenter;

import androidx.fragment.app.FragmentActivity;

import com.lorrerel.architecturalpattern.mvp.BaseView;

/**
 * The main screen while it shows the overview: while it is attached the account widget is hidden.
 */
public interface AccountWidgetView extends BaseView {
    FragmentActivity getActivity();
}
