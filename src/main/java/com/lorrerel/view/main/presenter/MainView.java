package com.lorrerel.view.main.presenter;

import androidx.fragment.app.FragmentActivity;

import com.lorrerel.architecturalpattern.mvp.BaseView;

/**
 * The main (overview) view of the main screen: while it is attached the account widget is hidden.
 */
public interface MainView extends BaseView {
    FragmentActivity getActivity();
}
