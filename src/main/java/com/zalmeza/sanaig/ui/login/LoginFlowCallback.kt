/*
 * Holds more login-stream steps in the same pattern: the type code decides whether apply requests
 * an SMS code, maps a user's stage to a route, or attaches an uploaded avatar to the pending
 * profile update. It also decides whether accept posts a route, an error event or a
 * login-completed notice. Request streams recover through onErrorResumeNext with another callback
 * instance, so failures are posted to the view model and the stream ends empty. Types 0 and 2
 * differ only in their error handler: 0 reports to the verify result and 2 to messageEvent.
 */
package com.zalmeza.sanaig.ui.login

import com.zalmeza.sanaig.usecase.UserRepository
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.model.UploadResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as ValueFunction

// One class serves several login stream callbacks; [type] selects which one.
class LoginFlowCallback(
    private val viewModel: LoginViewModel,
    private val type: Int
) : ValueFunction<Any, Any>, ValueConsumer<Any> {
    override fun apply(source: Any): Any =
        when (type) {
            0 -> {
                val phone = source as String
                viewModel.userUseCase.getSmsCode(phone)
                    .onErrorResumeNext(LoginFlowCallback(viewModel, 10) as ValueFunction<Throwable, ObservableSource<Nothing>>)
            }
            2 -> {
                val phone = source as String
                viewModel.userUseCase.getSmsCode(phone)
                    .onErrorResumeNext(LoginEventCallback(viewModel, 9) as ValueFunction<Throwable, ObservableSource<Nothing>>)
            }
            3 -> {
                val user = source as User
                viewModel.routeForStage(user.stage)
            }
            9 -> {
                val uploadResponse = source as UploadResponse
                // With no pending profile request the uploaded file name is not used, and
                // an empty stream is returned.
                viewModel.profileRequest?.let { request ->
                    request.avatars = listOf(uploadResponse.fileName)
                    // The pending request is changed in place to hold the single uploaded file
                    // name before it is sent.
                    viewModel.userUseCase.updateProfile(viewModel.profileRequest!!)
                        .onErrorResumeNext(LoginEventCallback(viewModel, 11) as ValueFunction<Throwable, ObservableSource<Nothing>>)
                } ?: Observable.empty<Any>()
            }
            else -> {
                viewModel.postResult(LoginVerifyViewState(source as Throwable, false, false))
                Observable.empty<Any>()
            }
        }

    override fun accept(result: Any) {
        when (type) {
            1 -> viewModel.postRoute(result as LoginViewState)
            4 -> {
                val user = result as User
                // Login completion is announced only for a user whose stage is INITIALIZED; other
                // stages are ignored here.
                if (user.stage == UserStage.INITIALIZED) {
                    // The method is "wechat" when phoneRequired is set, otherwise "sms".
                    UserRepository.notifyLoginCompleted(
                        if (viewModel.phoneRequired) "wechat" else "sms",
                        viewModel.profileRequired
                    )
                }
            }
            5 -> viewModel.postRoute(result as LoginViewState)
            // Ignores its result and posts an error event with no throwable and a false flag.
            6 -> viewModel.errorEvent.postValue(
                LoginActionViewState(null, false)
            )
            7 -> viewModel.postRoute(result as LoginViewState)
            else -> {
                // Any other code treats the result as a User and always reports "wechat" as the
                // method.
                val user = result as User
                if (user.stage == UserStage.INITIALIZED) {
                    UserRepository.notifyLoginCompleted(
                        "wechat",
                        viewModel.profileRequired
                    )
                }
            }
        }
    }
}
