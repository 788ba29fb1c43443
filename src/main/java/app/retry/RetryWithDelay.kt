/*
 * Maps each incoming error either to a millisecond timer on the computation scheduler, which
 * signals a retry when it fires, or to an error observable that ends retrying. The counter is a
 * shared mutable reference, so the count carries over between calls and between holders of the
 * same reference.
 */
package app.retry

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableTimer
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.pow
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Para cada error decide si reintentar tras un retardo (fijo o exponencial)
 * o propagar el error al agotar los reintentos.
 */
class RetryWithDelay(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val exponential: Boolean,
    private val delayMillis: Int
) : Function<Any, Observable<*>> {

    override fun apply(error: Any): Observable<*> {
        val throwable = error as Throwable
        // The count goes up before the comparison, so with maxRetries 3 only the first two errors
        // get a timer.
        retryCount.element++

        return if (retryCount.element < maxRetries) {
            // With 1000 ms exponential, the first retry waits 2000 ms and the second waits 4000
            // ms.
            val delayTime = if (exponential) {
                (delayMillis * 2.0f.pow(retryCount.element.toFloat())).toLong()
            } else {
                delayMillis.toLong()
            }

            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.computation()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // A negative delay is clamped to zero.
            ObservableTimer(max(delayTime, 0L), unit, scheduler)
        } else {
            // This passes on the original throwable once the retries run out.
            Observable.error<Any>(throwable)
        }
    }
}
