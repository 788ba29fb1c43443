/*
 * Serves as an RxJava consumer, mapper and predicate for the login screen, and the constructor's
 * integer picks which branch each callback runs. `test` only checks whether the view model already
 * has a `stageName`. `accept` writes view model fields or posts `LoginActionViewState` events.
 * `apply` turns a phone/code pair into a bind or login `Observable`, and turns throwables into
 * posted errors plus an empty `Observable`. Instances share state only through the view model.
 */
package com.zalmeza.sanaig.ui.login

import com.zalmeza.sanaig.library.model.User
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class LoginActionHandler(
    private val viewModel: LoginViewModel,
    private val type: Int,
) : Consumer<Any>, Function<Any, Any>, Predicate<Any> {

    /**
     * The value is ignored, so a filter built on this passes every item or none, depending on
     * whether `stageName` has been set, for example by a type 0 `accept`.
     */
    override fun test(value: Any): Boolean = viewModel.stageName != null

    override fun accept(value: Any) {
        when (type) {
            0 -> {
                viewModel.stageName = value as String
                viewModel.messageEvent.postValue(LoginActionViewState(null, true))
            }

            3 -> viewModel.postRoute(value as LoginViewState)

            4 -> viewModel.errorEvent.postValue(LoginActionViewState(null, false))

            5 -> {
                // The flag is set before the post, so an observer that reads `profileRequired`
                // when the event arrives already sees true.
                viewModel.profileRequired = true
                viewModel.errorEvent.postValue(LoginActionViewState(null, true))
            }

            else -> viewModel.messageEvent.postValue(LoginActionViewState(null, true))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any = when (type) {
        2 -> {
            val (phoneNumber, code) = value as Pair<String, String>
            // The `phoneRequired` flag chooses between binding the phone and logging in with it.
            if (viewModel.phoneRequired) {
                viewModel.userUseCase.bindPhone(phoneNumber, code)
                    .onErrorResumeNext { e ->
                        viewModel.postResult(LoginVerifyViewState(e, false, false))
                        // A bind failure is posted as a verify result and the stream completes
                        // empty, so the error never reaches the subscriber.
                        Observable.empty()
                    }
            } else {
                // A login failure goes to `LoginFlowHandler` type 8, whose `apply` posts a failed
                // `LoginVerifyViewState` and returns an empty `Observable`.
                viewModel.userUseCase.loginWithPhone(phoneNumber, code)
                    .onErrorResumeNext(LoginFlowHandler(viewModel, 8) as Function<Throwable, ObservableSource<Nothing>>)
            }
        }

        // Types 6 and 8 share this mapping; a value that is not a `User` throws
        // `ClassCastException`.
        6 -> viewModel.routeForStage((value as User).stage)

        8 -> viewModel.routeForStage((value as User).stage)

        9 -> {
            // Type 9 reports to `errorEvent`, while every other unlisted type reports to
            // `messageEvent`.
            viewModel.errorEvent.postValue(LoginActionViewState(value as Throwable, false))
            Observable.empty<Any>()
        }

        else -> {
            viewModel.messageEvent.postValue(LoginActionViewState(value as Throwable, false))
            Observable.empty<Any>()
        }
    }

}
