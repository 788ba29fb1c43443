package androidx.constraintlayout.core.state

import app.helper.MiscHelper
import app.helper.TextBuilder
import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.functions.Function

/**
 * Request lambdas merged by kind: kind 29 passes the fetched cert info on; kind 20 maps the error
 * of a single request, the others that of an observable one, to its ApiException.
 */
class OooO00o_2(@JvmField val OooO0oO: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any = when (OooO0oO) {
        29 -> t
        20 -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
        else -> MiscHelper.errorToObservable<Any>(ApiException, t as Throwable)
    }
}
