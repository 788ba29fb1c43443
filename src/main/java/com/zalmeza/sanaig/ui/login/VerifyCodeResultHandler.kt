/*
 * Resets the fragment's code input in two cases. When accept receives a Unit, only the input is
 * reset. On confirm, the reset also clears the phone and profile flags and re-emits the stored
 * stageName into provinceSubject.
 */
package com.zalmeza.sanaig.ui.login

import com.lxj.xpopup.interfaces.OnConfirmListener as ActionCallback
import kotlin.Unit as NoOpObject
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

class VerifyCodeResultHandler(
    private val fragment: VerifyCodeFragment
) : ValueConsumer<NoOpObject>, ActionCallback {
    // Clears the entered code and requests a new one for the stored number.
    override fun onConfirm() {
        // Returns without touching the input or the flags when stageName is null.
        val stage = fragment.viewModel.stageName ?: return
        fragment.binding.vCodeInputView.let { input ->
            input.OooOOo0.clear()
            input.OooO0oO()
        }
        fragment.viewModel.apply {
            phoneRequired = false
            profileRequired = false
            provinceSubject.onNext(stage)
        }
    }

    override fun accept(ignored: NoOpObject) {
        fragment.binding.vCodeInputView.let { input ->
            input.OooOOo0.clear()
            input.OooO0oO()
        }
    }
}
