/*
 * Holds the view only between attachView and detachView; view is null otherwise, so callers must
 * check it.
 */
package com.lorrerel.architecturalpattern.mvp

/** A presenter that talks to its view only while the view is attached. */
abstract class BasePresenter<V> {
    var view: V? = null
        private set

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        view = null
    }
}
