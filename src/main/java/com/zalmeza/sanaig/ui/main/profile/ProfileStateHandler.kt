/*
 * Feeds an Rx value into ProfileViewModel: kind 0 posts a String as AffinityState, and any other
 * kind posts a User as a ProfileViewState.
 */
package com.zalmeza.sanaig.ui.main.profile

import com.zalmeza.sanaig.library.model.User

import io.reactivex.rxjava3.functions.Consumer

class ProfileStateHandler(val model: ProfileViewModel, val kind: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            0 -> model.stateLiveData.postValue(AffinityState(t as String))
            else -> model.flagLiveData.postValue(ProfileViewState(user = t as User))
        }
    }
}
