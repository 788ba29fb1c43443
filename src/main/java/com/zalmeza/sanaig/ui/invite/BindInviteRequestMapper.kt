package com.zalmeza.sanaig.ui.invite

import androidx.constraintlayout.core.state.OooO0O0_2
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback
import functions.FuRenderer
import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.single.OooO0o_2

/**
 * Builds the invite code requests. [index] 0 loads the bound invite info,
 * any other value binds the code passed to [apply].
 */
class BindInviteRequestMapper(
    @JvmField val viewModel: BindInviteCodeViewModel,
    @JvmField val index: Int
) : FuRenderer {
    override fun apply(o: Any): Any {
        return when (index) {
            0 -> {
                val single = ApiHolder.instance.api().getUserBindCode()
                val observable = OooO0o_2(single, OooO0O0_2(22)).toObservable()
                // Failures here only clear loading, since handler index 0 posts no error.
                o0OO00O_2(observable, BindInviteErrorHandler(viewModel, 0))
            }
            else -> {
                // Every nonzero index needs the argument to be the code String; other types throw
                // ClassCastException.
                val code = o as String
                val single = ApiHolder.instance.api().bindInviteCode(code)
                val observable = OooO0o_2(single, SwitchCallback(8)).toObservable()
                // Handler index 1 also posts the throwable.
                o0OO00O_2(observable, BindInviteErrorHandler(viewModel, 1))
            }
        }
    }
}
