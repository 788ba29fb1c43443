package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.model.AuthRealNameResponse
import functions.Consumer
import functions.Function

class RealNameAuthHandler(private val viewModel: RealNameAuthViewModel) : Function<Any,Any>,
    Consumer<Any> {
    override fun apply(t: Any): Any {
        // The input must be a String; any other type throws ClassCastException.
        return viewModel.userRepository.authRealName(t as String)
    }

    override fun accept(t: Any) {
        with(t as AuthRealNameResponse) {
            viewModel.certifyId = certifyId
            // postValue allows this to run off the main thread; isSuccess stays false at this
            // step.
            viewModel.viewStateLiveData.postValue(RealNameViewState(null,this,false))
        }
    }

}
