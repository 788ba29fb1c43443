/*
 * Emits the text of an EditText. The current text is supplied through initialValue when
 * subscribing, and then the CharSequence from each onTextChanged is emitted while the subscription
 * is not disposed. Disposing removes only this subscription's watcher, so other watchers on the
 * view stay attached.
 */
package app.rx.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.disposable.DisposableTask
import com.jakewharton.rxbinding4.InitialValueObservable as ValueObservable
import io.reactivex.rxjava3.core.Observer as RxObserver

class TextChangeObservable(view: EditText) :
    ValueObservable<CharSequence>() {
    /**
     * The view is held as a TextView, but the constructor only accepts an EditText.
     */
    val view: TextView = view

    override fun subscribeListener(observer: RxObserver<in CharSequence>) {
        val textDisposable = TextChangeDisposable(view, observer)
        observer.onSubscribe(textDisposable)
        // The watcher is added after onSubscribe, so the observer already holds the disposable
        // when the first change arrives.
        view.addTextChangedListener(textDisposable)
    }

    override val initialValue: CharSequence get() = view.text

    class TextChangeDisposable(
        val view: TextView, val observer: RxObserver<in CharSequence>
    ) : DisposableTask(), TextWatcher {
        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        /**
         * TextWatcher requires this callback, but only onTextChanged emits.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isDisposed) {
                observer.onNext(s)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
