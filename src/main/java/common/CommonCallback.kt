package common

import com.zalmeza.sanaig.ui.login.LoginVerifyViewState
import com.zalmeza.sanaig.ui.login.LoginViewState
import io.reactivex.rxjava3.functions.Function

/**
 * Login steps that turn a finished request or click into what the screens show; [kind] picks the
 * step: 4 a resent code (the verify screen restarts its timer), 17 back from the verify screen, 18 a
 * sent code (the verify screen opens).
 */
class CommonCallback(val kind: Int) : Function<Any, Any> {
    override fun apply(value: Any): Any = when (kind) {
        4 -> LoginVerifyViewState(null, false, true)
        17 -> LoginViewState("", isBack = true)
        else -> LoginViewState("VerifyCode")
    }
}
