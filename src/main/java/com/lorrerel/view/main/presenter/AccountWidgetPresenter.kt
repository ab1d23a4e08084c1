/*
 * Hides MainActivity's account widget when a view attaches and shows it again on detach, reading
 * the activity from the view each time.
 */
package com.lorrerel.view.main.presenter

import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.view.main.MainActivity

/** Hides the main screen's account widget while its view (the overview) is attached. */
class AccountWidgetPresenter :
    BasePresenter<AccountWidgetView>() {

    override fun attachView(view: AccountWidgetView) {
        super.attachView(view)
        initActivityLayout()
    }

    override fun detachView() {
        // Runs before super.detachView, mirroring attach, which hides the widget after
        // super.attachView.
        resetActivityLayout()
        super.detachView()
    }

    /**
     * Reverses the hide done on attach, showing the widget again.
     */
    private fun resetActivityLayout() {
        val activity = view?.activity as MainActivity
        activity.showAccountWidget()
    }

    /**
     * Throws unless view is set and its activity is a MainActivity.
     */
    private fun initActivityLayout() {
        val activity = view?.activity as MainActivity
        activity.hideAccountWidget()
    }

}
