/*
 * Consumer that turns the outcome of a real-name result query into view state, with resultMode
 * choosing the branch at construction.
 */
package com.zalmeza.sanaig.ui.auth

import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.model.AuthResultReponse
import app.session.UserSession
import io.reactivex.rxjava3.functions.Consumer

class AuthResultHandler(private val viewModel: RealNameAuthViewModel,private val resultMode : Int) : Consumer<Any> {
    override fun accept(t: Any) {
        // mode 0 handles the auth result, any other mode handles an error
        when(resultMode){
            0 -> {
                // Mode 0 expects an AuthResultReponse, and any other type throws
                // ClassCastException here.
                val reponse = t as AuthResultReponse
                viewModel.viewStateLiveData.postValue(RealNameViewState(null,null,reponse.passed))
                val mmkv: MMKV? = UserSession.store
                // The state is posted first, so a null store still updates the screen; passed is
                // then saved under kAuthRealName.
                mmkv?.OooO0oo("kAuthRealName", reponse.passed)
            }
            else -> {
                viewModel.viewStateLiveData.postValue(RealNameViewState(ApiException.fromThrowable(t as Throwable), isSuccess = false))
            }
        }
    }


}
