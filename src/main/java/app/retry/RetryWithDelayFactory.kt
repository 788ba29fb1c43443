/*
 * Flat-maps each error in a stream of errors through RetryWithDelay, which turns it into a retry
 * timer or a final error, with a fixed one-second base delay.
 */
package app.retry

import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Observable

/**
 * Convierte el flujo de errores en reintentos con retardo.
 */
class RetryWithDelayFactory(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val exponential: Boolean
) : Function<Any, Observable<*>> {

    private val delayMillis = 1000

    override fun apply(errors: Any): Observable<*> {
        // The cast throws ClassCastException if the argument is not an Observable.
        val errorStream = errors as Observable<*>
        return errorStream.flatMap(
            RetryWithDelay(
                retryCount,
                maxRetries,
                exponential,
                delayMillis
            )
        )
    }
}
