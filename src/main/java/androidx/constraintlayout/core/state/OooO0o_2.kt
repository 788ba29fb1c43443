package androidx.constraintlayout.core.state

import app.helper.MiscHelper
import app.helper.TextBuilder
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.model.ListResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The app's request lambdas merged by kind: kinds 17, 20, 26, 28 and 29 serve single
 * requests, the others observable ones. An error becomes the ApiException it maps to, as a failed
 * source of the same shape.
 */
class OooO0o_2(@JvmField val OooO0oO: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any = when (OooO0oO) {
        // The bound account needs no reply body.
        17 -> t
        // A page of coin bills goes on as its list, which the history mapper groups by day.
        21 -> Observable.just((t as ListResponse<*>).list ?: emptyList<Any>())
        20, 26, 28, 29 -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
        else -> MiscHelper.errorToObservable<Any>(ApiException, t as Throwable)
    }
}
