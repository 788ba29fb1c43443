package androidx.constraintlayout.core.state

import app.helper.MiscHelper
import app.helper.TextBuilder
import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.functions.Function

/**
 * Request lambdas merged by kind: kind 27 passes the confirmed contact reply on; kinds 20, 22, 24
 * and 25 map the error of a single request, the others that of an observable one, to its
 * ApiException.
 */
class OooO0OO_2<R : Any>(@JvmField val OooO0oO: Int) : Function<Any, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): R = when (OooO0oO) {
        27 -> t
        20, 22, 24, 25 -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
        else -> MiscHelper.errorToObservable<Any>(ApiException, t as Throwable)
    } as R
}
