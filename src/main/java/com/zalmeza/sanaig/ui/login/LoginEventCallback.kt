/*
 * Routes login-stream callbacks into LoginViewModel, acting as an RxJava Consumer or Function,
 * with the constructor's type code picking the branch each call runs. Consumer branches post route
 * or verify states, or flag that a profile is needed. Function branches map inputs to a pair, a
 * route or a request stream, or report an error.
 */
package com.zalmeza.sanaig.ui.login

import com.zalmeza.sanaig.library.model.User
import kotlin.Pair as ValuePair
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as ValueFunction

// One class serves several login stream callbacks; [type] selects which one.
class LoginEventCallback(private val viewModel: LoginViewModel, private val type: Int) : ValueConsumer<Any>, ValueFunction<Any, Any> {
    /**
     * Any type other than 1, 3 or 4, including 0, posts the result as a route.
     */
    override fun accept(result: Any) {
        when (type) {
            0 -> viewModel.postRoute(result as LoginViewState)
            1 -> viewModel.postResult(result as LoginVerifyViewState)
            // Ignores the result and posts a verify state with no error.
            3 -> viewModel.postResult(LoginVerifyViewState(null, false, false))
            4 -> {
                viewModel.profileRequired = true
                viewModel.errorEvent.postValue(LoginActionViewState(null, true))
            }
            else -> viewModel.postRoute(result as LoginViewState)
        }
    }

    override fun apply(result: Any): Any =
        when (type) {
            // stageName must already be set; if it is null, the !! throws.
            2 -> ValuePair(viewModel.stageName!!, result as String)
            5 -> viewModel.routeForStage((result as User).stage)
            6 -> viewModel.profileRequest?.let { request ->
                viewModel.userUseCase.updateProfile(request)
                    .onErrorResumeNext(LoginActionHandler(viewModel, 9) as ValueFunction<Throwable, ObservableSource<Nothing>>)
            } ?: Observable.empty<Any>()
            8 -> viewModel.userUseCase.loginWxCode(result as String)
                .onErrorResumeNext(LoginActionHandler(viewModel, 10) as ValueFunction<Throwable, ObservableSource<Nothing>>)
            // Types 9, 10 and any other unlisted code expect a Throwable, report it and return an
            // empty Observable, so used with onErrorResumeNext the stream ends without the error.
            9 -> {
                viewModel.messageEvent.postValue(LoginActionViewState(result as Throwable, false))
                Observable.empty<Any>()
            }
            10 -> {
                viewModel.postResult(LoginVerifyViewState(result as Throwable, false, false))
                Observable.empty<Any>()
            }
            else -> {
                viewModel.errorEvent.postValue(LoginActionViewState(result as Throwable, false))
                Observable.empty<Any>()
            }
        }
}
