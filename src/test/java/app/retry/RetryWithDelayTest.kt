/*
 * RxJava's computation scheduler is pointed at a TestScheduler, so the delays of
 * RetryWithDelayFactory run on virtual time and a minute of it passes at once. Each resubscription
 * to the always-failing source records the virtual time it happened at.
 */
package app.retry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class RetryWithDelayTest {
    /**
     * The scheduler handler is global state, and the reset keeps it from leaking into other tests.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /** Subscribes a source that always fails and returns the subscription times and the observer. */
    private fun run(maxRetries: Int, exponential: Boolean): Pair<MutableList<Long>, io.reactivex.rxjava3.observers.TestObserver<Any>> {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val attempts = mutableListOf<Long>()
        val source = Observable.defer {
            attempts += scheduler.now(TimeUnit.MILLISECONDS)
            Observable.error<Any>(IllegalStateException("down"))
        }
        val observer = source.retryWhen(RetryWithDelayFactory(Ref.IntRef(), maxRetries, exponential)).test()
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES)
        return attempts to observer
    }

    @Test
    fun exponentialDelaysDoubleAndStopBeforeMax() {
        val (attempts, observer) = run(3, true)
        // 2 retries for maxRetries 3: after 2000 ms, then after 4000 ms more.
        assertEquals(listOf(0L, 2000L, 6000L), attempts)
        observer.assertError(IllegalStateException::class.java)
    }

    @Test
    fun fixedDelayAndNoRetryForOne() {
        // With a fixed delay of 1000 ms, maxRetries 4 gives 3 retries after the first attempt.
        // maxRetries 1 gives none, so the error arrives at once.
        assertEquals(listOf(0L, 1000L, 2000L, 3000L), run(4, false).first)
        val (attempts, observer) = run(1, false)
        assertEquals(listOf(0L), attempts)
        observer.assertError(IllegalStateException::class.java)
    }
}
