/*
 * The bus is an RxJava PublishSubject, so a posted event reaches only the listeners subscribed at
 * that moment and is never replayed.
 */
package com.lorrerel.core.events.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** The app's event bus: whatever is posted reaches every current listener of its type. */
object EventBusHolder {
    /**
     * toSerialized lets post be called from several threads at once.
     */
    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T : Any> listen(type: Class<T>): Observable<T> = bus.ofType(type)
}
