/*
 * Emits the checked radio button id of a RadioGroup. The InitialValueObservable base supplies the
 * current checkedRadioButtonId, and the listener then emits later changes. Repeated ids are
 * dropped, and subscribing off the main thread fails through checkMainThread.
 */
package app.rx.widget

import android.widget.RadioGroup
import app.disposable.DisposableTask
import app.rx.mainthread.MainThreadChecker.checkMainThread
import com.jakewharton.rxbinding4.InitialValueObservable as ValueObservable
import io.reactivex.rxjava3.core.Observer as RxObserver

class RadioGroupCheckedObservable(val view: RadioGroup) : ValueObservable<Int>() {

    override fun subscribeListener(observer: RxObserver<in Int>) {
        if (!checkMainThread(observer)) return

        val checkedDisposable = CheckedChangeDisposable(view, observer)
        // Here the listener is installed before onSubscribe, so a change fired in between would
        // already be forwarded.
        view.setOnCheckedChangeListener(checkedDisposable)
        observer.onSubscribe(checkedDisposable)
    }

    /**
     * This is -1 when no button is checked.
     */
    override val initialValue: Int get() = view.checkedRadioButtonId

    class CheckedChangeDisposable(
        val view: RadioGroup,
        val observer: RxObserver<in Int>
    ) : DisposableTask(), RadioGroup.OnCheckedChangeListener {

        /**
         * Starting at -1, the same value RadioGroup uses for "nothing checked", means a first
         * callback reporting a cleared selection is not emitted.
         */
        var lastValue = -1
        override fun onDispose() {
            view.setOnCheckedChangeListener(null)
        }
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            if (!isDisposed) {
                // For example, callbacks with ids 5, 5 and 7 emit only 5 and 7.
                if (checkedId == lastValue) {
                    return
                }
                lastValue = checkedId
                observer.onNext(checkedId)
            }
        }
    }
}
