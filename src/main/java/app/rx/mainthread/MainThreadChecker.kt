/*
 * Guards observables that must subscribe on the Android main thread. Called from any other thread,
 * it completes the observer's protocol with an inert disposable and an IllegalStateException
 * naming the current thread, then returns false.
 */
package app.rx.mainthread

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.core.Observer as RxObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions as InternalFunctions

object MainThreadChecker {
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun checkMainThread(observer: RxObserver<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // onSubscribe must reach the observer before onError.
            observer.onSubscribe(Disposable.fromRunnable(InternalFunctions.EMPTY_RUNNABLE))
            observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
            return false
        }
        return true
    }
}
