/*
 * Emits Unit for each click on a View until the subscription is disposed, and fails the
 * subscription when called off the main thread. The disposable is also the click listener, and
 * disposing it clears the view's listener.
 */
package app.rx.view

import android.view.View
import app.disposable.DisposableTask
import app.rx.mainthread.MainThreadChecker.checkMainThread
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.core.Observer as RxObserver

class ViewClickObservable(val view: View) :
    RxObservable<Unit>() {
    override fun subscribeActual(observer: RxObserver<in Unit>) {
        if (!checkMainThread(observer)) return

        val clickDisposable = ClickDisposable(view, observer)
        // The observer gets the disposable before the listener is set, so it can dispose before
        // any click is delivered.
        observer.onSubscribe(clickDisposable)
        // This replaces any click listener set earlier on the view.
        view.setOnClickListener(clickDisposable)
    }

    class ClickDisposable(
        val view: View,
        val observer: RxObserver<in Unit>
    ) : DisposableTask(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
