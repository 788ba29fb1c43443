package androidx.constraintlayout.core.state

import app.helper.MiscHelper
import app.helper.TextBuilder
import com.lxj.xpopup.interfaces.OnCancelListener
import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.functions.Function

/**
 * Error mappers of the app's requests merged by kind (21 and 22 serve single requests, the others
 * observable ones); kind 13 is the cancel button of a notice, which only closes it.
 */
class OooO0O0_2(@JvmField val OooO0oO: Int) : Function<Any, Any>, OnCancelListener {
    override fun apply(t: Any): Any = when (OooO0oO) {
        21, 22 -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
        else -> MiscHelper.errorToObservable<Any>(ApiException, t as Throwable)
    }

    override fun onCancel() = Unit
}
