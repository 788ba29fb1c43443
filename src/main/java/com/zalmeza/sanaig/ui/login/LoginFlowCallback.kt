package com.zalmeza.sanaig.ui.login

import checks.Preconditions
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.model.UploadResponse
import functions.ValueConsumer
import functions.ValueFunction
import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

// One class serves several login stream callbacks; [type] selects which one.
class LoginFlowCallback(
    private val viewModel: LoginViewModel,
    private val type: Int
) : ValueFunction<Any, Any>, ValueConsumer<Any> {
    /**
     * Only types 0, 2, 3 and 9 are listed. Any other type treats the source as a Throwable, so a
     * non-Throwable source throws ClassCastException.
     */
    override fun apply(source: Any): Any =
        when (type) {
            0 -> {
                val phone = source as String
                // The next step is a LoginFlowCallback of type 10, which is handled by the else
                // branches of this class.
                o0OO00O_2(viewModel.userUseCase.getSmsCode(phone), LoginFlowCallback(viewModel, 10))
            }
            2 -> {
                val phone = source as String
                // This matches type 0 except for the next step, which is LoginEventCallback type
                // 9.
                o0OO00O_2(viewModel.userUseCase.getSmsCode(phone), LoginEventCallback(viewModel, 9))
            }
            3 -> {
                val user = source as User
                viewModel.routeForStage(user.stage)
            }
            9 -> {
                val uploadResponse = source as UploadResponse
                // With no pending profile request the uploaded file name is not used, and
                // o0OOO0o_2.OooO0oO is returned.
                viewModel.profileRequest?.let { request ->
                    request.avatars = Preconditions.wrap(uploadResponse.fileName)
                    o0OO00O_2(
                        viewModel.userUseCase.updateProfile(viewModel.profileRequest!!),
                        LoginEventCallback(viewModel, 11)
                    )
                } ?: o0OOO0o_2.OooO0oO
            }
            else -> {
                viewModel.postResult(LoginVerifyViewState(source as Throwable, false, false))
                o0OOO0o_2.OooO0oO
            }
        }

    /**
     * Types 1, 5 and 7 all post the result as a route. Any unlisted type reads a User like type 4.
     */
    override fun accept(result: Any) {
        when (type) {
            1 -> viewModel.postRoute(result as LoginViewState)
            4 -> {
                val user = result as User
                // Completion is reported only at the INITIALIZED stage. Other stages do nothing
                // here.
                if (user.stage == UserStage.INITIALIZED) {
                    // Reports "wechat" while a phone number is still required, otherwise "sms".
                    viewModel.userUseCase.notifyLoginCompleted(
                        if (viewModel.phoneRequired) "wechat" else "sms",
                        viewModel.profileRequired
                    )
                }
            }
            5 -> viewModel.postRoute(result as LoginViewState)
            // Type 6 ignores its result and always posts a state with no error.
            6 -> viewModel.errorEvent.postValue(
                LoginActionViewState(null, false)
            )
            7 -> viewModel.postRoute(result as LoginViewState)
            else -> {
                val user = result as User
                if (user.stage == UserStage.INITIALIZED) {
                    // Unlike type 4, this branch always reports "wechat".
                    viewModel.userUseCase.notifyLoginCompleted(
                        "wechat",
                        viewModel.profileRequired
                    )
                }
            }
        }
    }
}
