package app.retry

import functions.Function
import kotlin.jvm.internal.Ref
import reactive.Observable

/**
 * Convierte el flujo de errores en reintentos con retardo.
 */
class RetryWithDelayFactory(
    private val retryCount: Ref.IntRef,
    private val maxRetries: Int,
    private val exponential: Boolean
) : Function<Any?, Any?> {

    /**
     * Base delay, used as is for fixed retries or doubled per attempt when exponential.
     */
    private val delayMillis = 1000

    override fun apply(errors: Any?): Any? {
        // The shared retryCount lets attempts accumulate across calls.
        val errorStream = errors as Observable
        return errorStream.retryWhen(
            RetryWithDelay(
                retryCount,
                maxRetries,
                exponential,
                delayMillis
            )
        )
    }
}
